package com.calvivo.emoji.icons;

/**
 * One emoji, kept as the string of its characters.
 */
public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch));
    }

    /**
     * A null string (an entry without a mood) gives null.
     */
    public static Emojicon fromChars(String chars) {
        return chars == null ? null : new Emojicon(chars);
    }

    public String getEmoji() {
        return emoji;
    }
}

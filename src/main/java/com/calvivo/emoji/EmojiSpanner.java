package com.calvivo.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Marks the emoji in a text so that they are drawn at the emoji size instead of the text size.
 * The glyphs themselves are the system's.
 */
public class EmojiSpanner {

    /**
     * Sizes the emoji between textStart and textStart + textLength (textLength -1: up to the end).
     * With useSystemDefault, or when the emoji size equals the text size, the text is left as is.
     * The alignment has no effect on text glyphs.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment,
                                 int textSize, int textStart, int textLength, boolean useSystemDefault) {
        if (useSystemDefault || emojiSize == textSize) {
            return;
        }
        int length = text.length();
        int start = Math.max(0, Math.min(textStart, length));
        int end = textLength < 0 ? length : Math.min(length, start + textLength);

        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                text.setSpan(new AbsoluteSizeSpan(emojiSize), i, Math.min(i + count, end),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }
}

/*
 * Holds a fixed, ordered table of emoji icons that is built once, when the class is first loaded.
 * Callers read entries directly from the public array.
 */
package com.calvivo.emoji.icons;

public class LegacyMood {

    /**
     * The array reference is final, but its slots are not, so any caller can reassign an entry.
     * All entries but one are built from a full code point. The fromChar entry fits in a single
     * Java char because its value is below 0x10000.
     */
    public static final Emojicon[] DATA = new Emojicon[]{

            Emojicon.fromCodePoint(0x1F642),
            Emojicon.fromCodePoint(0x1F600),
            Emojicon.fromCodePoint(0x1F606),
            Emojicon.fromCodePoint(0x1F60B),
            Emojicon.fromCodePoint(0x1F60F),
            Emojicon.fromCodePoint(0x1F632),
            Emojicon.fromCodePoint(0x1F633),
            Emojicon.fromCodePoint(0x1F610),
            Emojicon.fromCodePoint(0x1F611),
            Emojicon.fromCodePoint(0x1F61F),
            Emojicon.fromCodePoint(0x1F62D),
            Emojicon.fromCodePoint(0x1F620),
            Emojicon.fromCodePoint(0x1F62E),
            Emojicon.fromCodePoint(0x1F615),
            Emojicon.fromCodePoint(0x1F628),
            Emojicon.fromCodePoint(0x1F622),
            Emojicon.fromCodePoint(0x1F621),
            Emojicon.fromCodePoint(0x1F619),
            Emojicon.fromCodePoint(0x1F910),
            Emojicon.fromCodePoint(0x1F624),
            Emojicon.fromCodePoint(0x1F912),
            Emojicon.fromCodePoint(0x1F914),
            Emojicon.fromCodePoint(0x1F913),
            Emojicon.fromCodePoint(0x1F608),
            Emojicon.fromCodePoint(0x1F467),
            Emojicon.fromCodePoint(0x1F495),
            Emojicon.fromCodePoint(0x1F498),
            Emojicon.fromCodePoint(0x1F494),
            Emojicon.fromChar('\u270C'),
            Emojicon.fromCodePoint(0x1F47D),
            Emojicon.fromCodePoint(0x1F4B0)};
}

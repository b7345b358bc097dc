// Stand-in for ChipView's Chip (not served on Maven Central; JitPack only): an item shown as a chip, by its text.
package com.plumillonforge.android.chipview;

public interface Chip {
    String getText();
}

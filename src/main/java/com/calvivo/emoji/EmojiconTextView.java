/*
 * A TextView that turns its text into emoji-spanned text whenever text is set, using size,
 * alignment, text range and system-default settings read from XML attributes. Every constructor
 * calls loadAttributes, which fills the fields and then re-sets the current text. The overridden
 * setText then passes a SpannableStringBuilder copy of the text to EmojiSpanner.addEmojis with
 * those fields.
 */
package com.calvivo.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    private int emojiSize;
    private int alignment;
    private int textStart = 0;
    /**
     * A length of -1 is the value kept when the layout gives no emojiconTextLength, and it is
     * passed unchanged to EmojiSpanner.
     */
    private int textLength = -1;
    private int defaultTextSize;
    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadAttributes(attributeSet);
    }

    public EmojiconTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        loadAttributes(attributeSet);
    }

    private void loadAttributes(AttributeSet attributeSet) {
        // The plain text size is read before any attributes, so it is also the fallback emoji size
        // when no size attribute is given.
        defaultTextSize = (int)getTextSize();
        if (attributeSet == null) {
            emojiSize = (int) this.getTextSize();
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.Emojicon);
            emojiSize = (int) typedArray.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            alignment = typedArray.getInt(R.styleable.Emojicon_emojiconAlignment, DynamicDrawableSpan.ALIGN_BASELINE);
            textStart = typedArray.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            textLength = typedArray.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            useSystemDefault = typedArray.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault,useSystemDefault);
            typedArray.recycle();
        }


        // The TextView constructor can call the overridden setText before these fields are
        // assigned, so the text is set again here to rebuild the spans with the loaded values.
        this.setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text skips the spanner and is set unchanged.
        if (!TextUtils.isEmpty(text)) {
            final SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiSpanner.addEmojis(getContext(), builder, emojiSize, alignment, defaultTextSize, textStart, textLength, useSystemDefault);
            super.setText(builder, type);
        } else {
            super.setText(text, type);
        }
    }

    public void setEmojiconSize(int emojiSize) {
        this.emojiSize = emojiSize;
        // super.setText(CharSequence) still goes through the overridden two-argument setText, so
        // the spans are rebuilt at the new size.
        super.setText(getText());
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Does not re-set the text, so the new value only affects the next setText call.
        this.useSystemDefault = useSystemDefault;
    }
}

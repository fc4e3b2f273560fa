/*
 * Shrinks the text size in 1 px steps from the size it had at creation until the widest line fits
 * the width, never below 8sp (or the creation size if smaller), and measures again on each text
 * change.
 */
package com.victorminerva.widget.edittext;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for AutofitEdittext (library not served): an EditText whose text size shrinks (down
 * to 8sp) so that its widest line fits the width it may take, and grows back up to the size it
 * was created with.
 */
public class AutofitEdittext extends AppCompatEditText {

    private final float maxSize, minSize;

    public AutofitEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSize = getTextSize();
        minSize = Math.min(maxSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int room = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && room > 0 && getText() != null) {
            TextPaint paint = new TextPaint(getPaint());
            float size = maxSize;
            while (size > minSize && widest(paint, size) > room) {
                size = Math.max(minSize, size - 1);
            }
            if (size != getTextSize()) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float widest(TextPaint paint, float size) {
        paint.setTextSize(size);
        float widest = 0;
        for (String line : getText().toString().split("\n")) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }
}

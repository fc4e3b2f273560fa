package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Bubble;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

/**
 * FrameLayout kept square by passing one side's measure spec for both dimensions.
 */
public class SquareFrameLayout extends FrameLayout {

   private int squareMode;

    // Mode 0 sizes both sides by the width, any other mode by the height.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(squareMode == 0)
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        else
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // squareMode is read from attribute index 0 of R.styleable.SquareFrameLayout, defaulting to
        // 0 (width). Only this constructor reads it; the others keep 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout, 0, 0);
        try {
            squareMode = a.getInt(0, 0);
        } finally {
            a.recycle();
        }
    }

    public SquareFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public SquareFrameLayout(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
}

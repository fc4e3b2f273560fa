package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text gets an outline: with a stroke width above 0 the text is drawn once as a
 * stroke in the stroke colour, then filled on top of it.
 */
public class PlaceHolderTextStyle extends AppCompatTextView {
    private int strokeColor;
    private float strokeWidth;
    private boolean drawing;

    public PlaceHolderTextStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /** What fills the glyphs instead of the text colour; none here. */
    protected Shader getFillShader() {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // setTextColor below asks for a redraw; invalidate() ignores it while drawing.
        drawing = true;
        Paint paint = getPaint();
        if (strokeWidth > 0) {
            int textColor = getCurrentTextColor();
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }
        paint.setShader(getFillShader());
        super.onDraw(canvas);
        paint.setShader(null);
        drawing = false;
    }

    @Override
    public void invalidate() {
        if (!drawing) {
            super.invalidate();
        }
    }
}

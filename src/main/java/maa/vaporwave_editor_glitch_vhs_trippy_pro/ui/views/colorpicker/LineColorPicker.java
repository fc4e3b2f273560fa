/*
 * Splits its width into equal cells, one per colour, and outlines each cell whose colour equals
 * the selected one. A touch maps its x position to a cell index. When that colour differs from the
 * selection, the touch updates it, redraws and notifies the listener.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal colour cells. A tap (or drag) selects the cell under the finger, marks it and
 * reports its colour.
 */
public class LineColorPicker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single white cell is shown until setColors is called.
     */
    private int[] colors = new int[]{Color.WHITE};
    private int selectedColor = Color.WHITE;
    private OnColorChangedListener onColorChangedListener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors.length == 0) {
            return;
        }
        // The cells are float-wide so that together they fill the width exactly: 300 px and 5
        // colours give 60 px each.
        float cell = (float) getWidth() / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight(), paint);
            // Cells are matched by colour value, so with duplicate colours every matching cell is
            // outlined.
            if (colors[i] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                // The outline is black on light cells and white on dark ones, so it stays visible.
                paint.setColor(Color.luminance(colors[i]) > 0.5f ? Color.BLACK : Color.WHITE);
                // A 2 px inset keeps the 4 px stroke inside the cell.
                canvas.drawRect(i * cell + 2, 2, (i + 1) * cell - 2, getHeight() - 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || getWidth() == 0) {
            // Returning false leaves the touch unconsumed when there is nothing to pick.
            return false;
        }
        // For example, x 130 on a 300 px view with 5 colours gives 650 / 300 = 2, the third cell.
        int index = (int) (event.getX() * colors.length / getWidth());
        // Clamping keeps a drag past either edge on the first or last cell.
        int color = colors[Math.max(0, Math.min(colors.length - 1, index))];
        if (color != selectedColor) {
            setSelectedColor(color);
            if (onColorChangedListener != null) {
                onColorChangedListener.onColorChanged(color);
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Calling performClick on release lets accessibility and click handling see the tap.
            performClick();
        }
        return true;
    }
}

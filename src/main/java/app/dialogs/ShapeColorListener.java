/*
 * Forwards main-palette color changes for ShapeDialog. It holds the views and bitmap from one
 * show() call and, on each new color, passes them with that color to
 * ShapeDialog.updatePreviewStatic, which redraws the preview and refills the shade row.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.SeekBar;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.colorpicker.LineColorPicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.colorpicker.OnColorChangedListener;

public final class ShapeColorListener implements OnColorChangedListener {
    public final ShapeDialog owner;

    public final ShapeDialog.Shape shape;

    public final ImageView shapeView;

    public final Bitmap bitmap;

    public final SeekBar widthBar;

    public final ImageView colorView;

    public final SeekBar paletteBar;

    public final LineColorPicker picker;

    /**
     * Fields are forwarded by position. shapeView fills the circle-preview slot, colorView the
     * square-preview slot, paletteBar the corner seek bar slot, and picker is the shade row that
     * gets refilled.
     */
    public ShapeColorListener(ShapeDialog owner, ShapeDialog.Shape shape, ImageView shapeView, Bitmap bitmap,
                              SeekBar widthBar, ImageView colorView, SeekBar paletteBar, LineColorPicker picker) {
        this.owner = owner;
        this.shape = shape;
        this.shapeView = shapeView;
        this.bitmap = bitmap;
        this.widthBar = widthBar;
        this.colorView = colorView;
        this.paletteBar = paletteBar;
        this.picker = picker;
    }

    @Override
    public final void onColorChanged(int color) {
        ShapeDialog.updatePreviewStatic(this.owner, this.shape, this.shapeView, this.bitmap, this.widthBar, this.colorView, this.paletteBar, this.picker, color);
    }
}

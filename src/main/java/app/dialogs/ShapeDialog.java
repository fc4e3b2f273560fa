/*
 * Lets the user frame a bitmap as a bordered circle or a rounded-corner square, with a live
 * preview before the result is returned. show builds the dialog for one Shape, shows only that
 * shape's preview, and wires a border-width bar, a corner bar and two color pickers. Every change
 * redraws the preview through BitmapUtils using the shared color field. The main palette goes
 * through ShapeColorListener into updatePreviewWithColor, which also refills the shade row, while
 * the shade row calls updatePreview directly. OK renders the final bitmap from the original source
 * and passes it to the callback, so setCallback must come first.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.colorpicker.LineColorPicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ColorPalettes;

public class ShapeDialog {
    private Context context;
    private Activity activity;
    private Dialog dialog;
    private ShapeCallback callback;

    /**
     * Read by every redraw and by the final render. It starts black and persists across show()
     * calls on the same instance.
     */
    private int color = Color.BLACK;

    public ShapeDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public interface ShapeCallback {
        void onShapeResult(Bitmap result);
    }

    public enum Shape {CIRCLE, SQUARE}

    /**
     * Renders again from the untouched source bitmap rather than reusing the preview. The circle
     * receives raw width progress, while the square divides by getScale, which gives the same
     * values while getScale returns 1.
     */
    private void confirmShape(Shape s, Bitmap source, SeekBar seekBarCorner, SeekBar seekBarWidth, View v) {
        Bitmap result = (s == Shape.SQUARE) ?
                BitmapUtils.roundCorners(source,
                        seekBarCorner.getProgress() / getScale(),
                        seekBarWidth.getProgress() / getScale(), color, context) :
                BitmapUtils.cropCircleWithBorder(
                        source,
                        seekBarWidth.getProgress(), color, context);
        callback.onShapeResult(result);
        dialog.dismiss();
    }


    private void cancelShape(View v) {
        dialog.dismiss();
    }

    /**
     * Unlike updatePreview, this also refills the shade row with shades of the new base color.
     */
    private void updatePreviewWithColor(Shape s, ImageView circleView, Bitmap source, SeekBar seekBarWidth, ImageView squareView, SeekBar seekBarCorner, LineColorPicker linePicker, int newColor) {
        color = newColor;
        if (s == Shape.CIRCLE) {
            circleView.setImageBitmap(BitmapUtils.cropCircleWithBorder(source, seekBarWidth.getProgress(), newColor, context));
        } else {
            squareView.setImageBitmap(BitmapUtils.roundCorners(source, seekBarCorner.getProgress() / getScale(), seekBarWidth.getProgress() / getScale(), newColor, context));
        }
        linePicker.setColors(ColorPalettes.getColorShades(context, newColor));
    }

    /**
     * Leaves the shade row as it is, so picking a shade does not replace the row being picked
     * from.
     */
    private void updatePreview(Shape s, ImageView circleView, Bitmap source, SeekBar seekBarWidth, ImageView squareView, SeekBar seekBarCorner, int newColor) {
        color = newColor;
        if (s == Shape.CIRCLE) {
            circleView.setImageBitmap(BitmapUtils.cropCircleWithBorder(source, seekBarWidth.getProgress(), newColor, context));
        } else {
            squareView.setImageBitmap(BitmapUtils.roundCorners(source, seekBarCorner.getProgress() / getScale(), seekBarWidth.getProgress() / getScale(), newColor, context));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setCallback(ShapeCallback listener) {
        this.callback = listener;
    }

    public void show(final Bitmap bitmap, final Shape shape) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.shapesdialog);

        final Button ok = dialog.findViewById(R.id.ok);
        final Button cancel = dialog.findViewById(R.id.cancel);

        final SeekBar widthSeekBar = dialog.findViewById(R.id.widthSeekBar);
        final ImageView circleImageView = dialog.findViewById(R.id.circleImageView);
        final ImageView squareImageView = dialog.findViewById(R.id.squareImageView);
        final LinearLayout cornerLinearLayout = dialog.findViewById(R.id.cornerLinearLayout);
        final SeekBar cornerSeekBar = dialog.findViewById(R.id.cornerSeekBar);

        // Starts the corner radius at 0 for each new dialog.
        cornerSeekBar.setProgress(0);

        // Show and hide appropriate views
        if (shape == Shape.CIRCLE) {
            // The first preview is the unmodified bitmap. A border is drawn only after a bar or
            // picker changes.
            circleImageView.setImageBitmap(bitmap);
            squareImageView.setVisibility(View.GONE);
            cornerLinearLayout.setVisibility(View.GONE);
        } else {
            squareImageView.setImageBitmap(bitmap);
            circleImageView.setVisibility(View.GONE);
            cornerLinearLayout.setVisibility(View.VISIBLE);
        }

        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Redraws whichever shape is active, reading the corner bar's current progress for
                // the square.
                if (shape == Shape.CIRCLE) {
                    circleImageView.setImageBitmap(BitmapUtils.cropCircleWithBorder(bitmap, progress, color, context));
                } else {
                    squareImageView.setImageBitmap(BitmapUtils.roundCorners(bitmap, cornerSeekBar.getProgress() / getScale(), progress / getScale(), color, context));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Draws only the square view; in circle mode the corner controls are hidden.
                squareImageView.setImageBitmap(BitmapUtils.roundCorners(bitmap, progress / getScale(), widthSeekBar.getProgress() / getScale(), color, context));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        ok.setOnClickListener(v -> confirmShape(shape, bitmap, cornerSeekBar, widthSeekBar, v));


        cancel.setOnClickListener(this::cancelShape);



        LineColorPicker picker = dialog.findViewById(R.id.picker);
        LineColorPicker colorPalette = dialog.findViewById(R.id.colorPalette);

        picker.setColors(ColorPalettes.getPaletteColors(context));
        // Preselects the last palette color and then the last of its shades. Only the pickers'
        // highlights change, and the color field stays black until a listener fires.
        int selectedColor = ColorPalettes.getPaletteColors(context)[ColorPalettes.getPaletteColors(context).length - 1];
        picker.setSelectedColor(selectedColor);
        colorPalette.setColors(ColorPalettes.getColorShades(context, selectedColor));
        int colorShade = ColorPalettes.getColorShades(context, selectedColor)[ColorPalettes.getColorShades(context, selectedColor).length - 1];
        colorPalette.setSelectedColor(colorShade);

        // The main palette redraws the preview and refills colorPalette with shades of the chosen
        // color.
        picker.setOnColorChangedListener(new ShapeColorListener(this, shape, circleImageView, bitmap, widthSeekBar, squareImageView, cornerSeekBar, colorPalette));

        colorPalette.setOnColorChangedListener(newColor -> updatePreview(shape, circleImageView, bitmap, widthSeekBar, squareImageView, cornerSeekBar, newColor));


        // Skips showing when the activity is finishing.
        if (!activity.isFinishing() && !isShowing()) {
            dialog.show();
        }
    }

    // Divisor applied to seek bar progress before it is passed to the bitmap helpers.
    private int getScale() {
        // With a value of 1, corner and width progress reach BitmapUtils unchanged, so 25 stays
        // 25. A larger divisor would truncate through integer division.
        return 1;
    }


    /**
     * Static bridge that lets ShapeColorListener reach the private updatePreviewWithColor.
     */
    public static void updatePreviewStatic(ShapeDialog dialog, Shape s, ImageView circleView, Bitmap source, SeekBar seekBarWidth, ImageView squareView, SeekBar seekBarCorner, LineColorPicker linePicker, int newColor) {
        dialog.updatePreviewWithColor(s, circleView, source, seekBarWidth, squareView, seekBarCorner, linePicker, newColor);
    }
}

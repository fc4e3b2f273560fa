/*
 * Shows a modal color picker made of two line pickers: the upper one lists palette colors, and
 * tapping one refills the lower one with that color's shades. Whichever picker changed last sets
 * selectedColor. Confirming passes it to the callback and closes the dialog, but a value of 0
 * shows a toast instead. setCallback must be called before the user confirms, because the confirm
 * handler calls the callback with no null check. The dialog is not cancelable, so only its two
 * buttons close it.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.blankj.utilcode.util.ToastUtils;

import strings.StringResolver;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.colorpicker.LineColorPicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ColorPalettes;

public class ColorPickerDialog {
    private Context context;
    private Activity activity;
    private Dialog dialog;
    private ColorCallback callback;

    /**
     * 0 means nothing has been picked, and confirm rejects it. show() never resets this field, so
     * reopening the same instance keeps the previous choice.
     */
    private int selectedColor = 0;

    public ColorPickerDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public interface ColorCallback {
        void onColorSelected(int color);
    }

    public enum ColorTarget {TEXT, BACKGROUND}

    /**
     * Does nothing while the activity is finishing, so no callback or dismiss runs against a dying
     * activity.
     */
    private void onConfirmClicked(View v) {
        if (!activity.isFinishing()) {
            if (selectedColor != 0) {
                callback.onColorSelected(selectedColor);
                dismiss();
            } else {
                ToastUtils.showShort(StringResolver.getString(R.string.select_color));
            }
        }
    }

    private void onCancelClicked(View v) {
        dialog.dismiss();
    }

    /**
     * Records the base color and replaces the shade row with its shades, so the shade row always
     * matches the last base color tapped.
     */
    private void onTextColorChanged(LineColorPicker linePicker, int newColor) {
        selectedColor = newColor;
        linePicker.setColors(ColorPalettes.getColorShades(context, newColor));
    }

    private void onPaletteColorChanged(int newColor) {
        selectedColor = newColor;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCallback(ColorCallback listener) {
        this.callback = listener;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.colorpicker);

        Button okButton = dialog.findViewById(R.id.ok);
        Button cancelButton = dialog.findViewById(R.id.cancel);

        // The two-argument Html.fromHtml with a mode flag exists only from API 24 (N); older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            okButton.setText(Html.fromHtml(StringResolver.getString(R.string.ok_u), Html.FROM_HTML_MODE_LEGACY));
            cancelButton.setText(Html.fromHtml(StringResolver.getString(R.string.cancel_u), Html.FROM_HTML_MODE_LEGACY));
        } else {
            okButton.setText(Html.fromHtml(StringResolver.getString(R.string.ok_u)));
            cancelButton.setText(Html.fromHtml(StringResolver.getString(R.string.cancel_u)));
        }


        okButton.setOnClickListener(this::onConfirmClicked);


        cancelButton.setOnClickListener(this::onCancelClicked);



        LineColorPicker picker = dialog.findViewById(R.id.picker);
        LineColorPicker colorPalette = dialog.findViewById(R.id.colorPalette);

        picker.setColors(ColorPalettes.getPaletteColors(context));
        // This local shadows the field. It only seeds the shade row with shades of the last
        // palette entry, and the field stays at its current value until a picker reports a change.
        int selectedColor = ColorPalettes.getPaletteColors(context)[ColorPalettes.getPaletteColors(context).length - 1];
        colorPalette.setColors(ColorPalettes.getColorShades(context, selectedColor));

        picker.setOnColorChangedListener(newColor -> onTextColorChanged(colorPalette, newColor));

        colorPalette.setOnColorChangedListener(this::onPaletteColorChanged);

        dialog.show();
    }
}

/*
 * Turns typed text into a stroked text bitmap and returns it to the caller. The constructor
 * prepares a font picker, a TextEffectRenderer and a default typeface. show builds the dialog with
 * a sample preview, a horizontal list of stroke presets and the buttons. The preview is rendered
 * again from the current stroke size, text and typeface whenever a preset is tapped, a font is
 * applied through the FontListener callback, or the soft keyboard hides. Each render is stored in
 * bitmap, which the apply button hands to the callback. The keyboard listener is registered in
 * show and removed on dismiss.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.victorminerva.widget.edittext.AutofitEdittext;

import strings.StringResolver;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.TextEffectRenderer;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

import app.effects.TextAdapter;

public class StrokeTextDialog implements FontDialog.FontListener {
    private Activity activity;
    private Context context;
    private Dialog dialog;

    private BitmapCallback callback;
    /**
     * Starts at 0 (no stroke). Every render reads it, so a font change or keyboard hide keeps the
     * chosen stroke.
     */
    private int strokeSize = 0;
    private ImageView previewView;
    private EditText textField;
    private Bitmap bitmap;
    private Typeface typeface;
    private FontDialog dialogHelper;
    private TextEffectRenderer bitmapMaker;

    public StrokeTextDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        // The font picker reports back to this object, so applying a font calls onFontApplied.
        dialogHelper = new FontDialog(context, activity);
        dialogHelper.setListener(this);
        bitmapMaker = new TextEffectRenderer(activity);
        typeface = FontLoader.loadFont(context, "fonts/026-CAI978.ttf");
    }

    /**
     * Bound to the font button. It opens the font picker only when text is present; otherwise it
     * toasts and shakes the field.
     */
    private void onOkClicked(View v) {
        if (!textField.getText().toString().isEmpty()) {
            if (dialogHelper != null && !dialogHelper.isShowing()) {
                dialogHelper.show();
            }
        } else {
            ToastUtils.showShort(StringResolver.getString(R.string.add_txt));
            YoYo.with(Techniques.Shake).playOn(textField);
        }
    }

    private void onStrokeSelected(String patternName, int size) {
        strokeSize = size;

        // With empty text, the previous preview and bitmap are kept.
        if (!textField.getText().toString().isEmpty()) {
            bitmap = bitmapMaker.renderPreset(strokeSize, textField.getText().toString(),
                    typeface).getBitmap();
            previewView.setImageBitmap(bitmap);
        } else {
            ToastUtils.showShort(StringResolver.getString(R.string.add_txt));
            YoYo.with(Techniques.Shake).playOn(textField);
        }
    }

    private void onCancelClicked(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onApplyClicked(View v) {
        // Passes whatever bitmap holds, which is the "Vaporgram" sample render if the user never
        // triggered a render of their own text.
        callback.onBitmapReady(bitmap);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // Re-renders the preview once the soft keyboard is hidden.
    private void refreshPreview(int height) {
        // Renders only when the keyboard is hidden, so typing does not re-render on every keyboard
        // change.
        if (!KeyboardUtils.isSoftInputVisible(activity)) {
            ViewUtils.trimTrailingWhitespace(textField);
            bitmap = bitmapMaker.renderPreset(strokeSize, textField.getText().toString(),
                    typeface).getBitmap();
            previewView.setImageBitmap(bitmap);
        }
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap result);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setCallback(BitmapCallback listener) {
        this.callback = listener;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        // Removes the keyboard listener on dismiss so refreshPreview stops touching this dialog's
        // views.
        dialog.setOnDismissListener(d ->
                KeyboardUtils.unregisterSoftInputChangedListener(activity.getWindow()));
        dialog.setContentView(R.layout.stroke_text_dialog);

        AutofitEdittext t = dialog.findViewById(R.id.text);
        ImageView fontButton = dialog.findViewById(R.id.font);
        textField = dialog.findViewById(R.id.edittext);
        previewView = dialog.findViewById(R.id.displayedText);
        Button okButton = dialog.findViewById(R.id.ok);
        Button closeButton = dialog.findViewById(R.id.close);

        fontButton.setOnClickListener(this::onOkClicked);

        // The sample text is rendered with no stroke before the user types anything.
        bitmap = bitmapMaker.renderPreset(0, "Vaporgram", typeface).getBitmap();
        previewView.setImageBitmap(bitmap);

        RecyclerView strokeRecyclerView = dialog.findViewById(R.id.strokeStyle);

        strokeRecyclerView.setLayoutManager(ViewUtils.createHorizontalLayoutManager(context));
        strokeRecyclerView.setAdapter(new TextAdapter(context, (patternName, size) ->
                onStrokeSelected(patternName, size), bitmapMaker, typeface));
        // Not shown while the activity is finishing.
        if (!activity.isFinishing() && !isShowing()) {
            dialog.show();
        }

        closeButton.setOnClickListener(this::onCancelClicked);

        okButton.setOnClickListener(this::onApplyClicked);

        // Unregistering before registering keeps a single keyboard listener on the window when
        // show() is called repeatedly.
        KeyboardUtils.unregisterSoftInputChangedListener(activity.getWindow());
        KeyboardUtils.registerSoftInputChangedListener(activity, this::refreshPreview);
    }


    @Override
    public void onFontApplied(Typeface typeface, String fontName) {
        // The typeface is kept for later renders too. textField and previewView must already be
        // set, so show() must have run before a font is applied.
        this.typeface = typeface;
        bitmap = bitmapMaker.renderPreset(strokeSize, textField.getText().toString(),
                this.typeface).getBitmap();

        previewView.setImageBitmap(bitmap);
    }
}

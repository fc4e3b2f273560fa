/*
 * Builds a text-styling dialog around a MagicTextView preview that mirrors an EditText as the user
 * types. A font icon opens FontDialog, a color icon opens ColorPickerDialog for the stroke color,
 * and a seek bar sets the stroke width. A horizontal list of image URLs sets the preview's
 * foreground drawable through Glide. OK captures the preview as a Bitmap, passes it to the
 * BitmapListener and closes; Cancel only closes. All editing state lives in the current dialog's
 * views, so each show() starts from scratch with the default font and empty text.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.effects.TextStyleAdapter;
import app.images.ImageUrls;

import strings.StringResolver;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.richtext.MagicTextView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewBitmapCapture;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

public class RetrowaveTextDialog {

    /**
     * Receives the captured preview when OK is pressed. setListener must have been called by then.
     */
    public interface BitmapListener {
        void onBitmapReady2(Bitmap b);
    }

    private Activity activity;

    private Context context;

    private Dialog dialog;

    private BitmapListener listener;

    public RetrowaveTextDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public void setListener(BitmapListener bitmapListener) {
        this.listener = bitmapListener;
    }

    public void show() {
        this.dialog = new Dialog(this.activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps are ignored, so only OK or Cancel closes the editor.
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.retrowave_text_dialog);
        Button okButton = this.dialog.findViewById(R.id.ok);
        Button cancelButton = this.dialog.findViewById(R.id.cancel);
        RecyclerView foregroundsList = this.dialog.findViewById(R.id.recyclerView_txt);
        MagicTextView textView = this.dialog.findViewById(R.id.magicText);
        ImageView fontButton = this.dialog.findViewById(R.id.font);
        ImageView strokeButton = this.dialog.findViewById(R.id.color);
        SeekBar strokeSizeBar = this.dialog.findViewById(R.id.seekbarborder);
        // The lambdas capture this dialog's preview and seek bar, so each picker edits exactly
        // this editor instance.
        fontButton.setOnClickListener(view -> openFontPicker(textView, view));
        strokeButton.setOnClickListener(view -> openStrokePicker(textView, strokeSizeBar, view));
        strokeSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Re-applies the current stroke color with the new width, so dragging keeps the
                // color. For example, progress 5 with a red stroke gives a red stroke of width 5.
                textView.setStroke(progress, textView.getStrokeColor());
                textView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        EditText inputText = this.dialog.findViewById(R.id.editText);
        // Default typeface, loaded by its bare asset name. Fonts picked later come from the
        // "fonts/" folder through FontDialog.
        Typeface typeface = FontLoader.loadFont(this.context, "Gobold Bold.otf");
        textView.setTypeface(typeface);
        inputText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke copies the whole current text into the preview and redraws it.
                textView.setText(String.valueOf(s));
                textView.invalidate();
            }
        });
        foregroundsList.setHasFixedSize(true);
        foregroundsList.setLayoutManager(ViewUtils.createHorizontalLayoutManager(this.context));
        // The adapter is fed ImageUrls.jpgUrlSetF. Each tapped item's path is loaded into the
        // preview as its foreground.
        foregroundsList.setAdapter(new TextStyleAdapter(this.context, ImageUrls.jpgUrlSetF, (view, path) -> loadForegroundImage(textView, view, path)));
        bindOkCancelButtons(okButton, cancelButton, textView);
        if (!isShowing()) {
            this.dialog.show();
        }
    }

    private void bindOkCancelButtons(Button ok, Button cancel, MagicTextView textView) {
        // API 24 added the flags overload of fromHtml and deprecated the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY keeps the parsing behaviour of the one-argument form used
            // below.
            ok.setText(Html.fromHtml(StringResolver.getString(R.string.ok_u), Html.FROM_HTML_MODE_LEGACY));
            cancel.setText(Html.fromHtml(StringResolver.getString(R.string.cancel_u), Html.FROM_HTML_MODE_LEGACY));
        } else {
            ok.setText(Html.fromHtml(StringResolver.getString(R.string.ok_u)));
            cancel.setText(Html.fromHtml(StringResolver.getString(R.string.cancel_u)));
        }
        // OK captures the preview and delivers it. Cancel closes without calling the listener.
        ok.setOnClickListener(v -> saveBitmapAndClose(textView, v));
        cancel.setOnClickListener(this::onCancelClick);
    }

    private void openFontPicker(MagicTextView textView, View view) {
        FontDialog fontDialog = new FontDialog(this.context, this.activity);
        fontDialog.setListener(getFontListener(textView, fontDialog));
        if (!fontDialog.isShowing()) {
            fontDialog.show();
        }
    }

    /**
     * Applies the picked typeface and closes the picker. FontDialog also dismisses after calling
     * this, and its guard turns that second dismiss into a no-op.
     */
    private FontDialog.FontListener getFontListener(MagicTextView textView, FontDialog fontDialog) {
        return (Typeface typeface, String path) -> {
            textView.setTypeface(typeface);
            textView.invalidate();
            fontDialog.dismiss();
        };
    }

    private void openStrokePicker(MagicTextView textView, SeekBar strokeSizeBar, View view) {
        // A new picker is created per tap, and its callback is bound to this preview and seek bar.
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this.context, this.activity);
        colorPickerDialog.setCallback(color -> applyStrokeColor(textView, strokeSizeBar, colorPickerDialog, color));
        if (!colorPickerDialog.isShowing()) {
            colorPickerDialog.show();
        }
    }

    private static void applyStrokeColor(MagicTextView textView, SeekBar strokeSizeBar, ColorPickerDialog colorPickerDialog, int color) {
        // The width comes from the seek bar's current position, so changing the color keeps the
        // chosen width.
        textView.setStroke(strokeSizeBar.getProgress(), color);
        textView.invalidate();
        colorPickerDialog.dismiss();
    }

    private void loadForegroundImage(MagicTextView textView, View view, String path) {
        // The load is tied to the dialog's context. The result is applied in onResourceReady
        // whenever it arrives, which may be after other items were tapped.
        Glide.with(this.context)
                .load(path)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        textView.setForegroundDrawable(resource);
                        textView.invalidate();
                    }

                    // Clearing the load leaves the preview as it is.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    private void saveBitmapAndClose(MagicTextView textView, View view) {
        ViewBitmapCapture viewBitmapCapture = new ViewBitmapCapture();
        // The bitmap reflects the preview as currently drawn: text, typeface, stroke and
        // foreground.
        Bitmap imBitmap = viewBitmapCapture.captureMagicTextView(textView);
        // The listener is called before the dialog closes.
        this.listener.onBitmapReady2(imBitmap);
        dismiss();
    }

    private void onCancelClick(View view) {
        // Dismisses directly, without the isShowing guard used by dismiss().
        this.dialog.dismiss();
    }
}

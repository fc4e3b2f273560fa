/*
 * Lets the user type text into a pixel-style speech bubble, restyle it and hand it back as a PNG
 * file path. Each edit re-centres the text field and shows or hides the done icon, and the color
 * and font dialogs call back into onColorSelected and onFontApplied. On done, the sticker layout
 * is captured as a bitmap on the main thread and written to the cache on a background scheduler.
 * On success the path is returned under the "BUBBLE" extra with RESULT_OK, and the activity
 * finishes. Flips alternate the edit field's background between two bubble drawables.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.victorminerva.widget.edittext.AutofitEdittext;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import async.Emitter;
import async.Single;
import async.SingleObserver;

import schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.CacheFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

import app.dialogs.ColorPickerDialog;
import app.dialogs.FontDialog;

public class PixelBubble extends AppCompatActivity implements ColorPickerDialog.ColorCallback, FontDialog.FontListener {

    private RelativeLayout rootLayout;
    private ImageButton closeAllButton;
    private ImageView colorButton, fontButton, flipButton, imageIcon;
    private AutofitEdittext editText;
    private ColorPickerDialog colorPicker;
    private FontDialog fontPicker;
    private LinearLayout stickerLayout;
    private FrameLayout loadingView;
    /**
     * Starts true, so the first flip applies pixel_bubble_right and each later flip alternates
     * with pixel_bubble.
     */
    private boolean isRightBubble = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onColorSelected(int color) {
        // Picking white gives black text; any other color is applied unchanged.
        if (color == getResources().getColor(R.color.md_white_1000)) {
            editText.setTextColor(Color.BLACK);
        } else {
            editText.setTextColor(color);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_pixel_bubble);
        // initViews must run before the listeners below are attached, since each of them uses a
        // field it assigns.
        initViews();
        closeAllButton.setOnClickListener(this::onCloseClick);
        // The bundled font starts in bold; a font picked later through onFontApplied replaces it
        // without the bold style.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/speech_accent.ttf");
        editText.setTypeface(typeface, Typeface.BOLD);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint becomes a single space after every edit, so an emptied field shows no
                // visible hint.
                editText.setHint(" ");
                // Re-laying the field as wrap-content and centred keeps the bubble background
                // sized to the text; this relies on its parent being a FrameLayout.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.CENTER;
                editText.setLayoutParams(layoutParams);
                updateStickerHint();
            }
        });
        rootLayout.setOnClickListener(this::onFocusClick);
        imageIcon.setOnClickListener(this::onDoneClick);
        fontButton.setOnClickListener(this::onFontClick);
        colorButton.setOnClickListener(this::onColorClick);
        flipButton.setOnClickListener(this::onFlipClick);
        KeyboardUtils.registerSoftInputChangedListener(this, this::onKeyboardVisibilityChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed here so they are not left showing after the activity is gone.
        if (colorPicker != null && colorPicker.isShowing()) {
            colorPicker.dismiss();
        }
        if (fontPicker != null && fontPicker.isShowing()) {
            fontPicker.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initViews() {
        loadingView = findViewById(R.id.contentLoading);
        colorButton = findViewById(R.id.colortext);
        fontButton = findViewById(R.id.font);
        editText = findViewById(R.id.editText);
        stickerLayout = findViewById(R.id.sticker);
        rootLayout = findViewById(R.id.layout);
        loadingView.setVisibility(View.INVISIBLE);
        flipButton = findViewById(R.id.flip);
        imageIcon = findViewById(R.id.image_ic);
        // Each dialog is built once with the application context and this activity as its
        // callback, then reused for every open.
        colorPicker = new ColorPickerDialog(getApplicationContext(), this);
        colorPicker.setCallback(this);
        fontPicker = new FontDialog(getApplicationContext(), this);
        fontPicker.setListener(this);
        closeAllButton = findViewById(R.id.closeAll);
    }

    /**
     * Composing text is cleared and the cursor hidden so neither appears in the capture, and the
     * cursor is shown again afterwards. This must run on the main thread, because it reads the
     * view's drawing.
     */
    private Bitmap createStickerBitmap() {
        editText.clearComposingText();
        editText.setCursorVisible(false);
        stickerLayout.setDrawingCacheEnabled(true);
        // The cache bitmap is copied before the cache is disabled, because disabling it destroys
        // the view's own cached bitmap.
        Bitmap bom = Bitmap.createBitmap(stickerLayout.getDrawingCache());
        stickerLayout.setDrawingCacheEnabled(false);
        editText.setCursorVisible(true);
        return bom;
    }

    /**
     * The directory and the file inside it are both named BUBBLE.png, so every save overwrites the
     * previous sticker. If the directory cannot be created, an empty path is emitted, and
     * onSuccess then only hides the loading view.
     */
    private static void saveBubbleImage(Bitmap sticker, Emitter t) {
        try {
            String result = "";
            File file = CacheFiles.getCacheFile("BUBBLE.png");
            // If the path already exists as a plain file, exists() is true and opening the child
            // file below fails, which goes to onError.
            if (file.exists() || file.mkdirs()) {
                file = new File(file, "BUBBLE.png");
                result = file.getAbsolutePath();
                // A failed write is printed and reported as an error, so an older sticker is
                // never returned in its place.
                try (OutputStream fOut = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality of 100 has no effect on the output.
                    sticker.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    t.onError(e);
                    return;
                }
            }
            t.onSuccess(result);
        } catch (Exception e) {
            // Failures from resolving or creating the cache directory also end here and are
            // reported as errors.
            t.onError(e);
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onFocusClick(View view) {
        editText.requestFocus();
        KeyboardUtils.showSoftInput();
    }

    private void onDoneClick(View view) {
        // An empty text is refused with a toast; otherwise the bubble is captured and saved.
        if (editText.getText() != null && editText.getText().toString().isEmpty()) {
            ToastUtils.showShort(StringResolver.getString(R.string.empty_txt));
        } else {
            saveAndFinish(createStickerBitmap());
        }
    }

    private void onFontClick(View view) {
        if (fontPicker != null && !fontPicker.isShowing()) {
            fontPicker.show();
        }
    }

    private void onColorClick(View view) {
        if (colorPicker != null && !colorPicker.isShowing()) {
            colorPicker.show();
        }
    }

    private void onFlipClick(View view) {
        if (isRightBubble) {
            editText.setBackgroundResource(R.drawable.pixel_bubble_right);
            isRightBubble = false;
        } else {
            editText.setBackgroundResource(R.drawable.pixel_bubble);
            isRightBubble = true;
        }
        // Clicking the root runs onFocusClick, so after a flip the field regains focus and the
        // keyboard opens.
        rootLayout.performClick();
    }

    private void onKeyboardVisibilityChanged(int height) {
        // Trailing whitespace is trimmed only once the keyboard has hidden, so spaces are not cut
        // while the user is typing.
        if (!KeyboardUtils.isSoftInputVisible(this)) {
            ViewUtils.trimTrailingWhitespace(editText);
        }
    }

    private void saveAndFinish(Bitmap sticker) {
        // show loading view
        loadingView.setVisibility(View.VISIBLE);
        // The file write runs on the background scheduler, and its result is delivered on the main
        // thread, so the views below are only touched there. The bitmap was already captured on
        // the main thread before this call.
        Single.create((Emitter<String> emitter) -> saveBubbleImage(sticker, emitter))
                .subscribeOn(Schedulers.background())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed save hides the loading view and shows a toast, leaving the
                        // activity open for another try.
                        Log.e("VAPORGRAM", "saving sticker throw error", e);
                        loadingView.setVisibility(View.INVISIBLE);
                        ToastUtils.showShort("Could not save the sticker");
                    }

                    @Override
                    public void onSuccess(String bubble) {
                        // Only a non-empty path to an existing file finishes the activity. Any
                        // other result leaves it open and hides the loading view.
                        if (bubble != null && !bubble.isEmpty() && new File(bubble).exists()) {
                            /// hide loading view
                            loadingView.setVisibility(View.INVISIBLE);
                            // The keyboard is hidden so it is not left open once the activity
                            // finishes.
                            if (KeyboardUtils.isSoftInputVisible(PixelBubble.this))
                                KeyboardUtils.hideSoftInput(PixelBubble.this);
                            Intent res = new Intent();
                            // The caller reads the saved file's absolute path from the "BUBBLE"
                            // extra.
                            res.putExtra("BUBBLE", bubble);
                            setResult(Activity.RESULT_OK, res);
                            finish();
                        } else {
                            loadingView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    private void updateStickerHint() {
        if (editText.getText().toString().isEmpty()) {
            imageIcon.setVisibility(View.INVISIBLE);
        } else {
            imageIcon.setVisibility(View.VISIBLE);
            // The tap target is requested on every edit that leaves text, under the same
            // "addStickerID" id that the iOS bubble activity uses.
            ActivityHelper.showTapTarget(this, imageIcon, StringResolver.getString(R.string.add_sticker_msg), StringResolver.getString(R.string.ADD_STICKER), "addStickerID");
        }
    }

    @Override
    public void onFontApplied(Typeface typeface, String path) {
        // The chosen typeface replaces the current one only when the field and its text exist; the
        // root click then refocuses the field and opens the keyboard.
        if (editText != null && editText.getText() != null) {
            editText.setTypeface(typeface);
            rootLayout.performClick();
        }
    }
}

/*
 * Lets the user type text into an iOS-style chat bubble and returns it as a PNG file path; the
 * bubble is a rounded background with a triangular tail above or below. The "type" intent extra
 * picks orange or default iOS drawables for the background and both tails. A picked color tints
 * all three views and sets the text to black or white. Flips toggle which tail is visible, and
 * font picks replace the typeface. On done, the sticker layout is captured and written to the
 * cache on a background scheduler. On success the path is returned under the "BUBBLE" extra with
 * RESULT_OK, and the activity finishes.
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
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import strings.StringResolver;

import resources.DrawableResolver;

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
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BackgroundTinter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.CacheFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewBitmapCapture;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

import app.dialogs.ColorPickerDialog;
import app.dialogs.FontDialog;

public class iOSBubbleActivity extends AppCompatActivity implements ColorPickerDialog.ColorCallback, FontDialog.FontListener {

    private RelativeLayout rootLayout;
    private ImageButton closeAllButton;
    private ImageView colorButton, fontButton, flipButton, imageIcon;
    private EditText editText;
    /**
     * Read once in onCreate. Only "IOS_ORANGE" selects orange drawables, any other non-null value
     * selects the iOS ones, and null keeps the layout's own backgrounds.
     */
    private String bubbleType;
    private FrameLayout bubbleBackground;
    private View bottomTriangle, topTriangle;
    private ColorPickerDialog colorPicker;
    private FontDialog fontPicker;
    /**
     * One tinter is shared by onColorSelected for the background and both tails.
     */
    private BackgroundTinter tintHelper;
    private LinearLayout stickerLayout;
    /**
     * True means the next flip shows the top tail and hides the bottom one.
     */
    private boolean isFlipped = true;
    private FrameLayout loadingView;

    /**
     * Converts density-independent pixels to pixels using the display's density; for example, 10
     * dp at a density of 2.0 gives 20.0 px. Callers cast the float to int, which drops any
     * fraction.
     */
    public static float dpToPx(final Context context, final float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Composing text is cleared and the cursor hidden so neither appears in the captured bitmap;
     * the cursor is restored after ViewBitmapCapture has drawn the sticker layout.
     */
    private Bitmap createStickerBitmap() {
        editText.clearComposingText();
        editText.setCursorVisible(false);
        ViewBitmapCapture capture = new ViewBitmapCapture();
        Bitmap bom = capture.captureLinearLayout(stickerLayout);
        editText.setCursorVisible(true);
        return bom;
    }

    private void initViews() {
        loadingView = findViewById(R.id.contentLoading);
        imageIcon = findViewById(R.id.image_ic);
        tintHelper = new BackgroundTinter();
        closeAllButton = findViewById(R.id.closeAll);
        colorButton = findViewById(R.id.colortext);
        fontButton = findViewById(R.id.font);
        editText = findViewById(R.id.exitText);
        stickerLayout = findViewById(R.id.sticker);
        rootLayout = findViewById(R.id.layout);
        bubbleBackground = findViewById(R.id.bubbleBackground);
        bottomTriangle = findViewById(R.id.bottomTriangle);
        topTriangle = findViewById(R.id.TopTriangle);
        flipButton = findViewById(R.id.flip);
        // Each dialog is built once with the application context and this activity as its
        // callback, then reused for every open.
        colorPicker = new ColorPickerDialog(getApplicationContext(), this);
        colorPicker.setCallback(this);
        fontPicker = new FontDialog(getApplicationContext(), this);
        fontPicker.setListener(this);
    }

    /**
     * The directory and the file inside it are both named BUBBLE.png, so each save overwrites the
     * last one. If the directory cannot be created, an empty path is emitted and onSuccess only
     * hides the loading view.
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
                // A failed write is printed and reported through onError, so no path is emitted
                // for it. onSuccess still checks that the file exists.
                try (OutputStream fOut = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality of 100 has no effect.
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
            // Failures from resolving or creating the cache directory end here as errors.
            t.onError(e);
        }
    }

    private void onFlipClick(View view) {
        // Exactly one tail is visible after each flip, and the other is GONE so it takes no space
        // in the layout. Unlike the pixel bubble, flipping here does not refocus the field.
        if (isFlipped) {
            topTriangle.setVisibility(View.VISIBLE);
            bottomTriangle.setVisibility(View.GONE);
            isFlipped = false;
        } else {
            bottomTriangle.setVisibility(View.VISIBLE);
            topTriangle.setVisibility(View.GONE);
            isFlipped = true;
        }
    }

    private void onFocusClick(View view) {
        editText.requestFocus();
        KeyboardUtils.showSoftInput();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onDoneClick(View view) {
        // An empty text is refused with a toast; otherwise the sticker is captured and saved.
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

    private void onKeyboardVisibilityChanged(int height) {
        // Trailing whitespace is trimmed only once the keyboard has hidden, so spaces are not cut
        // while typing.
        if (!KeyboardUtils.isSoftInputVisible(this))
            ViewUtils.trimTrailingWhitespace(editText);
    }

    private void saveAndFinish(Bitmap sticker) {
        // show loading view
        loadingView.setVisibility(View.VISIBLE);
        // The file write runs on the background scheduler, and its result arrives on the main
        // thread, where the views below are changed.
        Single.create((Emitter<String> emitter) -> saveBubbleImage(sticker, emitter))
                .subscribeOn(Schedulers.background())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // Failure hides the loading view, logs the message and toasts the
                        // exception text, leaving the activity open.
                        Log.e("VAPORGRAM", "makeBubbleAsync throw error :" + e.getMessage());
                        loadingView.setVisibility(View.INVISIBLE);
                        ToastUtils.showShort(e.toString());
                    }

                    @Override
                    public void onSuccess(String bubble) {
                        // Only a non-empty path to an existing file finishes the activity.
                        // Otherwise it stays open and the loading view is hidden.
                        if (bubble != null && !bubble.isEmpty() && new File(bubble).exists()) {
                            /// hide loading view
                            loadingView.setVisibility(View.INVISIBLE);
                            // The keyboard is hidden so it is not left open once the activity
                            // finishes.
                            if (KeyboardUtils.isSoftInputVisible(iOSBubbleActivity.this))
                                KeyboardUtils.hideSoftInput(iOSBubbleActivity.this);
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
            // "addStickerID" id as the pixel bubble.
            ActivityHelper.showTapTarget(this, imageIcon, StringResolver.getString(R.string.add_sticker_msg), StringResolver.getString(R.string.ADD_STICKER), "addStickerID");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onColorSelected(int color) {
        // The text is always black or white: picking white gives black text, and every other color
        // gives white text. The picked color itself goes to the tint below, so picking red gives
        // white text on a red-tinted bubble.
        if (color == getResources().getColor(R.color.md_white_1000)) {
            editText.setTextColor(Color.BLACK);
        } else {
            editText.setTextColor(Color.WHITE);
        }

        // All three views are tinted so the body and whichever tail is visible share the color.
        tintHelper.applyColorFilter(bubbleBackground, color);
        tintHelper.applyColorFilter(bottomTriangle, color);
        tintHelper.applyColorFilter(topTriangle, color);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_i_o_s_bubble_control);
        initViews();
        flipButton.setOnClickListener(this::onFlipClick);
        bubbleType = getIntent().getStringExtra("type");
        if (bubbleType != null) {
            if (bubbleType.equals("IOS_ORANGE")) {
                bubbleBackground.setBackground(DrawableResolver.getDrawable(R.drawable.round_corner_orange));
                // Each side gets 10 dp of padding, converted by dpToPx and truncated to whole
                // pixels; both branches set the same padding.
                bubbleBackground.setPadding((int) dpToPx(getApplicationContext(), 10), (int) dpToPx(getApplicationContext(), 10), (int) dpToPx(getApplicationContext(), 10), (int) dpToPx(getApplicationContext(), 10));
                bottomTriangle.setBackground(DrawableResolver.getDrawable(R.drawable.triangle_orange));
                topTriangle.setBackground(DrawableResolver.getDrawable(R.drawable.triangle_orange));
            } else {
                bubbleBackground.setBackground(DrawableResolver.getDrawable(R.drawable.round_corner_ios));
                bubbleBackground.setPadding((int) dpToPx(getApplicationContext(), 10), (int) dpToPx(getApplicationContext(), 10), (int) dpToPx(getApplicationContext(), 10), (int) dpToPx(getApplicationContext(), 10));
                bottomTriangle.setBackground(DrawableResolver.getDrawable(R.drawable.triangle_ios));
                topTriangle.setBackground(DrawableResolver.getDrawable(R.drawable.triangle_ios));
            }
        }
        // The bundled font is applied in its regular style; a font picked later through
        // onFontApplied replaces it.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Display-Regular.otf");
        editText.setTypeface(typeface);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is cleared to a space on each edit and restored to edit_text_hint when
                // the field is empty again, so an emptied bubble shows its hint.
                editText.setHint(" ");
                // The field is re-laid as wrap-content so the bubble sizes to its text. No gravity
                // is set, and this relies on the field's parent being a FrameLayout.
                editText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                if (editText.getText() != null && editText.getText().toString().isEmpty())
                    editText.setHint(StringResolver.getString(R.string.edit_text_hint));
                updateStickerHint();
            }
        });
        // Root clicks focus the field and open the keyboard, and onFontApplied triggers the same
        // through performClick.
        rootLayout.setOnClickListener(this::onFocusClick);
        closeAllButton.setOnClickListener(this::onCloseClick);
        imageIcon.setOnClickListener(this::onDoneClick);
        fontButton.setOnClickListener(this::onFontClick);
        colorButton.setOnClickListener(this::onColorClick);
        KeyboardUtils.registerSoftInputChangedListener(this, this::onKeyboardVisibilityChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so they are not left showing after the activity is gone.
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

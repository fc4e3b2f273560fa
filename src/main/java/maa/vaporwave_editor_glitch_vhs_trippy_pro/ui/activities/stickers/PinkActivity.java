package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import async.Emitter;
import async.Single;
import async.SingleObserver;

import schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewBitmapCapture;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BackgroundTinter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.CacheFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;

import app.dialogs.ColorPickerDialog;
import app.dialogs.FontDialog;

import strings.StringResolver;

/**
 * Screen where the user types into a chat-style bubble, picks its color and font, then exports it
 * as a PNG. There is no side flip here, and the chosen color is not stored.
 */
public class PinkActivity extends AppCompatActivity
        implements ColorPickerDialog.ColorCallback, FontDialog.FontListener {

    private FrameLayout loadingView;

    private BackgroundTinter colorTinter;

    private ImageButton closeButton;

    private ImageView colorButton;

    private ImageView fontButton;

    private FrameLayout bubbleBackground;

    private ImageView iconView;

    private EditText inputText;

    private LinearLayout stickerLayout;

    private RelativeLayout rootLayout;

    private View leftTriangle;

    private View rightTriangle;

    private ColorPickerDialog colorPicker;

    private FontDialog fontPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.prepareWindow(this);

        setContentView(R.layout.activity_pink);

        bindViews();



        /* Add padding to the default bubble */
        int dpValue = 10;
        // The same 10dp padding is set on every side. At density 3.0 this is 30px.
        final int paddingValue = (int) dpToPx(getApplicationContext(), dpValue);

        /* Add padding to the default bubble */
        bubbleBackground.setPadding(
                paddingValue,
                paddingValue,
                paddingValue,
                paddingValue);

        /* Set the default font */
        inputText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SF-UI-Display-Regular.otf"));

        /* Use this listener to alter the size of the bubble as the text grows */
        inputText.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Swapping the hint for a single space lets WRAP_CONTENT size the field to the typed
            // text instead of the longer hint. The real hint returns only when the field is empty.
            @Override
            public void afterTextChanged(Editable s) {
                /* When they type something, we increase the width */
                inputText.setHint(" ");

                /* Kill the width of the sticker so it resizes with input */
                inputText.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // The hint is restored only for a non-null, empty Editable. Typed spaces keep the
                // one-space hint.
                if (inputText.getText() == null || !inputText.getText().toString().isEmpty()) {
                    /* Do nothing */
                } else {
                    /* Add the hint back */
                    inputText.setHint(StringResolver.getString(R.string.edit_text_hint));
                }

                // Runs on every edit, so the icon state and tap-target hint are checked per
                // keystroke.
                updateStickerIcon();
            }

        });

        /* If the background is clicked, focus the input */
        rootLayout.setOnClickListener(this::focusInput);

        /* Click to close the activity */
        closeButton.setOnClickListener(this::closeActivity);

        /* Generate the final image */
        iconView.setOnClickListener(this::onDoneClicked);

        /* Change the font */
        fontButton.setOnClickListener(this::onFontPickerClicked);

        /* Change the text color */
        colorButton.setOnClickListener(this::onColorPickerClicked);

        /* If the keyboard ever goes away, we should trim the trailing spaces */
        KeyboardUtils.registerSoftInputChangedListener(this, this::onKeyboardChanged);
    }



    /* Capture a bubble from an Android layout */
    private Bitmap captureBubbleBitmap() {

        /* Remove blinking cursor */
        inputText.clearComposingText();
        // The caret is hidden just for the capture so it does not end up in the sticker image,
        // then shown again.
        inputText.setCursorVisible(false);

        /* Get the overall content */
        Bitmap viewCapture = new ViewBitmapCapture().captureLinearLayout(stickerLayout);

        /* Put the cursor back */
        inputText.setCursorVisible(true);

        /* Quit here */
        return viewCapture;
    }

    /**
     * Converts dp to pixels for the screen density. For example, 10dp at density 2.0 gives 20.0,
     * and the int cast at the call site truncates any fraction.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Must follow setContentView so that findViewById can find the inflated views. The color here
     * is a local and is not kept.
     */
    private void bindViews() {
        /* Default bubble blue, not kept here */
        int bubbleColor = Color.parseColor("#2196f3");

        /* Create the loading overlay */
        loadingView = findViewById(R.id.contentLoading);

        /* Hook into the round sticker */
        iconView = findViewById(R.id.image_ic);

        /* Allow quick coloring */
        colorTinter = new BackgroundTinter();

        /* Grab the close button */
        closeButton = findViewById(R.id.closeAll);

        /* The text-color button */
        colorButton = findViewById(R.id.colortext);

        /* The font button */
        fontButton = findViewById(R.id.font);

        /* Link to the exit text */
        inputText = findViewById(R.id.exitText);

        /* Link to the sticker */
        stickerLayout = findViewById(R.id.sticker);

        /* Link the root view layout */
        rootLayout = findViewById(R.id.layout);

        /* Link the generic bubble background */
        bubbleBackground = findViewById(R.id.bubbleBackground);

        /* Link the triangles */
        leftTriangle = findViewById(R.id.leftTriangle);
        rightTriangle = findViewById(R.id.rightTriangle);

        /* Prepare the color picker */
        colorPicker = new ColorPickerDialog(getApplicationContext(), this);
        colorPicker.setCallback(this);

        /* Prepare the content for fonts */
        fontPicker = new FontDialog(getApplicationContext(), this);
        fontPicker.setListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // All resource and asset lookups in this activity go through the context passed up here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Saves the bitmap as a PNG in the cache and hands its absolute path to emitter. An exception,
     * including one from the write, goes to emitter.onError.
     */
    private static void saveBubbleFile(Bitmap bitmap, Emitter<String> emitter) {

        try {

            // Left empty when the folder check fails. The shown receiver skips an empty path.
            String savedPath = "";

            /* Resolve the folder for the bubble */
            File photoRoot = CacheFiles.getCacheFile("BUBBLE.png");

            /* If the folder does not exist, create it */
            if (photoRoot.exists() || photoRoot.mkdirs()) {

                /* Create the empty bubble PNG */
                File filePath = new File(photoRoot, "BUBBLE.png");

                /* Store the full path to the photo */
                savedPath = filePath.getAbsolutePath();

                // A write failure is printed and then passed on to emitter.onError. PNG ignores the
                // quality value of 100.
                /* With a destination folder ready, open a new handler to the photo */
                try (OutputStream fileOutputStream = new FileOutputStream(filePath)) {
                    /* Save the generated bitmap into the file path */
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    /* Finished with the handler, close the file */
                    fileOutputStream.close();
                } catch (Exception e) {
                    /* Outputstream error */
                    e.printStackTrace();
                    throw e;
                }
            }

            emitter.onSuccess(savedPath);

        } catch (Exception exception) {

            emitter.onError(exception);

        }

    }

    private void focusInput(View view) {

        /* Focus the input */
        inputText.requestFocus();

        /* Grab the keyboard */
        KeyboardUtils.showSoftInput();

    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED. The back button does the same.
     */
    private void closeActivity(View view) {
        finish();
    }

    private void onDoneClicked(View view) {

        // Only an empty field is refused. Whitespace-only text still gets captured.
        if (inputText.getText() != null && inputText.getText().toString().isEmpty()) {

            /* Nothing to export, tell the user */
            ToastUtils.showShort(StringResolver.getString(R.string.empty_txt));

        } else {

            Bitmap finalBitmap = captureBubbleBitmap();

            exportBubble(finalBitmap);

        }
    }

    private void onColorPickerClicked(View view) {

        /* Check if the picker is already on the screen */
        if (colorPicker != null && !colorPicker.isShowing()) {

            /* Open the picker */
            colorPicker.show();

        }

    }

    private void onFontPickerClicked(View view) {

        /* Check if the picker is already on the screen */
        if (fontPicker != null && !fontPicker.isShowing()) {

            /* Open the picker */
            fontPicker.show();

        }

    }

    /**
     * The height is ignored, and keyboard visibility is checked directly. Trailing spaces are
     * trimmed only when it is hidden.
     */
    private void onKeyboardChanged(int height) {
        if (!KeyboardUtils.isSoftInputVisible(this)) {

            /* If the keyboard was recently hidden, trim any left-over whitespace */
            ViewUtils.trimTrailingWhitespace(inputText);

        }
    }

    @Override
    public void onColorSelected(int selectedColor) {
        // Black text only for an exact match with the white resource. Every other color gets white
        // text.
        if (selectedColor == getResources().getColor(R.color.md_white_1000)) {
            inputText.setTextColor(Color.BLACK);
        } else {
            inputText.setTextColor(Color.WHITE);
        }

        // The triangles are tinted together with the bubble body so the tail matches.
        colorTinter.applyColorFilter(bubbleBackground, selectedColor);
        colorTinter.applyColorFilter(leftTriangle, selectedColor);
        colorTinter.applyColorFilter(rightTriangle, selectedColor);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void exportBubble(Bitmap finalBitmap) {

        /* Show the loading overlay until we are done */
        loadingView.setVisibility(View.VISIBLE);

        Single.<String>create(emitter -> {

            saveBubbleFile(finalBitmap, emitter);

        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "makeBubbleAsync throw error :"+e.getMessage());
                        loadingView.setVisibility(View.INVISIBLE);
                        ToastUtils.showShort(e.toString());

                    }

                    // Acts only on a non-empty path to a file that exists. It then hides the
                    // overlay and keyboard, returns the path under "BUBBLE" with RESULT_OK and
                    // finishes. Otherwise it only hides the overlay.
                    @Override public void onSuccess(String filePathString) {

                        /* A valid path was returned */
                        if (filePathString != null && !filePathString.isEmpty() && new File(filePathString).exists()) {

                            /* Disable the loading overlay */
                            loadingView.setVisibility(View.INVISIBLE);

                            /* If the user still has the keyboard open, put it away */
                            if (KeyboardUtils.isSoftInputVisible(PinkActivity.this)) {
                                KeyboardUtils.hideSoftInput(PinkActivity.this);
                            }

                            /* Return the bubble to the caller */
                            Intent intent = new Intent();

                            /* Pass the path for the final bubble */
                            intent.putExtra("BUBBLE", filePathString);

                            /* Set the result to success */
                            setResult(RESULT_OK, intent);

                            finish();

                        } else {
                            loadingView.setVisibility(View.INVISIBLE);
                        }
                    }
                });

    }

    /**
     * Pickers still on screen are dismissed so none outlives the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        /* Stop it on the way out */
        if (colorPicker != null && colorPicker.isShowing()) {
            colorPicker.dismiss();
        }

        /* Stop it on the way out */
        if (fontPicker != null && fontPicker.isShowing()) {
            fontPicker.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Keeps the done icon's visibility matched to whether there is text.
     */
    private void updateStickerIcon() {
        if (inputText.getText().toString().isEmpty()) {

            iconView.setVisibility(View.INVISIBLE);

        } else {

            iconView.setVisibility(View.VISIBLE);

            ActivityHelper.showTapTarget(this, iconView, StringResolver.getString(R.string.add_sticker_msg), StringResolver.getString(R.string.ADD_STICKER), "addStickerID");

        }

    }

    @Override
    public void onFontApplied(Typeface typeface, String fontName) {
        // performClick on the root runs focusInput, which refocuses the field and shows the
        // keyboard after the new typeface is set.
        if (inputText != null && inputText.getText() != null) {
            inputText.setTypeface(typeface);

            /* Perform a full resize of the bubble */
            rootLayout.performClick();
        }
    }
}

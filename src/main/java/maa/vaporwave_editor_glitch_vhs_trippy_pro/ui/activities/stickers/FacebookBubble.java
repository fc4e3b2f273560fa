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

import resources.DrawableResolver;
import strings.StringResolver;

/**
 * Screen where the user types into a chat-style bubble, picks its color, font and which side the
 * tail points to, then exports it as a PNG. It receives the results of both picker dialogs through
 * the two interfaces.
 */
public class FacebookBubble extends AppCompatActivity
        implements ColorPickerDialog.ColorCallback, FontDialog.FontListener {

    private FrameLayout loadingView;

    private BackgroundTinter colorTinter;

    private ImageButton closeButton;

    private ImageView flipButton;

    private ImageView colorButton;

    private ImageView fontButton;

    private FrameLayout bubbleBackground;

    private ImageView iconView;

    private EditText inputText;

    private LinearLayout stickerLayout;

    private RelativeLayout rootLayout;

    private View leftTriangle;

    private View rightTriangle;

    /**
     * True while the left triangle is the visible tail. Only toggleBubbleSide flips it, and each
     * branch sets it last.
     */
    private boolean pointsLeft = true;

    private ColorPickerDialog colorPicker;

    private FontDialog fontPicker;

    /**
     * Last color chosen for the bubble, starting at the blue set in bindViews. toggleBubbleSide
     * reads it to re-tint after a flip, so onColorSelected must keep it current.
     */
    int bubbleColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.prepareWindow(this);

        setContentView(R.layout.activity_facebook_bubble);

        bindViews();

        /* Add padding to the default bubble */
        int dpValue = 10;
        // The same 10dp padding is set on every side. At density 2.0 this is 20px.
        final int paddingValue = (int) dpToPx(getApplicationContext(), dpValue);

        /* Add padding to the default bubble */
        bubbleBackground.setPadding(
                paddingValue,
                paddingValue,
                paddingValue,
                paddingValue);

        /* Hide the flip button */
        flipButton.setVisibility(View.GONE);

        /* Create the side shifter for the bubble. */
        flipButton.setOnClickListener(this::toggleBubbleSide);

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

            // A one-space hint keeps the hint's width from holding the field open, so WRAP_CONTENT
            // shrinks it to the typed text. The real hint comes back only once the field is empty.
            @Override
            public void afterTextChanged(Editable s) {
                /* When they type something, we increase the width */
                inputText.setHint(" ");

                /* Kill the width of the sticker so it resizes with input */
                inputText.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // Only a non-null, empty Editable restores the hint. Any typed text, including
                // spaces, keeps the one-space hint.
                if (inputText.getText() == null || !inputText.getText().toString().isEmpty()) {
                    /* Do nothing */
                } else {
                    /* Add the hint back */
                    inputText.setHint(StringResolver.getString(R.string.edit_text_hint));
                }

                // This runs after every edit, so the icon and its tap-target hint are re-evaluated
                // on each keystroke.
                updateStickerIcon();
            }

        });

        /* If the background is clicked, focus the input */
        rootLayout.setOnClickListener(this::focusInput);

        /* Click to close the activity */
        closeButton.setOnClickListener(this::closeActivity);

        /* Generate the final image */
        iconView.setOnClickListener(this::onDoneClicked);

        /* Change the text color */

        colorButton.setOnClickListener(this::onColorPickerClicked);

        /* Change the font */

        fontButton.setOnClickListener(this::onFontPickerClicked);

        /* If the keyboard ever goes away, we should trim the trailing spaces */
        KeyboardUtils.registerSoftInputChangedListener(this, this::onKeyboardChanged);
    }



    /* Capture a bubble from an Android layout */
    private Bitmap captureBubbleBitmap() {

        /* Remove blinking cursor */
        inputText.clearComposingText();
        // The cursor is hidden only for the capture so the blinking caret is not drawn into the
        // bitmap. It is shown again right after.
        inputText.setCursorVisible(false);

        /* Get the overall content */
        Bitmap viewCapture = new ViewBitmapCapture().captureLinearLayout(stickerLayout);

        /* Put the cursor back */
        inputText.setCursorVisible(true);

        /* Quit here */
        return viewCapture;
    }

    /**
     * Converts dp to pixels for the current screen density. For example, 10dp at density 1.5 gives
     * 15.0. Callers cast to int, which truncates, so 13.3 becomes 13.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Must run after setContentView, because findViewById finds nothing before the layout is
     * inflated. onCreate uses every field set here right away.
     */
    private void bindViews() {
        /* Default bubble blue */
        bubbleColor = Color.parseColor("#2196f3");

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

        /* Grab the flip button */
        flipButton = findViewById(R.id.flip);

        /* Prepare the color picker */
        colorPicker = new ColorPickerDialog(getApplicationContext(), this);
        colorPicker.setCallback(this);

        /* Prepare the content for fonts */
        fontPicker = new FontDialog(getApplicationContext(), this);
        fontPicker.setListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource and asset lookup in this activity goes through the context passed up
        // here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Writes the bitmap to the cache as a full-quality PNG and hands the absolute path to emitter.
     * An exception, including one from the write, goes to emitter.onError instead.
     */
    private static void saveBubbleFile(Bitmap bitmap, Emitter<String> emitter) {

        try {

            // Stays empty if the folder can neither be found nor made. The shown receiver then only
            // hides the loading overlay.
            String savedPath = "";

            /* Resolve the folder for the bubble */
            File photoRoot = CacheFiles.getCacheFile("BUBBLE.png");

            /* If the folder does not exist, create it */
            if (photoRoot.exists() || photoRoot.mkdirs()) {

                /* Create the empty bubble PNG */
                File filePath = new File(photoRoot, "BUBBLE.png");

                /* Store the full path to the photo */
                savedPath = filePath.getAbsolutePath();

                // A failed write is printed and passed to emitter.onError, so the path of a partly
                // written file is never handed on. PNG is lossless, so the quality value of 100
                // has no effect on the output.
                /* With a destination folder ready, open a new handler to the photo */
                try (OutputStream fileOutputStream = new FileOutputStream(filePath)) {
                    /* Save the generated bitmap into the file path */
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    /* Finished with the handler, close the file */
                    fileOutputStream.close();
                } catch (Exception e) {
                    /* Outputstream error */
                    e.printStackTrace();
                    emitter.onError(e);
                    return;
                }
            }

            emitter.onSuccess(savedPath);

        } catch (Exception exception) {

            emitter.onError(exception);

        }

    }

    /**
     * Swaps which triangle is visible and which bubble drawable is used. The padding and tint are
     * set again after setBackground, because the new drawable replaces the padded, tinted one.
     */
    private void toggleBubbleSide(View view) {

        if (pointsLeft) {
            /* We need to show the opposite bubble */
            rightTriangle.setVisibility(View.VISIBLE);

            /* Switch to the right bubble background */
            bubbleBackground.setBackground(DrawableResolver.getDrawable(R.drawable.right_bubble_blue_messenger));

            /* Add padding to the default bubble */
            int dpValue = 10;
            final int paddingValue = (int) dpToPx(getApplicationContext(), dpValue);

            /* Add padding to the new right bubble */
            bubbleBackground.setPadding(
                    paddingValue,
                    paddingValue,
                    paddingValue,
                    paddingValue);

            /* Do the opposite swap */
            leftTriangle.setVisibility(View.GONE);

            /* Tint those puppies */
            colorTinter.applyColorFilter(bubbleBackground, bubbleColor);
            // Both triangles are tinted, even the hidden one, so either side is already in the
            // current color when shown.
            colorTinter.applyColorFilter(leftTriangle, bubbleColor);
            colorTinter.applyColorFilter(rightTriangle, bubbleColor);

            pointsLeft = false;
        } else {
            /* We need to show the opposite bubble */
            leftTriangle.setVisibility(View.VISIBLE);

            rightTriangle.setVisibility(View.GONE);

            /* Switch to the left bubble background */
            bubbleBackground.setBackground(DrawableResolver.getDrawable(R.drawable.left_bubble_blue_messenger));

            /* Add padding to the default bubble */
            int dpValue = 10;
            final int paddingValue = (int) dpToPx(getApplicationContext(), dpValue);

            /* Add padding to the new left bubble */
            bubbleBackground.setPadding(
                    paddingValue,
                    paddingValue,
                    paddingValue,
                    paddingValue);

            /* Tint those puppies */
            colorTinter.applyColorFilter(bubbleBackground, bubbleColor);
            colorTinter.applyColorFilter(leftTriangle, bubbleColor);
            colorTinter.applyColorFilter(rightTriangle, bubbleColor);

            pointsLeft = true;
        }

    }

    private void focusInput(View view) {

        /* Focus the input */
        inputText.requestFocus();

        /* Grab the keyboard */
        KeyboardUtils.showSoftInput();

    }

    /**
     * Closing without setResult leaves the caller with RESULT_CANCELED and no path. onBackPressed
     * behaves the same way.
     */
    private void closeActivity(View view) {
        finish();
    }

    private void onDoneClicked(View view) {

        // Only a truly empty field is refused. Text made only of spaces is captured and exported.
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
     * The height argument is unused; visibility is queried directly instead. Trailing spaces are
     * trimmed only when the keyboard has gone away.
     */
    private void onKeyboardChanged(int height) {
        if (!KeyboardUtils.isSoftInputVisible(this)) {

            /* If the keyboard was recently hidden, trim any left-over whitespace */
            ViewUtils.trimTrailingWhitespace(inputText);

        }
    }

    @Override
    public void onColorSelected(int selectedColor) {
        // Only an exact match with the white resource switches the text to black. Any other color,
        // even near-white, gets white text.
        if (selectedColor == getResources().getColor(R.color.md_white_1000)) {
            inputText.setTextColor(Color.BLACK);
        } else {
            inputText.setTextColor(Color.WHITE);
        }

        colorTinter.applyColorFilter(bubbleBackground, selectedColor);
        colorTinter.applyColorFilter(leftTriangle, selectedColor);
        colorTinter.applyColorFilter(rightTriangle, selectedColor);

        // Stored last so the next side flip re-tints with this color.
        bubbleColor = selectedColor;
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

                        /* Disable the loading overlay */
                        loadingView.setVisibility(View.INVISIBLE);

                        ToastUtils.showShort(e.toString());

                    }

                    // A non-empty path to an existing file clears the overlay, hides the keyboard,
                    // returns the path under the "BUBBLE" extra and closes. Any other result only
                    // clears the overlay.
                    @Override public void onSuccess(String filePathString) {

                        /* A valid path was returned */
                        if (filePathString != null && !filePathString.isEmpty() && new File(filePathString).exists()) {

                            /* Disable the loading overlay */
                            loadingView.setVisibility(View.INVISIBLE);

                            /* If the user still has the keyboard open, put it away */
                            if (KeyboardUtils.isSoftInputVisible(FacebookBubble.this)) {
                                KeyboardUtils.hideSoftInput(FacebookBubble.this);
                            }

                            /* Return the bubble to the caller */
                            Intent intent = new Intent();

                            /* Pass the path for the final bubble */
                            intent.putExtra("BUBBLE", filePathString);

                            /* Set the result to success */
                            setResult(RESULT_OK, intent);

                            finish();

                        } else {

                            /* Disable the loading overlay */
                            loadingView.setVisibility(View.INVISIBLE);

                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        // Any picker still showing is dismissed, so no dialog outlives the screen.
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
     * Keeps the done icon's visibility in step with the text.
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
        // performClick runs focusInput, which refocuses the field and raises the keyboard after
        // the typeface change.
        if (inputText != null && inputText.getText() != null) {
            inputText.setTypeface(typeface);

            /* Perform a full resize of the bubble */
            rootLayout.performClick();
        }
    }
}

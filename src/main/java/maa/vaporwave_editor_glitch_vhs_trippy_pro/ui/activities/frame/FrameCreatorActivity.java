/*
 * Builds a user-made frame: a masked background (solid colour or cropped picture) with stickers,
 * speech bubbles and text layered on a StickerView, then saves the composition as a PNG and
 * returns its path. Button handlers switch between the main menu and the bubble, plain-text and
 * styled-text panels, and open dialogs or other activities. Each started activity uses its own
 * request code, and onActivityResult routes the result by that code back into the sticker helpers.
 * Editing a sticker (crop, erase) writes a new image, reloads it and restores the old sticker's
 * matrix and flip state. Saving captures the StickerView off-screen, writes the file on a
 * background scheduler, records the path in preferences and finishes with RESULT_OK.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import async.Emitter;
import async.Single;
import async.SingleObserver;

import schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.EraserActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.FacebookBubble;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.PinkActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.PixelBubble;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.iOSBubbleActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.text.TextGenerator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.text.TextMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImageView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.ZoomIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.CacheFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ElementType;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaPicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewBitmapCapture;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextSolidProperties;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;

import app.dialogs.ColorPickerDialog;
import app.dialogs.FontDialog;
import app.dialogs.StrokeTextDialog;

import app.solleto.BackgroundChooserSheet;
import app.solleto.StickerDialog;

import textstyles.TextStylePresets;

import stickers.BitmapStickerIcon;
import stickers.DeleteIconEvent;
import stickers.DrawableSticker;
import stickers.FlipIconEvent;
import stickers.Sticker;
import stickers.StickerIconEvent;

import app.effects.TextStyleAdapter2;

/**
 * Acts as the callback for its colour, sticker, font, background-chooser and stroke-text dialogs,
 * so the results of all those dialogs arrive through the overridden methods below.
 */
public class FrameCreatorActivity extends AppCompatActivity implements ColorPickerDialog.ColorCallback, StickerDialog.StickerListener, FontDialog.FontListener, BackgroundChooserSheet.ChooserListener, StrokeTextDialog.BitmapCallback {

    /**
     * Launches the picture picker with request code 7007 (sticker) or 8008 (background) and
     * decodes its result into onMediaResult.
     */
    private MediaPicker mediaPicker;
    /**
     * Layout whose mask is swapped by onMaskClick; the background image and the stickers are drawn
     * inside it.
     */
    private MaskableFrameLayout frameImageLayout;
    private LinearLayout stickerPanel,menuLayout,bubbleConfigLayout,textSolidConfigLayout,textStyleConfigLayout;
    /**
     * frameSourceView holds the frame background; onSaveClick checks its drawable, and the colour,
     * sheet and crop paths replace it.
     */
    private ImageView frameSourceView,bubbleBackView,saveView,backView,pixelBubbleView,orangeBubbleView,textBackView,textDoneView,textSolidDoneView,textSolidBackView;
    private RelativeLayout blackBubbleLayout, pinkBubbleLayout, fbBubbleLayout,containerLayout,allLayout;
    private FrameLayout loadingLayout;
    private SeekBar alphaSeekBar;
    /**
     * frameTypeButton starts hidden in initViews and only appears once a background colour or
     * bitmap is set.
     */
    private ImageButton frameTypeButton, frameColorButton, speechBubbleButton, addStickerButton, addTextButton, addStyleTextButton,
            frameBackgroundButton, cropButton, removeBgButton, cloneStickerButton, flipButton,addStrokeTextButton,addStylishTextButton,fontsButton,colorsButton,createStyleButton;
    private StickerView stickerView;
    private StickerDialog stickerDialog;
    private BackgroundChooserSheet backgroundSheet;
    private PreferenceStore preferenceStore;
    private ColorPickerDialog colorDialog;
    /**
     * Shared by the single colour dialog: BACKGROUND sends the picked colour to the frame
     * background, any other value sends it to the plain-text input and solidText.
     */
    private ElementType elementType;
    private StrokeTextDialog strokeTextDialog;
    /**
     * Index into maskIds of the mask shown now; onMaskClick moves it forward and wraps it back to
     * 0.
     */
    private int maskIndex = 0;
    /**
     * Mask drawables in cycling order, filled in initViews; onCreate reads entry 0, so initViews
     * must run first.
     */
    private ArrayList<Integer> maskIds = new ArrayList<>();
    private RecyclerView textStyleRecyclerView;
    /**
     * textStyles is the list the style panel shows: built-in presets followed by the styles saved
     * under "ListTextStylesByUser".
     */
    private ArrayList<TextStyleProperties> textStyles,userTextStyles;
    private FontDialog fontDialog;
    private EditText editQuery, editSolidQuery;
    /**
     * Properties of the plain text being composed; font and colour callbacks update it, and
     * onSolidDoneClick copies the typed text into it before adding the sticker.
     */
    private TextSolidProperties solidText;
    /**
     * Style picked in the style panel; null means none picked, so onTextDoneClick falls back to
     * the first entry of textStyles.
     */
    private TextStyleProperties selectedStyle = null;

    /**
     * Writes the bitmap to a fixed-name cache file and reports the absolute path or the exception
     * through the emitter; the name is reused, so each call overwrites the previous file.
     */
    private static void saveBitmapToFile(String filename, Bitmap bm, Bitmap.CompressFormat format, boolean jpeg, Emitter<String> emitter) {
        try {
            // The path is taken before writing so it can be sent to onSuccess once the stream is
            // closed.
            File cacheFile = CacheFiles.getCacheFile(filename);
            String resultPath = cacheFile.getAbsolutePath();
            try {
                OutputStream out = new FileOutputStream(cacheFile);
                try {
                    // The flag picks quality 70 when true and 100 otherwise; Android ignores this
                    // quality value for PNG, the only format passed in from this class.
                    bm.compress(format, jpeg ? 70 :100, out);
                } finally {
                    // Closing in finally releases the file handle even when compress throws.
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrowing sends the failure to the outer catch, which passes it to
                // emitter.onError, so the subscriber hides the loading overlay.
                throw e;
            }
            emitter.onSuccess(resultPath);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Writes the captured frame as a full-quality PNG into the cache and emits its path; the
     * millisecond timestamp in the name keeps earlier frames from being overwritten, since their
     * paths are kept in preferences.
     */
    private static void saveFrameToPng(Bitmap bm, Emitter<String> emitter) {
        try {
            File cacheFile = CacheFiles.getCacheFile("FrameByUser"+System.currentTimeMillis()+".png");
            String resultPath = cacheFile.getAbsolutePath();
            OutputStream out = new FileOutputStream(cacheFile);
            try {
                bm.compress(Bitmap.CompressFormat.PNG,100, out);
            } finally {
                out.close();
            }
            // Reached only after the stream closed without error; any exception, including one
            // from getCacheFile, goes to onError instead.
            emitter.onSuccess(resultPath);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }


    /**
     * Wraps the base context with ViewPump so its interceptors act on every view this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the window is prepared and the layout set before initViews looks up
        // views, and initViews fills maskIds before the first mask is applied.
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_frame_creator);
        initViews();
        backView.setOnClickListener(this::onBackClick);
        // Starts with the first mask; onMaskClick cycles from here.
        frameImageLayout.setMask(maskIds.get(0));
        frameTypeButton.setOnClickListener(this::onMaskClick);
        frameColorButton.setOnClickListener(this::onFrameColorClick);
        addStickerButton.setOnClickListener(this::onStickerClick);
        frameBackgroundButton.setOnClickListener(this::onBackgroundClick);
        saveView.setOnClickListener(this::onSaveClick);
        speechBubbleButton.setOnClickListener(this::onBubbleClick);
        bubbleBackView.setOnClickListener(this::onBubbleBackClick);
        pixelBubbleView.setOnClickListener(this::onPixelBubbleClick);
        orangeBubbleView.setOnClickListener(this::onOrangeBubbleClick);
        blackBubbleLayout.setOnClickListener(this::onBlackBubbleClick);
        fbBubbleLayout.setOnClickListener(this::onFbBubbleClick);
        pinkBubbleLayout.setOnClickListener(this::onPinkBubbleClick);
        // Both root touch listeners clear the sticker handles and hide the sticker panel;
        // onStickerTouchedDown restores the handles when a sticker is touched again.
        containerLayout.setOnTouchListener(this::onContainerTouch);
        allLayout.setOnTouchListener(this::onAllTouch);
        addStyleTextButton.setOnClickListener(this::onAddStyleTextClick);
        textBackView.setOnClickListener(this::onTextBackClick);
        textDoneView.setOnClickListener(this::onTextDoneClick);
        addTextButton.setOnClickListener(this::onAddTextClick);
        textSolidDoneView.setOnClickListener(this::onSolidDoneClick);
        textSolidBackView.setOnClickListener(this::onSolidBackClick);
        fontsButton.setOnClickListener(this::onFontsClick);
        colorsButton.setOnClickListener(this::onColorsClick);
        createStyleButton.setOnClickListener(this::onCreateStyleClick);
        addStrokeTextButton.setOnClickListener(this::onStrokeTextClick);
        addStylishTextButton.setOnClickListener(this::onStylishTextClick);
    }

    /**
     * Closes without setting a result, so the caller gets no frame path.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Advances to the next mask and wraps after the last one; with five masks and maskIndex at 4,
     * the increment gives 5, which is past size-1, so index 0 is shown again.
     */
    private void onMaskClick(View view) {
        maskIndex++;
        if (maskIndex <= maskIds.size()-1) {
            frameImageLayout.setMask(maskIds.get(maskIndex));
        } else {
            maskIndex = 0;
            frameImageLayout.setMask(maskIds.get(0));
        }

    }

    /**
     * Marks the colour dialog's target as the background before showing it, because the same
     * dialog instance also serves text colour.
     */
    private void onFrameColorClick(View view) {
        elementType = ElementType.BACKGROUND;
        if (colorDialog != null && !colorDialog.isShowing()) {
            colorDialog.show();
        }
    }

    /**
     * Shows the sticker dialog only when it is neither visible nor already attached, so repeated
     * taps cannot add the fragment twice.
     */
    private void onStickerClick(View view) {
        if (stickerDialog != null && !stickerDialog.isDialogVisible()) {
            if (!stickerDialog.isAdded())
                stickerDialog.show(getSupportFragmentManager(), "FRAMES");
        }
    }

    /**
     * Same guard as the sticker dialog: the sheet is shown only when it is not visible and not
     * added.
     */
    private void onBackgroundClick(View view) {
        if (backgroundSheet != null && !backgroundSheet.isSheetVisible() && !backgroundSheet.isAdded()) {
            backgroundSheet.show(getSupportFragmentManager(), "FRAMES");
        }
    }

    /**
     * Saving needs a background drawable or at least one sticker; with neither a toast is shown,
     * and with either or both present the StickerView is captured and saved.
     */
    private void onSaveClick(View view) {
        if (frameSourceView.getDrawable() == null && stickerView.getStickerCount() == 0) {
            ToastUtils.showShort(StringResolver.resolve(R.string.sticker_bg));
        } else if (frameSourceView.getDrawable() != null && stickerView.getStickerCount() == 0 ||
                frameSourceView.getDrawable() == null && stickerView.getStickerCount() != 0) {
            saveFrameAndFinish();
        } else if (frameSourceView.getDrawable() != null && stickerView.getStickerCount() > 0) {
            saveFrameAndFinish();
        }
    }

    /**
     * Hides every panel and the main menu, then shows the bubble picker; onBubbleBackClick
     * restores the menu.
     */
    private void onBubbleClick(View view) {
        hideAllPanels();
        setMenuVisibility(View.GONE);
        bubbleConfigLayout.setVisibility(View.VISIBLE);
    }

    private void onBubbleBackClick(View view) {
        hideAllPanels();
        setMenuVisibility(View.VISIBLE);
    }

    /**
     * Every bubble screen is started with request code 777, and onActivityResult reads the
     * "BUBBLE" path from its result to add it as a sticker.
     */
    private void onPixelBubbleClick(View view) {
        MediaUtils.startActivityForResult(this, new PixelBubble(), 777);
    }

    private void onOrangeBubbleClick(View view) {
        // Both variants open the same bubble activity and differ only by the "type" extra.
        MediaUtils.startActivityWithExtra(this,new iOSBubbleActivity(),"type","IOS_ORANGE",777);
    }

    private void onBlackBubbleClick(View view) {
        MediaUtils.startActivityWithExtra(this,new iOSBubbleActivity(),"type","IOS_BLACK",777);
    }

    private void onFbBubbleClick(View view) {
        MediaUtils.startActivityForResult(this, new FacebookBubble(), 777);
    }

    private void onPinkBubbleClick(View view) {
        MediaUtils.startActivityForResult(this,new PinkActivity(),777);
    }

    /**
     * Returning false lets the touch continue to other handlers; only the sticker handles and the
     * sticker panel are cleared.
     */
    private boolean onContainerTouch(View v, MotionEvent event) {
        stickerView.setIcons(new ArrayList<BitmapStickerIcon>());
        stickerPanel.setVisibility(View.GONE);
        return false;
    }

    private boolean onAllTouch(View v, MotionEvent event) {
        stickerView.setIcons(new ArrayList<BitmapStickerIcon>());
        stickerPanel.setVisibility(View.GONE);
        return false;
    }

    /**
     * Clears the input and style choice first, then shows the style list built from the current
     * textStyles.
     */
    private void onAddStyleTextClick(View view) {
        resetTextInput();
        showTextStylePanel();
    }

    /**
     * Shared by the cancel button and onTextDoneClick, which clicks it programmatically to close
     * the panel after adding text.
     */
    private void onTextBackClick(View view) {
        hideAllPanels();
        setMenuVisibility(View.VISIBLE);
    }

    /**
     * Trailing whitespace is trimmed first, so input made only of spaces counts as empty and
     * triggers the shake and toast.
     */
    private void onTextDoneClick(View view) {
        ViewUtils.trimTrailingWhitespace(editQuery);
        if (!editQuery.getText().toString().isEmpty()) {
            // Without a chosen style the first preset is used, so textStyles must hold at least
            // one entry.
            if (selectedStyle == null)
                stickerView.addStyledText(
                        editQuery.getText().toString(), this, getApplicationContext(), textStyles.get(0), this.loadingLayout);
            else stickerView.addStyledText(
                    editQuery.getText().toString(), this, getApplicationContext(), selectedStyle, this.loadingLayout);
            textBackView.performClick();
        } else {
            YoYo.with(Techniques.Shake).playOn(editQuery);
            ToastUtils.showShort(StringResolver.resolve(R.string.add_txt));
        }
    }

    /**
     * Opens the plain-text panel with a cleared input and solidText reset to its defaults.
     */
    private void onAddTextClick(View view) {
        hideAllPanels();
        setMenuVisibility(View.GONE);
        textSolidConfigLayout.setVisibility(View.VISIBLE);
        resetSolidInput();
    }

    /**
     * Copies the trimmed text into solidText, whose font and colour were set by the dialogs, adds
     * it as a sticker, then closes the panel through the back button.
     */
    private void onSolidDoneClick(View view) {
        ViewUtils.trimTrailingWhitespace(editSolidQuery);
        if (!editSolidQuery.getText().toString().isEmpty()) {
            solidText.setTextContent(editSolidQuery.getText().toString());
            stickerView.addSolidText(this, getApplicationContext(), solidText, this.loadingLayout);
            textSolidBackView.performClick();
        } else {
            ToastUtils.showShort(StringResolver.resolve(R.string.add_txt));
        }
    }

    private void onSolidBackClick(View view) {
        hideAllPanels();
        setMenuVisibility(View.VISIBLE);
    }

    /**
     * The font chosen here reaches onFontApplied, which styles the plain-text input and solidText.
     */
    private void onFontsClick(View view) {
        if (fontDialog != null && !fontDialog.isShowing()) {
            fontDialog.show();
        }
    }

    /**
     * Routes the next colour pick to the plain text instead of the background.
     */
    private void onColorsClick(View view) {
        elementType = ElementType.TEXT;
        if (colorDialog != null && !colorDialog.isShowing()) {
            colorDialog.show();
        }
    }

    /**
     * Opens the style editor with request code 999 only when styled-text input exists; the result
     * handler renders that same input text with the newest style.
     */
    private void onCreateStyleClick(View view) {
        if (editQuery != null && !editQuery.getText().toString().isEmpty()) {
            MediaUtils.startActivityForResult(this, new TextMakerActivity(), 999);
        } else {
            YoYo.with(Techniques.Shake).playOn(editQuery);
            ToastUtils.showShort(StringResolver.resolve(R.string.add_txt));
        }
    }

    /**
     * The stroke-text dialog returns its bitmap through onBitmapReady.
     */
    private void onStrokeTextClick(View view) {
        if (strokeTextDialog != null && !strokeTextDialog.isShowing()) {
            strokeTextDialog.show();
        }
    }

    /**
     * TextGenerator answers with request code 9090 carrying "text", "font" and "color" extras.
     */
    private void onStylishTextClick(View view) {
        startActivityForResult(new Intent(FrameCreatorActivity.this, TextGenerator.class), 9090);
    }

    /**
     * Looks up all views and creates the dialogs, sheet and picker once per activity; onCreate
     * relies on every field set here being non-null.
     */
    private void initViews() {
        mediaPicker = new MediaPicker();
        colorDialog = new ColorPickerDialog(getApplicationContext(),this);
        colorDialog.setCallback(this);
        frameTypeButton = findViewById(R.id.frameType);
        frameColorButton = findViewById(R.id.frameColor);
        speechBubbleButton = findViewById(R.id.speechBubble);
        addStickerButton = findViewById(R.id.addSticker);
        addTextButton = findViewById(R.id.addText);
        addStyleTextButton = findViewById(R.id.addStyleText);
        frameBackgroundButton = findViewById(R.id.frameBackground);
        frameImageLayout = findViewById(R.id.frameimg);
        frameSourceView = findViewById(R.id.framesource);
        // Hidden until a background colour or bitmap is chosen in onColorSelected or
        // onBitmapPicked.
        frameTypeButton.setVisibility(View.GONE);
        // Five masks in cycle order; entry 0 is applied in onCreate.
        maskIds.add(R.drawable.template);
        maskIds.add(R.drawable.frame2);
        maskIds.add(R.drawable.frame3);
        maskIds.add(R.drawable.frame4);
        maskIds.add(R.drawable.frame5);
        stickerDialog = new StickerDialog();
        stickerDialog.setListener(this);
        cropButton = findViewById(R.id.crop);
        removeBgButton = findViewById(R.id.removebg);
        cloneStickerButton = findViewById(R.id.cloneSticker);
        loadingLayout = findViewById(R.id.contentLoading);
        flipButton = findViewById(R.id.flip);
        stickerPanel = findViewById(R.id.stickerPanel);
        stickerView = findViewById(R.id.sticker_view);
        saveView = findViewById(R.id.save);
        backView = findViewById(R.id.back);
        alphaSeekBar = findViewById(R.id.alpha);
        // Needs stickerView, the sticker panel buttons and alphaSeekBar already looked up, since
        // the icon listeners use them.
        setupStickerIcons();
        backgroundSheet = new BackgroundChooserSheet();
        backgroundSheet.setListener(this);
        preferenceStore = new PreferenceStore(getApplicationContext());
        bubbleConfigLayout = findViewById(R.id.BubbleConfig);
        bubbleBackView = findViewById(R.id.BubbleBack);
        pixelBubbleView = findViewById(R.id.pixelBubble);
        orangeBubbleView = findViewById(R.id.orangeBubble);
        blackBubbleLayout = findViewById(R.id.blackBubble);
        pinkBubbleLayout = findViewById(R.id.pinkBubble);
        fbBubbleLayout = findViewById(R.id.fbBubble);
        containerLayout = findViewById(R.id.container);
        allLayout = findViewById(R.id.all);
        menuLayout = findViewById(R.id.menu);
        addTextButton = findViewById(R.id.addText);
        addStyleTextButton = findViewById(R.id.addStyleText);
        fontsButton = findViewById(R.id.fonts);
        colorsButton = findViewById(R.id.colors);
        textBackView = findViewById(R.id.textBack);
        textDoneView = findViewById(R.id.textDone);
        textSolidDoneView = findViewById(R.id.textSolidDone);
        textSolidBackView = findViewById(R.id.textSolidBack);
        textSolidConfigLayout = findViewById(R.id.textSolidConfig);
        textStyleConfigLayout = findViewById(R.id.textStyleConfig);
        editQuery = findViewById(R.id.edit_query);
        editSolidQuery = findViewById(R.id.edit_solid_query);
        fontDialog = new FontDialog(getApplicationContext(), this);
        fontDialog.setListener(this);
        createStyleButton = findViewById(R.id.createStyle);
        solidText = new TextSolidProperties();
        // Presets first, then saved user styles, so index 0 is always a preset and user styles sit
        // at the end.
        textStyles = TextStylePresets.createPresets(getApplicationContext());
        userTextStyles = preferenceStore.getTextStyles("ListTextStylesByUser");
        if (userTextStyles != null && userTextStyles.size() > 0){
            textStyles.addAll(userTextStyles);
        }
        textStyleRecyclerView = findViewById(R.id.textStyleRecyclerView);
        textStyleRecyclerView.setLayoutManager(ViewUtils.createHorizontalLayoutManager(getApplicationContext()));
        textStyleRecyclerView.setHasFixedSize(true);
        // Shows a one-time hint on the save button keyed by "addFrameID".
        ActivityHelper.showTapTarget(this, saveView, StringResolver.resolve(R.string.add_frame_msg), StringResolver.resolve(R.string.ADD_FRAME), "addFrameID");
        addStrokeTextButton = findViewById(R.id.addStrokeText);
        addStylishTextButton = findViewById(R.id.addStylishText);
        strokeTextDialog = new StrokeTextDialog(this, getApplicationContext());
        strokeTextDialog.setCallback(this);
    }

    /**
     * Handles the picture picker result: 7007 adds the picture as a sticker, 8008 sends it to a
     * square cropper whose result returns as 9009 and becomes the background.
     */
    private void onMediaResult(File file, Uri uri, String path, int requestCode) {
        if (requestCode == 7007) {
            // GIFs are loaded through Glide and only their first frame is used, so the sticker
            // stays a static bitmap.
            if (!path.endsWith("gif")) {
                prepareAndAddSticker(ImageUtils.getBitmap(path), path, false);
            } else {
                Glide.with(this)
                        .asGif()
                        .load(path)
                        .into(new CustomTarget<GifDrawable>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(GifDrawable gifDrawable, Transition<? super GifDrawable> transition) {
                                prepareAndAddSticker(gifDrawable.getFirstFrame(), path, false);
                            }
                        });
            }
        } else if (requestCode == 8008) {
            // The background crop is locked to 1:1 with rotation, flipping and multi-touch off;
            // onActivityResult handles code 9009.
            CropImage.activity(UriUtils.file2Uri(file))
                    .setFixAspectRatio(true)
                    .setAspectRatio(1, 1)
                    .setMultiTouchEnabled(false)
                    .setAllowRotation(false)
                    .setAllowFlipping(false)
                    .start(this, 9009);
        }
    }

    /**
     * Adds a bitmap sticker after trimming it: the content crop is tried first, the
     * transparent-border trim second, and the untouched bitmap is used when both return null. With
     * removeBg true the chosen bitmap is marked as having alpha so transparent pixels stay
     * transparent.
     */
    void prepareAndAddSticker(Bitmap added, String path, boolean removeBg) {
        Bitmap cropped = BitmapUtils.cropToContent(added);
        if (cropped != null) {
            if (removeBg)
                cropped.setHasAlpha(true);
            addBitmapSticker(cropped, path);
        } else {
            Bitmap trimmedResource = BitmapUtils.trimTransparent(added);
            if (trimmedResource != null) {
                if (removeBg)
                    trimmedResource.setHasAlpha(true);
                addBitmapSticker(trimmedResource, path);
            } else {
                if (removeBg)
                    added.setHasAlpha(true);
                addBitmapSticker(added, path);
            }
        }
    }


    /**
     * Wraps the bitmap in a DrawableSticker and records its source path; crop and erase later
     * reuse that path, and a null path makes them save the drawn bitmap instead.
     */
    private void addBitmapSticker(Bitmap bitmap, String path) {
        Drawable drawable = ImageUtils.bitmap2Drawable(bitmap);
        DrawableSticker bitmapSticker = new DrawableSticker(drawable);
        bitmapSticker.setFilePath(path);
        stickerView.addSticker(bitmapSticker);
    }

    /**
     * The target depends on elementType set by the button that opened the dialog; a background
     * colour also reveals the mask-cycling button.
     */
    @Override
    public void onColorSelected(int color) {
        if (elementType == ElementType.BACKGROUND) {
            if (frameTypeButton.getVisibility() == View.GONE) {
                frameTypeButton.setVisibility(View.VISIBLE);
            }
            frameSourceView.setImageDrawable(new ColorDrawable(color));
        } else {
            // The input shows the colour as a preview, and solidText keeps it for the sticker
            // built on Done.
            editSolidQuery.setTextColor(color);
            solidText.setTextColor(color);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9090) {
                if (intent != null && intent.getExtras() != null) {
                    if (intent.getExtras() != null) {
                        String text = (String) intent.getExtras().get("text");
                        String font = (String) intent.getExtras().get("font");
                        int color = (int) intent.getExtras().get("color");
                        // A new local TextSolidProperties is built so the plain-text panel's
                        // solidText is left untouched.
                        TextSolidProperties solidText = new TextSolidProperties();
                        solidText.setTextContent(text);
                        // The returned font name is resolved under the "fonts/" asset folder.
                        solidText.setTextFont(FontLoader.loadFont(getApplicationContext(),"fonts/" + font));
                        solidText.setTextColor(color);
                        stickerView.addSolidText(this, getApplicationContext(), solidText, this.loadingLayout);
                    }
                }
            } else if (requestCode == 6006) {
                if (intent != null && intent.getExtras() != null) {
                    if (intent.getExtras() != null) {
                        // 6006 is the cropped sticker: the new image replaces the selected sticker
                        // while keeping its size, matrix and flips.
                        CropImageView.CropResult cropResult = CropImage.getActivityResult(intent);
                        if (cropResult != null) {
                            String croppedStickerPath = UriUtils.uri2File(cropResult.getUri()).getAbsolutePath();
                            if (stickerView.getCurrentSticker() != null) {
                                Matrix originalMatrix = stickerView.getCurrentSticker().getMatrix();
                                boolean flippedHorizontally = stickerView.getCurrentSticker().isFlippedHorizontally();
                                // The reload is asynchronous and skips Glide's caches, so
                                // removeCurrentSticker runs first and the reloaded image is then
                                // added with the old sticker's transform.
                                reloadStickerImage(croppedStickerPath, stickerView.getCurrentSticker().isFlippedVertically(), flippedHorizontally, stickerView.getCurrentSticker().getWidth(), stickerView.getCurrentSticker().getHeight(), originalMatrix);
                                stickerView.removeCurrentSticker();
                            }
                        }
                    }
                }
            } else if (requestCode == 34962) {
                // result of the media picker
                mediaPicker.handleResultWith(requestCode, resultCode, intent, this, this::onMediaResult);
            } else if (requestCode == 4004) {
                // 4004 is the eraser result: the erased image under "removedImage" replaces the
                // selected sticker in the same way as a crop.
                if (intent != null && intent.getExtras() != null) {
                    String erasedImagePath = (String) intent.getExtras().get("removedImage");
                    if (erasedImagePath != null) {

                        if (stickerView.getCurrentSticker() != null) {
                            {
                                Matrix originalMatrix = stickerView.getCurrentSticker().getMatrix();
                                boolean flippedHorizontally = stickerView.getCurrentSticker().isFlippedHorizontally();
                                reloadStickerImage(erasedImagePath, stickerView.getCurrentSticker().isFlippedVertically(), flippedHorizontally, stickerView.getCurrentSticker().getWidth(), stickerView.getCurrentSticker().getHeight(), originalMatrix);
                                stickerView.removeCurrentSticker();
                            }
                        }
                    }
                }
            } else if (requestCode == 9009) {
                // 9009 is the square-cropped background chosen through the background sheet.
                if (intent != null && intent.getExtras() != null) {
                    if (intent.getExtras() != null) {
                        // The loading overlay is shown while the cropped background is decoded.
                        // The Glide callbacks hide it again.
                        loadingLayout.setVisibility(View.VISIBLE);
                        CropImageView.CropResult cropResult = CropImage.getActivityResult(intent);
                        if (cropResult != null) {
                            String backgroundImagePath = UriUtils.uri2File(cropResult.getUri()).getAbsolutePath();
                            Glide.with(this).asBitmap().load(backgroundImagePath).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    loadingLayout.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Setting the bitmap replaces any colour background set
                                    // earlier.
                                    frameSourceView.setImageBitmap(resource);
                                    loadingLayout.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    loadingLayout.setVisibility(View.INVISIBLE);
                                }
                            });
                        } else {
                            loadingLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if (requestCode == 999) {
                // The presets and saved styles are reloaded from scratch because the style editor
                // may have saved a new style; the last entry, which comes from the saved user
                // styles, is applied to the typed text.
                userTextStyles = preferenceStore.getTextStyles("ListTextStylesByUser");
                textStyles.clear();
                textStyles.addAll(TextStylePresets.createPresets(getApplicationContext()));
                textStyles.addAll(userTextStyles);
                stickerView.addStyledText(editQuery.getText().toString(), this, getApplicationContext(), textStyles.get(textStyles.size() -1), this.loadingLayout);
                hideAllPanels();
                setMenuVisibility(View.VISIBLE);
            } else if (requestCode == 777) {
                if (intent != null && intent.getExtras() != null) {
                    String bubblePath = (String) intent.getExtras().get("BUBBLE");
                    if (bubblePath != null) {
                        Glide.with(this)
                                .asBitmap()
                                .load(bubblePath)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                prepareAndAddSticker(resource, bubblePath, false);
                            }
                        });
                    }
                    // Closes the bubble panel and shows the menu whether or not a path came back.
                    bubbleBackView.performClick();
                }
            }
        } else {
            Log.d("VAPORGRAM", "The back button pressed");
        }
    }

    /**
     * Loads the edited image at the old sticker's width and height, adds it as a sticker, then
     * copies the saved matrix and flip flags onto the current sticker so it keeps its place,
     * scale, rotation and orientation. Both caches are skipped because the crop and eraser outputs
     * reuse fixed file names.
     */
    private void reloadStickerImage(String url, boolean flipV, boolean flipH, int width, int height, final Matrix matrix) {
        Glide.with(getApplicationContext())
                .asBitmap().load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .override(width, height)
                .dontAnimate()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(Bitmap model, Transition<? super Bitmap> transition) {
                        // Adding the sticker before reading getCurrentSticker lets the transform
                        // be applied to the sticker present at that moment.
                        prepareAndAddSticker(model, url, false);
                        if (stickerView.getCurrentSticker() != null) {
                            stickerView.getCurrentSticker().setMatrix(matrix);
                            stickerView.getCurrentSticker().setFlippedHorizontally(flipH);
                            stickerView.getCurrentSticker().setFlippedVertically(flipV);
                        }
                    }
                });
    }

    /**
     * Dismisses any dialog or sheet still showing so none outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (colorDialog != null && colorDialog.isShowing()) {
            colorDialog.dismiss();
        }
        if (stickerDialog != null &&stickerDialog.isDialogVisible()) {
            stickerDialog.dismiss();
        }
        if (backgroundSheet != null &&backgroundSheet.isSheetVisible()) {
            backgroundSheet.dismiss();
        }
        if (fontDialog != null && fontDialog.isShowing()) {
            fontDialog.dismiss();
        }
        if (strokeTextDialog != null && strokeTextDialog.isShowing()) {
            strokeTextDialog.dismiss();
        }
    }

    /**
     * Hides every panel, menu excluded; callers decide separately whether to show the menu.
     */
    public void hideAllPanels() {
        hidePanel(bubbleConfigLayout);
        hidePanel(textSolidConfigLayout);
        hidePanel(textStyleConfigLayout);
        hidePanel(stickerPanel);
    }

    /**
     * Only changes a visible panel, so calling it on a hidden one does nothing.
     */
    public void hidePanel(LinearLayout panel) {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the StickerView four handles (delete, scale, flip and a handle that opens the sticker
     * edit panel) and wires the panel's crop, erase, clone, flip and opacity controls. The icons
     * list is kept so onStickerTouchedDown can restore the handles after a background touch
     * cleared them.
     */
    public void setupStickerIcons(){
        BitmapStickerIcon closeStickerIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        closeStickerIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipIconEvent());
        BitmapStickerIcon transparentIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_transparent_white_18dp), 2);
        // The fourth handle toggles the sticker panel and shows only the actions that apply to the
        // selected sticker.
        transparentIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
                // animated GIF stickers cannot be cropped, erased or cloned
                if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker().getDrawable() instanceof pl.droidsonroids.gif.GifDrawable) {
                    // Animated GIF sticker drawables only offer flip and opacity in the panel.
                    cropButton.setVisibility(View.GONE);
                    removeBgButton.setVisibility(View.GONE);
                    cloneStickerButton.setVisibility(View.GONE);
                } else {
                    cropButton.setVisibility(View.VISIBLE);
                    removeBgButton.setVisibility(View.VISIBLE);
                    cloneStickerButton.setVisibility(View.VISIBLE);
                }
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                } else {
                    stickerPanel.setVisibility(View.VISIBLE);
                }
                if (stickerView.getCurrentSticker() != null) {
                    // The bar is primed with the sticker's current alpha so dragging it starts
                    // from the present value.
                    alphaSeekBar.setProgress(stickerView.getCurrentSticker().getAlpha());
                }
                // Listeners are set on each press so they act on the StickerView passed to this
                // event.
                cloneStickerButton.setOnClickListener(view -> onCloneClick(stickerView, view));
                flipButton.setOnClickListener(view -> onFlipClick(stickerView, view));
                cropButton.setOnClickListener(view -> onCropClick(stickerView, view));
                removeBgButton.setOnClickListener(view -> onRemoveBackgroundClick(stickerView, view));
                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Each change writes the bar value as the sticker's alpha and redraws the
                        // view; with no sticker selected moving the bar has no effect.
                        if (stickerView.getCurrentSticker() != null) {
                            stickerView.getCurrentSticker().setAlpha(progress);
                            stickerView.invalidate();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }

            // Copies the selected sticker through its drawable's constant state; mutate gives the
            // copy its own state so changing it does not change the original. Drawables without a
            // constant state are not cloned.
            private static void onCloneClick(StickerView stickerView, View view) {
                DrawableSticker originalSticker = (DrawableSticker) stickerView.getCurrentSticker();
                Drawable drawable = stickerView.getCurrentSticker().getDrawable();
                if (drawable.getConstantState() != null) {
                    Drawable cloneDrawable = drawable.getConstantState().newDrawable().mutate();
                    DrawableSticker cloneSticker = new DrawableSticker(cloneDrawable);
                    cloneSticker.setFlippedHorizontally(originalSticker.isFlippedHorizontally());
                    cloneSticker.setFlippedVertically(originalSticker.isFlippedVertically());
                    // The copy is added first and then given the original's matrix, shifted 50 px
                    // right and 50 px down.
                    stickerView.addSticker(cloneSticker);
                    // place the copy slightly offset from the original
                    cloneSticker.setMatrix(originalSticker.getMatrix()).getMatrix().postTranslate(50, 50);
                    stickerView.invalidate();
                }
            }

            private static void onFlipClick(StickerView stickerView, View view) {
                stickerView.flip(1);
            }

            // Crops the selected sticker; text and generated stickers have no usable source file,
            // so their drawn bitmap is saved as "stickerImage.png" first and cropped from there,
            // with the result returning under 6006.
            private void onCropClick(StickerView stickerView, View view) {
                if (stickerView.getCurrentSticker() != null) {
                    Bitmap stickerBitmap = ImageUtils.drawable2Bitmap(stickerView.getCurrentSticker().getDrawable());
                    String stickerPath = (stickerView.getCurrentSticker().isTextSticker() || stickerView.getCurrentSticker().isGenerated())? null : stickerView.getCurrentSticker().getFilePath();
                    processStickerImage(null, stickerPath, 6006, "stickerImage.png", stickerBitmap, true, false);
                }
            }

            // Opens the eraser for the selected sticker with the "isSticker" extra; stickers
            // without a source file are first saved as "removedImage.png", and the result returns
            // under 4004.
            private void onRemoveBackgroundClick(StickerView stickerView, View view) {
                if (stickerView.getCurrentSticker() != null) {
                    Bitmap stickerBitmap = ImageUtils.drawable2Bitmap(stickerView.getCurrentSticker().getDrawable());
                    String stickerPath = (stickerView.getCurrentSticker().isTextSticker() || stickerView.getCurrentSticker().isGenerated())? null : stickerView.getCurrentSticker().getFilePath();
                    processStickerImage(new EraserActivity(), stickerPath, 4004, "removedImage.png", stickerBitmap, false, true);
                }
            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {

            }
        });
        // Handle order in the list is delete, scale, flip, edit-panel.
        ArrayList<BitmapStickerIcon> icons = new ArrayList<>();
        icons.add(closeStickerIcon);
        icons.add(scaleIcon);
        icons.add(flipIcon);
        icons.add(transparentIcon);
        stickerView.setIcons(icons);
        stickerView.setLocked(false);
        // The sticker view is unlocked and constrained, draws no border, and scales stickers as
        // they are added.
        stickerView.setConstrained(true);
        stickerView.setShowBorder(false);
        stickerView.setNeedToScale(true);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Selecting a sticker by click makes it current and closes the panel, which
                // belonged to the previously edited sticker.
                stickerView.setCurrentSticker(sticker);
                if (stickerPanel.getVisibility() == View.VISIBLE)
                    stickerPanel.setVisibility(View.GONE);
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                // icons are cleared when the background is touched, bring them back
                if (stickerView.getIcons().isEmpty()) {
                    stickerView.setIcons(icons);
                }
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }

            @Override
            public void onStickerTouchedUp(Sticker sticker) {

            }
        });
    }

    /**
     * Called by the sticker dialog; only a true flag closes the dialog and opens the picker for a
     * sticker picture under code 7007.
     */
    @Override
    public void onAddRequested(boolean increaseOrDecrease) {
        if (increaseOrDecrease) {
            if (stickerDialog != null && stickerDialog.isDialogVisible()) {
                stickerDialog.dismiss();
            }
            mediaPicker
                    .attachActivity(this)
                    .launchPicker(MediaPicker.MediaType.PICTURES)
                    .setRequestCode(7007);
        }
    }

    /**
     * Called by the background sheet to pick a picture from storage; it is cropped square later
     * and becomes the background.
     */
    @Override
    public void onCloseRequested() {
        if (backgroundSheet != null &&backgroundSheet.isSheetVisible()) {
            backgroundSheet.dismiss();
        }
        mediaPicker
                .attachActivity(this)
                .launchPicker(MediaPicker.MediaType.PICTURES)
                .setRequestCode(8008);
    }


    /**
     * A bitmap chosen in the background sheet becomes the frame background and reveals the
     * mask-cycling button.
     */
    @Override
    public void onBitmapPicked(Bitmap resource) {
        if (frameTypeButton.getVisibility() == View.GONE) {
            frameTypeButton.setVisibility(View.VISIBLE);
        }
        frameSourceView.setImageBitmap(resource);
    }

    /**
     * Stores the font on both the input preview and solidText, so the sticker built on Done uses
     * it.
     */
    @Override
    public void onFontApplied(Typeface typeface, String font) {
        editSolidQuery.setTypeface(typeface);
        solidText.setTextFont(typeface);
    }

    @Override
    public void onGifSelected(GifDrawable gifDrawable) {

    }

    @Override
    public void onStickerPicked(GifDrawable gifDrawable, String outputPath) {

    }

    /**
     * Bitmaps from the sticker dialog are trimmed and added with their source path.
     */
    @Override
    public void onBitmapSelected(Bitmap resource, String path) {
        prepareAndAddSticker(resource, path, false);
    }

    /**
     * Stroke text arrives as a bitmap with no file path and is marked with alpha so its
     * transparent surroundings stay clear.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            prepareAndAddSticker(bitmap, null, true);
        }
    }

    /**
     * Saves the bitmap on a background scheduler with the overlay shown, then on the main thread
     * either opens the given activity with the saved path or, when vertical is true, opens the
     * cropper with PNG output; both report back under req.
     */
    private void saveAndGoToActivity(final Activity editActivity, final int req, final String fileName, final Bitmap.CompressFormat format, final Bitmap outputBitmap, final boolean vertical, final boolean editImages) {
        loadingLayout.setVisibility(View.VISIBLE);
        Single
                .<String>create(emitter -> saveBitmapToFile(fileName, outputBitmap, format, vertical, emitter))
                .subscribeOn(Schedulers.background())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure only the overlay is hidden, so the user stays on this screen.
                        Log.e("VAPORGRAM", "saveAndGoToActivity throw error" + e.getMessage());
                        loadingLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSuccess(final String path) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        if (path != null && !path.isEmpty()) {
                            if (!vertical)
                                openActivityWithPath(editActivity, path, req, editImages);
                            else
                                CropImage.activity(UriUtils.file2Uri(FileUtils.getFileByPath(path)))
                                        .setMultiTouchEnabled(true)
                                        .setAllowRotation(false)
                                        .setAllowFlipping(false)
                                        .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                                        .start(FrameCreatorActivity.this, req);
                        }
                    }
                });
    }

    /**
     * Captures the StickerView into a bitmap on the main thread, writes it as PNG in the
     * background, then stores the path, returns it under "FrameByUser" and finishes.
     */
    private void saveFrameAndFinish() {
        loadingLayout.setVisibility(View.VISIBLE);
        ViewBitmapCapture cap = new ViewBitmapCapture();
        Bitmap frameBitmap = cap.captureStickerView(stickerView);
        Single
                .<String>create(emitter -> saveFrameToPng(frameBitmap, emitter))
                .subscribeOn(Schedulers.background())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "saveAndGoToActivity throw error" + e.getMessage());
                        loadingLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSuccess(final String path) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        if (path != null && !path.isEmpty()) {
                            // The path is added to the "myframes" list before the result is set,
                            // so the saved frame is listed even when the caller ignores the
                            // result.
                            addToMyFrames(path);
                            Intent intent = new Intent();
                            intent.putExtra("FrameByUser", path);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
    }

    /**
     * Shows or hides the main menu; panel handlers hide it while a panel is open and restore it on
     * back.
     */
    private void setMenuVisibility(int visibility) {
        menuLayout.setVisibility(visibility);
    }

    /**
     * Appends to a new copy of the stored list and writes it back, so the list returned by the
     * store is never changed in place; a repeated path is stored again.
     */
    private void addToMyFrames(String path) {
        ArrayList<String> listFrames = preferenceStore.getStringList("myframes");
        listFrames = new ArrayList<>(listFrames);
        listFrames.add(path);
        preferenceStore.putStringList("myframes", listFrames);
    }

    /**
     * Starts a new instance of the given activity's class with the image path; the passed Activity
     * object only supplies that class.
     */
    private void openActivityWithPath(Activity activity, final String path, int req, boolean isAlphaImage) {
        Intent i = new Intent(this, activity.getClass());
        i.putExtra("path", path);
        if (isAlphaImage)
            i.putExtra("isSticker", true);
        startActivityForResult(i, req);
    }

    /**
     * Chooses how a sticker image reaches the next step: with a file path it opens the activity or
     * the cropper directly, with a null path it saves the bitmap first. For the cropper, paths
     * containing "http" are downloaded to a local file through Glide first.
     */
    private void processStickerImage(Activity activity, String path, int req, String fileName, Bitmap outputBitmap, boolean vertical, boolean editImages) {
        if (path != null) {
            if (!vertical)
                openActivityWithPath(activity, path, req, editImages);
            else if (path.contains("http")) {
                Glide.with(this)
                        .asFile()
                        .load(path)
                        .into(new CustomTarget<File>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(File resource, Transition<? super File> transition) {
                                CropImage.activity(UriUtils.file2Uri(resource))
                                        .setMultiTouchEnabled(true)
                                        .setAllowRotation(false)
                                        .setAllowFlipping(false)
                                        .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                                        .start(FrameCreatorActivity.this, req);
                            }
                        });
            } else
                CropImage.activity(UriUtils.file2Uri(FileUtils.getFileByPath(path)))
                        .setMultiTouchEnabled(true)
                        .setAllowRotation(false)
                        .setAllowFlipping(false)
                        .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                        .start(this, req);
        } else {
            // Text and generated stickers land here, since their path is null.
            saveAndGoToActivity(activity, req, fileName, Bitmap.CompressFormat.PNG, outputBitmap, vertical, editImages);
        }
    }

    /**
     * A new adapter is made on each opening so it shows the current textStyles, including styles
     * added after the last opening.
     */
    private void showTextStylePanel(){
        FrameCreatorActivity activity = this;
        // The adapter only records the picked style; the text is added on Done.
        TextStyleAdapter2 adapter = new TextStyleAdapter2(getApplicationContext(), textStyles, (textStyle, position) -> activity.onTextStyleSelected(textStyle, position));
        hideAllPanels();
        setMenuVisibility(View.GONE);
        textStyleConfigLayout.setVisibility(View.VISIBLE);
        textStyleRecyclerView.setAdapter(adapter);
    }

    private void onTextStyleSelected(TextStyleProperties textStyle, int position){
        selectedStyle = textStyle;
    }

    /**
     * Clears the styled-text input and the chosen style, so a new entry starts from the default
     * font and black text and falls back to the first preset.
     */
    private void resetTextInput(){
        if (!editQuery.getText().toString().isEmpty())
            editQuery.getText().clear();
        editQuery.setTextColor(Color.BLACK);
        editQuery.setTypeface(FontLoader.loadFont(getApplicationContext(),"Verdana Ref.ttf"));
        selectedStyle = null;
    }

    /**
     * Resets the plain-text panel and solidText to black text in the default font, dropping the
     * previous text's settings.
     */
    private void resetSolidInput(){
        if (!editSolidQuery.getText().toString().isEmpty())
            editSolidQuery.getText().clear();
        editSolidQuery.setTextColor(Color.BLACK);
        editSolidQuery.setTypeface(FontLoader.loadFont(getApplicationContext(),"Verdana Ref.ttf"));
        solidText.reset(getApplicationContext());
    }
}

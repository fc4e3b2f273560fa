/*
 * Runs an editing screen that puts a background (a still image, a solid colour or an animated GIF)
 * under a layer of movable stickers, text and bubbles, inside a frame whose aspect ratio cycles
 * through a fixed list. Pickers, dialogs and child activities send their results back through
 * listener callbacks and onActivityResult, which turn them into stickers or background changes.
 * Effects and duotone keep a current bitmap next to an original one: a panel previews into the
 * current copy, Done commits the preview to both, and Back restores from the original. Effects and
 * file writes run on an io scheduler and report back on the main thread while a loading view or
 * dialog is shown. Saving either captures the sticker view as a still, or, when GIFs are involved,
 * offers GIF output or a 15-second screen recording.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image;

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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import adapters.DuoToneAdapter;
import app.effects.EffectPreviewAdapter;
import app.effects.TextStyleAdapter2;
import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.GLRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.TextureFitView;
import cn.ezandroid.ezfilter.media.record.ISupportRecord;
import cn.ezandroid.ezfilter.view.glview.GLRelativeLayout;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import uk.co.senab.photoview.PhotoView;

import app.dialogs.ColorPickerDialog;
import app.dialogs.ExitDialog;
import app.dialogs.FontDialog;
import app.dialogs.LoadingDialog;
import app.dialogs.RetrowaveTextDialog;
import app.dialogs.SaveChoiceDialog;
import app.dialogs.ShapeDialog;
import app.dialogs.StrokeTextDialog;

import app.effect.BlendFilterFactory;
import app.effect.GlitchRenderer;
import effects.RetroEffect;

import helpers.ViewLayoutHelper;

import async.Emitter;
import async.Single;
import async.SingleObserver;

import schedulers.Schedulers;

import strings.StringResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.EraserActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.frame.FrameMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.FacebookBubble;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.PinkActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.PixelBubble;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.iOSBubbleActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.text.TextGenerator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.text.TextMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.aspectRatio.FixedAspectRatioRelativeLayout;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImageView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.movableimageview.MovableImageView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.ZoomIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.CacheFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.GifGenerator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaPicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewBitmapCapture;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.AspectRatio;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextSolidProperties;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;

import app.images.ColorPalette;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import app.effect2.EffectParams;

import app.solleto.BackgroundChooserSheet;
import app.solleto.StickerDialog;

import stickers.DeleteIconEvent;
import stickers.DrawableSticker;
import stickers.FlipIconEvent;
import stickers.Sticker;
import stickers.StickerIcon;
import stickers.StickerIconEvent;

import textstyles.TextStylePresets;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Implements Drawable.Callback so that animated GIF stickers, which get this activity as their
 * callback, can repaint stickerView on each new frame; the other interfaces receive results from
 * the dialogs and sheets that initViews creates and wires to this activity.
 */
public class CustomCreator extends AppCompatActivity
        implements ExitDialog.ExitListener,
        BackgroundChooserSheet.ChooserListener,
        ColorPickerDialog.ColorCallback,
        StickerDialog.StickerListener,
        Drawable.Callback,
        ShapeDialog.ShapeCallback,
        FontDialog.FontListener,
        SaveChoiceDialog.ChoiceListener,
        RetrowaveTextDialog.BitmapListener,
        StrokeTextDialog.BitmapCallback {

    private ImageButton
            closeButton,
            addStylishTextButton,
            addStrokeTextButton,
            retroTextButton,
            duoToneButton,
            backgroundButton,
            effectButton,
            colorButton,
            cloneStickerButton,
            cropButton,
            flipButton,
            removeBgButton,
            stickerButton,
            solidTextButton,
            createStyleButton,
            frameButton,
            addTextButton,
            addBubbleButton,
            shapesButton,
            textColorButton,
            fontsButton;
    /**
     * Shows and sets the alpha of the current sticker; its change listener is replaced every time
     * the sticker panel icon is released.
     */
    private SeekBar alphaSeekBar;

    private ExitDialog exitDialog;
    private FixedAspectRatioRelativeLayout aspectLayout;

    private Button aspectRatioButton;

    /**
     * Filled in onCreate with five ratios; aspectRatioIndex walks through it in order and wraps
     * back to 0 after the last one.
     */
    private ArrayList<AspectRatio> aspectRatios;
    /**
     * Overlay shown while a load or background job runs; initViews makes it visible, and it is
     * hidden once the first background, or in retrowave mode the first duotone, is ready.
     */
    private FrameLayout loadingLayout;


    private PhotoView photoView;

    private ImageView effectBackButton;
    private ImageView effectDoneButton;
    private ImageView saveButton;
    private ImageView duoToneBackButton;
    private ImageView duoToneDoneButton;


    /**
     * aspectRatioIndex points into aspectRatios. effectIndex is the position last tapped in the
     * effect list and picks the branch in applyEffectToBitmap, where 0 means no effect; both start
     * at 0.
     */
    private int aspectRatioIndex, effectIndex = 0;

    /**
     * userBitmap and originalUserBitmap hold the retrowave photo layer, and duoToneBitmap is the
     * latest ImageFilterTask output, kept until Duotone Done copies it into both. backgroundBitmap
     * is the still background now shown.
     */
    private Bitmap backgroundBitmap, duoToneBitmap, userBitmap, originalUserBitmap;
    /**
     * originalBackgroundBitmap is what Effect Back returns to; effectBitmap is the latest effect
     * preview, which becomes the background only through Effect Done.
     */
    private Bitmap originalBackgroundBitmap, effectBitmap;
    /**
     * The animated background, if one was set; onSaveClick and onFirstChoice read it together with
     * gifImageView's visibility to decide what kind of file to make.
     */
    private GifDrawable gifBackground;
    private GifImageView gifImageView;
    private BackgroundChooserSheet backgroundSheet;

    private ColorPickerDialog colorPickerDialog;
    /**
     * Set just before the colour picker opens, so onColorSelected knows whether the picked colour
     * goes to the background or to the solid text.
     */
    private ColorPickerDialog.ColorTarget colorTarget;

    private MediaPicker mediaPicker;
    private LinearLayout effectPanel,
            stickerPanel,
            bubblePanel,
            textPanel,
            solidTextPanel,
            duoTonePanel;
    private RecyclerView effectRecycler, textStyleRecycler, duoToneRecycler;
    private RelativeLayout menuLayout;
    private GPUImage gpuImage;
    private StickerView stickerView;
    private StickerDialog stickerDialog;
    private RelativeLayout wrapperLayout;
    private ProgressBar progressBar;


    private ShapeDialog shapeDialog;
    private PreferenceStore preferenceStore;

    private EditText textInput, solidTextInput;

    /**
     * textStyles holds the built-in presets first, then any styles saved under
     * ListTextStylesByUser; index 0 is the fallback style in onTextDone.
     */
    private ArrayList<TextStyleProperties> textStyles, userTextStyles;
    /**
     * Stays null until a style is tapped in the text panel; resetTextInput sets it back to null
     * each time the panel opens.
     */
    private TextStyleProperties selectedTextStyle = null;
    private FontDialog fontDialog;
    private TextSolidProperties solidTextProperties;
    private TextView titleView;

    private ImageView pixelBubbleView, bubbleBackButton, orangeBubbleView, solidTextBackButton, solidTextDoneButton,
            textBackButton, textDoneButton;
    private RelativeLayout blackBubbleLayout, fbBubbleLayout, pinkBubbleLayout;
    private SaveChoiceDialog saveChoiceDialog;
    private LoadingDialog loadingDialog;
    /**
     * Rebuilt on every save click; onFirstChoice uses the instance from the latest save.
     */
    private GifGenerator gifGenerator;

    /**
     * Output file of the screen recording; renderVideo stamps a fresh name before each recording.
     */
    private String videoPath;

    private GLRelativeLayout glLayout;
    private TextureFitView renderView;
    /**
     * The recording end point found in the render pipeline; finishVideoRender checks it before it
     * reports the file.
     */
    private ISupportRecord videoRecorder;
    private RenderPipeline renderPipeline;
    private MovableImageView userPhotoView;
    /**
     * duoTonePosition is the palette position last tapped, where 0 shows the uncoloured photo;
     * primaryColor and secondaryColor are that palette's colours. onDuoToneDone treats 0 in any of
     * the three as nothing chosen.
     */
    private int duoTonePosition = 0, primaryColor = 0, secondaryColor = 0;
    private String userPhotoPath;

    /**
     * True until ImageFilterTask has shown its first result; that first result also resets the
     * photo view and turns on rotation.
     */
    private boolean firstDuoTone = true;

    private RetrowaveTextDialog retrowaveTextDialog;
    /**
     * The intent's type extra. "retrowave", matched in any letter case, shows the photo layer, the
     * duotone and retrowave text buttons, and picks a different default background and sheet tag.
     */
    private String type;
    private StrokeTextDialog strokeTextDialog;


    /**
     * Taps on the background, the GIF view, the sticker view and the wrapper all end in
     * hideStickerPanel, so a tap outside a sticker hides its handles and its panel.
     */
    private void onPhotoClick(View v) {
        hideStickerPanel();
    }

    /**
     * Called through startVideoRender once glLayout has been laid out. Sizes the render view and
     * recorder from frameView, and uses the background bitmap's side wherever a measured side is
     * 0: a view measured 1080 by 0 over a 720 by 1280 background records at 1080 by 1280. It then
     * records glLayout for 15 seconds and hands the file to finishVideoRender.
     */
    private void renderVideo(View frameView) {
        // The preparing dialog stays up until finishVideoRender dismisses it when the timer ends.
        loadingDialog.show(StringResolver.getString(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.string.preparing));
        EffectParams.width = (frameView.getMeasuredWidth() == 0) ? backgroundBitmap.getWidth() : frameView.getMeasuredWidth();
        EffectParams.height = (frameView.getMeasuredHeight() == 0) ? backgroundBitmap.getHeight() : frameView.getMeasuredHeight();
        Log.d("SIZE", EffectParams.width + " / " + EffectParams.height + "");
        renderPipeline = new RenderPipeline();
        renderPipeline.setRenderSize((int) EffectParams.width, (int) EffectParams.height);
        renderView.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) EffectParams.height;
        layoutParams.width = (int) EffectParams.width;
        layoutParams.addRule(RelativeLayout.END_OF);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        renderView.setLayoutParams(layoutParams);

        videoPath = app.storage.MediaStorage.getMoviePath("VAPORGRAM"+System.currentTimeMillis() + ".mp4");
        // glLayout is the source and renderView the target; enableRecord writes to videoPath, and
        // the pipeline returned here replaces the one created a few steps above.
        renderPipeline = EZFilter.input(glLayout)
                .addFilter(null)
                .enableRecord(videoPath, true, false)
                .into(renderView);

        // If several pipeline end points are ISupportRecord, the last one in the list is kept.
        for (GLRender filter : renderPipeline.getEndPointRenders()) {
            if (filter instanceof ISupportRecord) {
                videoRecorder = (ISupportRecord) filter;
            }
        }
        // When no end point supports recording, the size is not set and, below, no recording or
        // timer is started.
        if (videoRecorder != null) {
            videoRecorder.setRecordSize((int) EffectParams.width, (int) EffectParams.height);
        }
        renderView.setVisibility(View.VISIBLE);
        if (videoRecorder != null) {
            videoRecorder.startRecording();
            // record for 15 seconds, then stop and hand the video over
            new CountDownTimer(15000, 1) {
                // The 1 ms tick interval does no work, since onTick is empty; only onFinish, after
                // 15000 ms, stops the recording.
                @Override
                public void onTick(long millisUntilFinished) {}
                @Override
                public void onFinish() {
                    if (videoRecorder != null) {
                        videoRecorder.stopRecording();
                        finishVideoRender();
                    }
                }
            }.start();
        }
    }



    /**
     * Builds the retrowave look from one source image: two colorized copies, the bglines drawable
     * scaled to the first copy, the second copy placed at getScaleFactor + 10, and finally the
     * source at getScaleFactor. The innermost call runs first, so the nesting fixes the order of the layers.
     */
    @SuppressLint("StaticFieldLeak")
    public class ImageFilterTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {
        /**
         * Runs off the main thread. bitmaps[0] is the photo already passed through
         * applyColorFilter by onColorItemSelected or onCreate, and only that first argument is
         * read.
         */
        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap first = BitmapUtils.tint(bitmaps[0], -14176010);
            Bitmap second = BitmapUtils.tint(bitmaps[0], -64513);
            return BitmapUtils.overlayAtOffset(
                    BitmapUtils.overlayAtOffset(
                            BitmapUtils.overlayAtop(first,
                                    Bitmap.createScaledBitmap(ImageUtils.getBitmap(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.drawable.bglines),
                                            first.getWidth(), first.getHeight(), false)),
                            second,
                            BitmapUtils.getScaleFactor(bitmaps[0]) + 10),
                    bitmaps[0],
                    BitmapUtils.getScaleFactor(bitmaps[0]));
        }
        /**
         * Runs on the main thread, so it can hide the loading overlay and progress bar, reveal the
         * wrapper and store the result in duoToneBitmap for Duotone Done to commit.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            loadingLayout.setVisibility(View.INVISIBLE);
            wrapperLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            duoToneBitmap = bitmap;
            // Only the first result resets the view and loads the bitmap through ViewUtils; later
            // duotone picks just swap the bitmap, so the position the user gave the photo is kept.
            if (firstDuoTone) {
                userPhotoView.setImageBitmap(duoToneBitmap);
                ViewUtils.resetView(userPhotoView);
                ViewUtils.loadBitmap(getApplicationContext(), duoToneBitmap, userPhotoView, null);
                userPhotoView.setRotateEnabled(true);
                animateLanding();
                firstDuoTone = false;
            } else {
                userPhotoView.setImageBitmap(duoToneBitmap);
                animateLanding();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }



    /**
     * Writes bitmap to a cache file named name. A failure while writing, or while getting the cache
     * file, reaches emitter.onError; otherwise the path is passed to emitter.onSuccess.
     */
    private static void saveBitmapToFile(String name, Bitmap bitmap, boolean isPng, Emitter<String> emitter) {
        String path = null;
        try {
            File file = CacheFiles.getCacheFile(name);
            path = file.getAbsolutePath();

            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, isPng ? 70 : 100, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
                // Returning here stops onSuccess from also firing after onError, so the emitter
                // gets a single result.
                return;
            }

            emitter.onSuccess(path);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Loads url, the path of an effect list entry, as a bitmap, and runs the current effect with
     * it as the blend source over backgroundBitmap.
     */
    private void loadBackgroundImage(String url) {
        Glide.with(this)
                .asBitmap().load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap result, Transition<? super Bitmap> transition) {
                        applyEffectAsync(result, backgroundBitmap);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                        // No-op
                    }
                });
    }

    /**
     * Saves the composed image through MediaStorage under the name frame.png and emits the path it
     * returns; any exception is passed to onError.
     */
    private void saveFrameBitmap(Bitmap bitmap, Emitter<String> emitter) {
        try {
            emitter.onSuccess(MediaStorage.saveBitmap(getApplicationContext(), "frame.png", bitmap, true));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * bmp is the background and def the image loaded for the effect, since applyEffectAsync passes
     * them in that order. Positions 0, 1 and 2 only transform bmp and ignore def; every higher
     * position blends def onto bmp with BLEND_ALPHA at 0.7 through the shared gpuImage. For
     * example effectIndex 5 blends the loaded preview over the background, while effectIndex 1
     * returns RetroEffect applied to the background alone.
     */
    private void applyEffectToBitmap(Bitmap bmp, Bitmap def, Emitter<Bitmap> emitter) {
        try {
            if (effectIndex == 0) {
                emitter.onSuccess(bmp);
            } else if (effectIndex == 1) {
                emitter.onSuccess(RetroEffect.apply(bmp));
            } else if (effectIndex == 2) {
                emitter.onSuccess(GlitchRenderer.applyGlitch(bmp, gpuImage));
            } else {
                // other effects blend the chosen image over the background
                GPUImageFilter filter = BlendFilterFactory.createBlendFilter(
                        getApplicationContext(),
                        BlendFilterFactory.BlendType.BLEND_ALPHA,
                        def,
                        0.7f,
                        2,
                        0);
                if (filter != null) {
                    gpuImage.setFilter(filter);
                    Bitmap result = gpuImage.getBitmapWithFilterApplied(bmp);
                    // deleteImage clears the image held by gpuImage once the result is read, so
                    // the next effect run starts from its own input.
                    gpuImage.deleteImage();
                    emitter.onSuccess(result);
                }
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
    }


    /**
     * Only the class of activity is used. Every launch gets "IMG_SIZE" 1500, and "isSticker" is added
     * only for the eraser.
     */
    private void openActivityWithPath(Activity activity, String tag, String path, int request, boolean isEraser) {
        Intent intent = new Intent(this, activity.getClass());
        // Both callers pass "path" as the tag, so every launched activity reads the file from the
        // same extra.
        intent.putExtra(tag, path);
        intent.putExtra("IMG_SIZE", 1500);
        if(isEraser)
            intent.putExtra("isSticker", true);

        startActivityForResult(intent, request);
    }

    /**
     * A null path means the sticker has no reusable file, as with text or generated stickers, so
     * bitmap is first written to the cache under name. activity may be null only when crop is true,
     * because only the non-crop route reads activity.getClass().
     */
    private void openCropOrActivity(Activity activity, String path, int request, String name, Bitmap bitmap, boolean crop, boolean isEraser) {
        if (path != null) {
            if (!crop) {
                openActivityWithPath(activity, "path", path, request, isEraser);
            } else{
                // A remote path is first downloaded by Glide into a local file, because the
                // cropper is given a file Uri; the request code is passed on unchanged.
                if(path.contains("http")){
                    Glide.with(this)
                            .asFile().load(path).into(new CustomTarget<File>() {
                        @Override
                        public void onResourceReady(final File resource, Transition<? super File> t) {
                            // PNG output keeps the sticker's transparent areas through the crop,
                            // and rotation and flipping are turned off in the cropper.
                            CropImage.activity(UriUtils.file2Uri(resource))
                                    .setMultiTouchEnabled(true)
                                    .setAllowRotation(false)
                                    .setAllowFlipping(false)
                                    .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                                    .start(CustomCreator.this, request);
                        }
                        @Override
                        public void onLoadCleared(Drawable errorDrawable) {
                            // No-op
                        }
                    });
                } else
                CropImage.activity(UriUtils.file2Uri(FileUtils.getFileByPath(path)))
                        .setMultiTouchEnabled(true)
                        .setAllowRotation(false)
                        .setAllowFlipping(false)
                        .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                        .start(this, request);
            }
        } else {
            saveAndOpen(activity, request, name, bitmap, crop, isEraser);
        }
    }



    /**
     * Rebuilt each time the duotone panel opens, so the palette previews are made from the current
     * userBitmap; each entry's position reaches onColorItemSelected.
     */
    private void setupDuoToneList() {
        DuoToneAdapter duoToneAdapter = new DuoToneAdapter(getApplicationContext(), Arrays.asList(ColorPalette.values()), (v, colors, position) -> {
            onColorItemSelected(v, colors, position);
        }, userBitmap);
        duoToneRecycler.setAdapter(duoToneAdapter);
    }

    /**
     * Rebuilt each time the effect panel opens, so the previews use the current backgroundBitmap;
     * each entry's path and position reach onEffectItemSelected.
     */
    private void setupEffectList() {
        EffectPreviewAdapter effectAdapter = new EffectPreviewAdapter(getApplicationContext(), (text, position) -> {
            onEffectItemSelected(text, position);
        }, backgroundBitmap);
        effectRecycler.setAdapter(effectAdapter);
    }

    /**
     * Hides the six option panels. Callers then show one panel or the main menu, so after such a
     * pair of calls at most one panel is visible.
     */
    private void hideConfigPanels() {
        if (effectPanel.getVisibility() == View.VISIBLE)
            effectPanel.setVisibility(View.GONE);
        if (stickerPanel.getVisibility() == View.VISIBLE)
            stickerPanel.setVisibility(View.GONE);
        if (bubblePanel.getVisibility() == View.VISIBLE)
            bubblePanel.setVisibility(View.GONE);
        if (textPanel.getVisibility() == View.VISIBLE)
            textPanel.setVisibility(View.GONE);
        if (solidTextPanel.getVisibility() == View.VISIBLE)
            solidTextPanel.setVisibility(View.GONE);
        if(duoTonePanel.getVisibility() == View.VISIBLE)
            duoTonePanel.setVisibility(View.GONE);
    }

    /**
     * The GIF decodes its own frames; setting this activity as its callback lets each frame
     * invalidate stickerView through invalidateDrawable and scheduleDrawable. A file that cannot
     * be read only prints the stack trace and adds nothing.
     */
    private void addGifSticker(String path) {
        try {
            GifDrawable gDrawable = new GifDrawable(path);
            gDrawable.setCallback(this);
            stickerView.addSticker(new DrawableSticker(gDrawable));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide is given an 800 by 800 target size before the bitmap becomes a sticker. fileImg is
     * stored on the sticker so that crop and erase can reuse the file instead of saving the
     * drawable again. It also hides the loading overlay, which the frame route shows before
     * calling here.
     */
    private void addBitmapSticker(Bitmap bitmap, String fileImg) {
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(bitmap)
                .dontAnimate()
                .into(new CustomTarget<Bitmap>(800,800) {
                    @Override
                    public void onResourceReady(Bitmap result, Transition<? super Bitmap> t) {
                        Drawable drawable = ImageUtils.bitmap2Drawable(result);
                        Sticker sticker = new DrawableSticker(drawable);
                        sticker.setFilePath(fileImg);
                        stickerView.addSticker(sticker);
                        if(loadingLayout.getVisibility()== View.VISIBLE)
                            loadingLayout.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onLoadCleared(Drawable errorDrawable) {
                        // No-op
                    }
                });
    }

    /**
     * Makes a new adapter over the current textStyles each time, so styles added by a 999 result
     * appear; tapping a style only records it in selectedTextStyle.
     */
    private void showTextStyles() {
        TextStyleAdapter2
                textStylesAdapter = new TextStyleAdapter2(getApplicationContext(), textStyles, (t, p) -> onTextStyleSelected(t, p));
        hideConfigPanels();
        menuLayout.setVisibility(View.GONE);
        textPanel.setVisibility(View.VISIBLE);
        textStyleRecycler.setAdapter(textStylesAdapter);

    }

    /**
     * Finds the views and creates the dialogs and helpers; onCreate calls it before any other use
     * of these fields. setupStickerIcons runs near the end because it needs stickerView, found
     * earlier; the buttons it refers to are read only inside its callbacks.
     */
    private void initViews() {
        closeButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.closeAll);
        exitDialog = new ExitDialog(getApplicationContext(),this);
        exitDialog.setListener(this);
        photoView = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.fullimg);
        aspectRatioButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.aspectRatio);
        loadingLayout = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.contentLoading);
        aspectRatios = new ArrayList<>();
        aspectLayout = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.fixedAspect);
        aspectRatioButton.setTypeface(FontLoader.getLemonMilkFont(getApplicationContext()));
        backgroundButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.bg);
        gifImageView = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.gImg);
        effectButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.effect);
        backgroundSheet = new BackgroundChooserSheet();
        backgroundSheet.setListener(this);
        colorButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.color);
        colorPickerDialog = new ColorPickerDialog(getApplicationContext(),this);
        colorPickerDialog.setCallback(this);
        effectPanel = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.effectConfig);
        effectBackButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.effectBack);
        effectDoneButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.effectDone);
        effectRecycler = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.effectRecycler);
        effectRecycler.setHasFixedSize(true);
        effectRecycler.setLayoutManager(ViewUtils.createHorizontalLayoutManager(getApplicationContext()));
        menuLayout = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.menu);
        gpuImage = new GPUImage(getApplicationContext());
        stickerView = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.stickerView);
        stickerButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.stickerIB);
        wrapperLayout = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.relativeLayoutWrapper);
        progressBar = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.progressLoading);
        mediaPicker = new MediaPicker();
        fontDialog = new FontDialog(getApplicationContext(),this);
        fontDialog.setListener(this);
        solidTextProperties = new TextSolidProperties();
        // Presets come first, so index 0 is a preset whenever presets exist; saved user styles are
        // appended after them.
        textStyles = TextStylePresets.createPresets(getApplicationContext());
        solidTextInput = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.edit_solid_query);
        solidTextPanel = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.textSolidConfig);
        solidTextBackButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.textSolidBack);
        solidTextDoneButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.textSolidDone);
        solidTextButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.textSolid);
        fontsButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.fonts);
        // The overlay stays up until onCreate's background target hides it, or, in retrowave mode,
        // until ImageFilterTask finishes.
        loadingLayout.setVisibility(View.VISIBLE);
        shapeDialog = new ShapeDialog(getApplicationContext(), this);
        shapeDialog.setCallback(this);
        shapesButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.shapesCropper);
        stickerPanel = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.stickerPanel);
        cropButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.crop);
        removeBgButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.removebg);
        flipButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.flip);
        alphaSeekBar = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.alpha);
        cloneStickerButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.cloneSticker);
        stickerDialog = new StickerDialog();
        stickerDialog.setListener(this);
        frameButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.frame);

        preferenceStore = new PreferenceStore(getApplicationContext());
        addTextButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.addText);
        addBubbleButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.addBubble);
        bubblePanel = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.BubbleConfig);
        bubbleBackButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.BubbleBack);
        pixelBubbleView = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.pixelBubble);
        orangeBubbleView = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.orangeBubble);
        blackBubbleLayout = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.blackBubble);
        pinkBubbleLayout = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.pinkBubble);
        fbBubbleLayout  = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.fbBubble);
        textBackButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.textBack);
        textDoneButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.textDone);
        textPanel = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.textConfig);
        textStyleRecycler = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.textStyleRecyclerView);
        textStyleRecycler.setHasFixedSize(true);
        textStyleRecycler.setLayoutManager(ViewUtils.createHorizontalLayoutManager(getApplicationContext()));
        createStyleButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.createStyle);
        textInput = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.edit_query);
        userTextStyles = new ArrayList<>();
        // Saved styles are read once here and appended only when the list is non-null and
        // non-empty; a 999 result reads them again.
        userTextStyles = preferenceStore.getTextStyles("ListTextStylesByUser");
        if(userTextStyles != null && userTextStyles.size() > 0)
            textStyles.addAll(userTextStyles);
        ViewUtils.tintProgressBar(progressBar, Color.BLACK);
        setupStickerIcons();
        textColorButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.colors);
        saveButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.save);
        saveChoiceDialog = new SaveChoiceDialog(getApplicationContext(),this);
        saveChoiceDialog.setListener(this);
        loadingDialog = new LoadingDialog(getApplicationContext(),this);
        // A first output name, stamped with the time in milliseconds when initViews runs;
        // renderVideo stamps a new one for each render.
        videoPath = app.storage.MediaStorage.getMoviePath("VAPORGRAM"+System.currentTimeMillis() + ".mp4");
        glLayout = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.gl_layout);
        renderView = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.render_view);
        userPhotoView = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.userPhoto);
        retroTextButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.retroText);
        duoTonePanel = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.duoToneConfig);
        duoToneButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.duotone);
        duoToneBackButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.duoToneBack);
        duoToneDoneButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.duoToneDone);
        duoToneRecycler = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.duoToneRecycler);
        duoToneRecycler.setHasFixedSize(true);
        duoToneRecycler.setLayoutManager(ViewUtils.createHorizontalLayoutManager(getApplicationContext()));
        titleView = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.title);
        retrowaveTextDialog = new RetrowaveTextDialog(getApplicationContext(), this);
        retrowaveTextDialog.setListener(this);
        strokeTextDialog = new StrokeTextDialog(this, getApplicationContext());
        strokeTextDialog.setCallback(this);
        addStrokeTextButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.addStrokeText);
        addStylishTextButton = findViewById(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.addStylishText);
}




    /**
     * Plays the landing animation on the framed canvas after a visible change to its content.
     */
    private void animateLanding() {
        YoYo.with(Techniques.Landing).playOn(aspectLayout);
    }

    /**
     * Position 0 shows the untouched userBitmap and leaves the stored colours as they were. Any
     * other position stores the palette's two colours and builds a new duotone from userBitmap
     * through applyColorFilter and ImageFilterTask, whose result lands in duoToneBitmap.
     */
    private void onColorItemSelected(View v, ColorPalette palette, int position) {
        duoTonePosition = position;
        if (position == 0) {
            userPhotoView.setImageBitmap(userBitmap);
        } else {
            primaryColor = palette.getPrimaryColor();
            secondaryColor = palette.getSecondaryColor();
            new ImageFilterTask().execute(BitmapUtils.applyColorFilter(userBitmap, primaryColor, secondaryColor));
        }
    }

    /**
     * Stores position in effectIndex before any work, because applyEffectToBitmap reads that field
     * when it runs. Positions 0, 1 and 2 start a run with no blend source at once. Every position
     * then loads path and runs again with the loaded image as source, so for positions above 2 the
     * loaded image gives the only run.
     */
    private void onEffectItemSelected(String path, int position) {
        effectIndex = position;
        if(position == 0)
            applyEffectAsync(null, backgroundBitmap);
        else if(position ==1)
            applyEffectAsync(null, backgroundBitmap);
        else if ( position == 2)
            applyEffectAsync(null, backgroundBitmap);
        loadBackgroundImage(path);
    }

    /**
     * true clears the ABOVE and BELOW anchors and centres the frame in its parent; false keeps the
     * frame between the views with the ids LinearLayout01 and bottom, still centred.
     */
    private void setPreviewLayout(boolean centered) {
        if (centered) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, 0);
            layoutParams.addRule(RelativeLayout.BELOW, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            aspectLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ABOVE, maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.bottom);
            layoutParams.addRule(RelativeLayout.BELOW, maa.vaporwave_editor_glitch_vhs_trippy_pro.R.id.LinearLayout01);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            aspectLayout.setLayoutParams(layoutParams);
        }
    }



    private void onTextStyleSelected(TextStyleProperties textStyle, int pos) {
        selectedTextStyle = textStyle;
    }

    /**
     * Loads the edited file at the old sticker's width and height and adds it as a new sticker,
     * then applies the saved matrix and flips to whatever sticker is current after that add. Both
     * Glide caches are skipped, so a file rewritten under the same path is read fresh. gif is
     * passed on as the hasAlpha flag of addStickerBitmap.
     */
    private void replaceStickerBitmap(String path, boolean gif, boolean flipHorizontal, boolean flipVertical, int x, int y, Matrix matrix) {
        Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(path).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .override(x,y)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap result, Transition<? super Bitmap> t) {
                                addStickerBitmap(result, path, gif);
                                if (stickerView.getCurrentSticker() != null) {
                                    stickerView.getCurrentSticker().setMatrix(matrix);
                                    stickerView.getCurrentSticker().setFlippedVertically(flipVertical);
                                    stickerView.getCurrentSticker().setFlippedHorizontally(flipHorizontal);

                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable errorDrawable) {
                                // No-op
                            }
                        });
    }

    /**
     * 111 sets the background: a file ending in ".gif" becomes an animated background, and
     * anything else becomes a still that is also the new original for Back. 7007 adds a custom
     * sticker; path is used as a file path, and a "gif" suffix picks the GIF route. 666 opens
     * the cropper for a shape, and 1010 opens FrameMakerActivity.
     */
    private void onMediaPicked(File file, Uri uri, String path, int request) {
        if (request == 111) {
            Uri fileUri = UriUtils.file2Uri(file);
            if (file.getName().endsWith(".gif")) {
                // A GIF that cannot be decoded only prints the stack trace, and the background
                // stays as it was.
                try {
                    gifBackground = new GifDrawable(file);
                    gifImageView.setImageDrawable(gifBackground);
                    gifBackground.start();
                    setGifBackgroundVisible(true);
                    animateLanding();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Bitmap bmp = ImageUtils.getBitmap(UriUtils.uri2File(fileUri).getAbsolutePath());
                // Here the current and original background share one bitmap, unlike
                // onBitmapPicked, which keeps a copy as the original.
                backgroundBitmap = originalBackgroundBitmap = bmp;
                photoView.setImageBitmap(bmp);
                setGifBackgroundVisible(false);
                animateLanding();
            }
        } else if (request == 7007) {
            if (!path.endsWith("gif")) {
                addStickerBitmap(ImageUtils.getBitmap(path),path, false);
            } else {
                addGifSticker(path);
            }
        } else if (request == 666) {
            openFrameOrCrop(file, true);
        } else if(request == 1010) {
            openFrameOrCrop(file, false);
        }
    }


    /**
     * Returns the solid-text panel to its defaults each time it opens: empty text, black, Verdana
     * Ref.ttf, and reset properties, so the colour and font of the last sticker do not carry over.
     */
    private void resetSolidTextInput() {
        if(!solidTextInput.getText().toString().isEmpty())
            solidTextInput.getText().clear();
        solidTextInput.setTextColor(Color.BLACK);
        solidTextInput.setTypeface(FontLoader.loadFont(getApplicationContext(),"Verdana Ref.ttf"));
        solidTextProperties.reset(getApplicationContext());
    }
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Clears the text, colour and font, and sets selectedTextStyle to null, so onTextDone falls
     * back to textStyles index 0 unless a style is tapped again.
     */
    private void resetTextInput() {
        if(!textInput.getText().toString().isEmpty())
            textInput.getText().clear();
        textInput.setTextColor(Color.BLACK);
        textInput.setTypeface(FontLoader.loadFont(getApplicationContext(),"Verdana Ref.ttf"));
        selectedTextStyle = null;
    }

    /**
     * Pre-increments and wraps. With the five ratios from onCreate, index 3 steps to 4 (2:3),
     * while index 4 steps to 5, which is past the end, so it returns to 0 (9:16).
     */
    private void onAspectRatioClick(View v) {
        if (++aspectRatioIndex <= (aspectRatios.size() - 1)) {
            applyAspectRatio(aspectRatioIndex);
        } else {
            aspectRatioIndex = 0;
            applyAspectRatio(0);
        }
    }


    /**
     * crop is the flag passed down by openCropOrActivity. True sends the saved file to the
     * cropper under code; false opens activity with the saved path and passes isEraser on as its
     * eraser flag. The same flag also picks the compression quality in saveBitmapToFile.
     * A null or empty path opens nothing.
     */
    private void saveAndOpen(Activity activity, final int code, String name, Bitmap bitmap, boolean crop, boolean isEraser) {
        // The overlay covers the screen until the save ends either way; a failed save only logs
        // and opens nothing.
        loadingLayout.setVisibility(View.VISIBLE);
        Single.<String>create(emitter -> saveBitmapToFile(name, bitmap, crop, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "saveAndGoToActivity throw error" + e.getMessage());
                        loadingLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSuccess(String path) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        if (path != null && !path.isEmpty()) {
                            if(!crop)
                                openActivityWithPath(activity, "path", path, code, isEraser);
                            else {
                                    CropImage.activity(UriUtils.file2Uri(FileUtils.getFileByPath(path)))
                                            .setMultiTouchEnabled(true)
                                            .setAllowRotation(false)
                                            .setAllowFlipping(false)
                                            .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                                            .start(CustomCreator.this, code);
                            }

                        }
                    }
                });
    }

    /**
     * Bound to gifImageView in onCreate, so a tap on a GIF background hides the sticker panel.
     */
    private void onSolidTextClick(View v) {
        hideStickerPanel();
    }

    /**
     * Checks both its own visibility flag and isAdded, so a quick second tap does not show the
     * same fragment twice.
     */
    private void onStickerButtonClick(View v) {
        if (stickerDialog != null && !stickerDialog.isDialogVisible() && !stickerDialog.isAdded()) {
            stickerDialog.show(getSupportFragmentManager(), "VPCreator");
        }
    }

    /**
     * Closes the preparing dialog and shows videoPath. videoPath is stamped anew by each
     * renderVideo, so every render writes its own file.
     */
    private void finishVideoRender() {
        if (videoRecorder != null) {
            loadingDialog.dismiss();
            MediaUtils.onFileSaved(videoPath, this);
        }
    }

    /**
     * Opens the solid-text panel in place of the menu and resets its input each time.
     */
    private void onSolidTextButtonClick(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.GONE);
        solidTextPanel.setVisibility(View.VISIBLE);
        resetSolidTextInput();
    }

    /**
     * Portrait ratios, where X is below Y, use the anchored layout and the others the centred one:
     * 9:16 and 2:3 are anchored, while 4:3, 1:1 and 16:9 are centred. The button label and the
     * frame's ratio follow the same entry.
     */
    private void applyAspectRatio(int index) {
        aspectRatioButton.setText(aspectRatios.get(index).getAspectRatioName());
        if (aspectRatios.get(index).getAspectRatioX() < aspectRatios.get(index).getAspectRatioY()) {
            setPreviewLayout(false);
        } else {
            setPreviewLayout(true);
        }
        aspectLayout.setAspectRatioWidth(aspectRatios.get(index).getAspectRatioX());
        aspectLayout.setAspectRatioHeight(aspectRatios.get(index).getAspectRatioY());
        YoYo.with(Techniques.Landing).playOn(aspectLayout);
    }

    /**
     * Trims trailing whitespace before the empty check. Empty input shows a toast and leaves the
     * panel open; otherwise the text becomes a solid text sticker, and performClick on the back
     * button reuses its close steps.
     */
    private void onSolidTextDone(View v) {
        ViewUtils.trimTrailingWhitespace(solidTextInput);
        if (!solidTextInput.getText().toString().isEmpty()) {
            solidTextProperties.setTextContent(solidTextInput.getText().toString());
            stickerView.addSolidText(this, getApplicationContext(), solidTextProperties, loadingLayout);
            solidTextBackButton.performClick();
        } else {
            ToastUtils.showShort(StringResolver.getString(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.string.add_txt));
        }
    }

    /**
     * Leaves the panel without adding anything; the typed text stays until the next open resets
     * it.
     */
    private void onSolidTextBack(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Switches between the GIF view and the still photoView. The effect and shapes buttons are
     * hidden while a GIF is shown, so effects cannot be opened from them over a GIF background.
     */
    private void setGifBackgroundVisible(boolean visible) {
        if (visible) {
            gifImageView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            effectButton.setVisibility(View.GONE);
            shapesButton.setVisibility(View.GONE);
        } else {
            photoView.setVisibility(View.VISIBLE);
            gifImageView.setVisibility(View.GONE);
            effectButton.setVisibility(View.VISIBLE);
            shapesButton.setVisibility(View.VISIBLE);
        }
    }

    private void onFontsClick(View v) {
        if (fontDialog != null && !fontDialog.isShowing()) {
            fontDialog.show();
        }
    }

    /**
     * Resets the input before the panel opens, so each new text starts empty with no style chosen.
     */
    private void onAddTextClick(View v) {
        resetTextInput();
        showTextStyles();
    }

    private void onTextBack(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With no style tapped, the first entry of textStyles is used; empty input shakes the field
     * and shows a toast.
     */
    private void onTextDone(View v) {
        ViewUtils.trimTrailingWhitespace(textInput);
        if (!textInput.getText().toString().isEmpty()) {
            if (selectedTextStyle == null) {
                stickerView.addStyledText(textInput.getText().toString(), this, getApplicationContext(), textStyles.get(0), loadingLayout);
            } else {
                stickerView.addStyledText(textInput.getText().toString(), this, getApplicationContext(), selectedTextStyle, loadingLayout);
            }
            textBackButton.performClick();
        } else {
            YoYo.with(Techniques.Shake).playOn(textInput);
            ToastUtils.showShort(StringResolver.getString(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.string.add_txt));
        }
    }

    /**
     * Needs text, because the 999 result adds this text right away with the newly saved style.
     */
    private void onCreateStyleClick(View v) {
        if (textInput != null && !textInput.getText().toString().isEmpty()) {
            MediaUtils.startActivityForResult(this, new TextMakerActivity(), 999);
        } else {
            YoYo.with(Techniques.Shake).playOn(textInput);
            ToastUtils.showShort(StringResolver.getString(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.string.add_txt));
        }
    }

    /**
     * The sheet's tag is "Retrowave" in retrowave mode and "VPCreator" otherwise.
     */
    private void onBackgroundClick(View v) {
        if (backgroundSheet != null && !backgroundSheet.isSheetVisible() && !backgroundSheet.isAdded()) {
            backgroundSheet.show(getSupportFragmentManager(), "retrowave".equalsIgnoreCase(type) ? "Retrowave" : "VPCreator");
        }
    }

    /**
     * Sets TEXT as the target; onColorSelected sends every target other than BACKGROUND to the
     * solid text input and properties.
     */
    private void onTextColorClick(View v) {
        colorTarget = ColorPickerDialog.ColorTarget.TEXT;
        if (colorPickerDialog != null && !colorPickerDialog.isShowing()) {
            colorPickerDialog.show();
        }
    }

    /**
     * Picks an image under 666; onMediaPicked sends it to the cropper under 5005, and that result
     * opens the shape dialog.
     */
    private void onShapesClick(View v) {
        mediaPicker.attachActivity(this).setRequestCode(666).launchPicker(MediaPicker.MediaType.PICTURES);
    }

    /**
     * Shows the bubble panel in place of the menu.
     */
    private void onAddBubbleClick(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.GONE);
        bubblePanel.setVisibility(View.VISIBLE);
    }

    private void onBubbleBack(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.VISIBLE);
        animateLanding();
    }

    /**
     * All five bubble editors return under 777 with the image path in the BUBBLE extra; the orange
     * and black ones share iOSBubbleActivity and differ only in the type extra.
     */
    private void onPixelBubbleClick(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.VISIBLE);
        MediaUtils.startActivityForResult(this, new PixelBubble(), 777);
    }

    private void onOrangeBubbleClick(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.VISIBLE);
        MediaUtils.startActivityWithExtra(this, new iOSBubbleActivity(), "type", "IOS_ORANGE", 777);
    }

    private void onBlackBubbleClick(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.VISIBLE);
        MediaUtils.startActivityWithExtra(this, new iOSBubbleActivity(), "type", "IOS_BLACK", 777);
    }

    private void onFbBubbleClick(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.VISIBLE);
        MediaUtils.startActivityForResult(this, new FacebookBubble(), 777);
    }

    private void onPinkBubbleClick(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.VISIBLE);
        MediaUtils.startActivityForResult(this, new PinkActivity(), 777);
    }

    /**
     * Picks an image under 1010; onMediaPicked passes it to FrameMakerActivity under 888, whose
     * FrameByUser path becomes a sticker.
     */
    private void onFrameClick(View v) {
        mediaPicker.attachActivity(this).setRequestCode(1010).launchPicker(MediaPicker.MediaType.PICTURES);
    }

    /**
     * Sets BACKGROUND as the target, so the picked colour replaces the background.
     */
    private void onBackgroundColorClick(View v) {
        colorTarget = ColorPickerDialog.ColorTarget.BACKGROUND;
        if (colorPickerDialog != null && !colorPickerDialog.isShowing()) {
            colorPickerDialog.show();
        }
    }

    /**
     * The generator is rebuilt on every save with the current stickerView size, and
     * onFirstChoice reads it afterwards. A visible GIF background or any GIF sticker leads to
     * the animation choice dialog; otherwise the view is captured and saved as a still image.
     */
    private void onSaveClick(View v) {
        gifGenerator = new GifGenerator(this, getApplicationContext(), stickerView, stickerView.getWidth(), stickerView.getHeight());
        if (gifImageView.getVisibility() == View.VISIBLE && gifBackground != null) {
            if (saveChoiceDialog != null && !saveChoiceDialog.isShowing()) {
                saveChoiceDialog.show(SaveChoiceDialog.SaveOption.SAVE_ANIMATION_OPTION);
            }
        } else if (gifGenerator.getGifStickers().size() > 0) {
            if (saveChoiceDialog != null && !saveChoiceDialog.isShowing()) {
                saveChoiceDialog.show(SaveChoiceDialog.SaveOption.SAVE_ANIMATION_OPTION);
            }
        } else if (gifGenerator.getGifStickers().size() == 0 && gifImageView.getVisibility() != View.VISIBLE) {
            // The sticker view is captured before saveImage runs.
            saveImage(new ViewBitmapCapture().captureStickerView(stickerView));
        }
    }

    /**
     * Builds the duotone list when the panel opens, so the previews use the current userBitmap.
     */
    private void onDuoToneClick(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.GONE);
        duoTonePanel.setVisibility(View.VISIBLE);
        setupDuoToneList();
    }

    /**
     * Discards the preview by restoring userBitmap from originalUserBitmap. After a Duotone Done
     * both hold the committed duotone, so Back keeps it.
     */
    private void onDuoToneBack(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.VISIBLE);
        userBitmap = originalUserBitmap;
        userPhotoView.setImageBitmap(userBitmap);
        animateLanding();
    }

    /**
     * A palette tapped at position 3 with two nonzero colours commits duoToneBitmap to userBitmap
     * and originalUserBitmap. Position 0, or no tap yet, goes through the back button, which
     * restores the original, and the closing steps below then run a second time.
     */
    private void onDuoToneDone(View v) {
        if (duoTonePosition != 0 && primaryColor != 0 && secondaryColor != 0) {
            userBitmap = duoToneBitmap;
            originalUserBitmap = duoToneBitmap;
            userPhotoView.setImageBitmap(duoToneBitmap);
        } else {
            duoToneBackButton.performClick();
        }
        hideConfigPanels();
        menuLayout.setVisibility(View.VISIBLE);
        animateLanding();
    }

    private void onRetroTextClick(View v) {
        if (retrowaveTextDialog != null && !retrowaveTextDialog.isShowing()) {
            retrowaveTextDialog.show();
        }
    }

    private void onStrokeTextClick(View v) {
        if (strokeTextDialog != null && !strokeTextDialog.isShowing()) {
            strokeTextDialog.show();
        }
    }

    /**
     * TextGenerator returns text, a font file name and a colour under 9090, which become a solid
     * text sticker.
     */
    private void onStylishTextClick(View v) {
        startActivityForResult(new Intent(this, TextGenerator.class), 9090);
    }

    /**
     * Opens the effect panel and rebuilds its list from the current background.
     */
    private void onEffectClick(View v) {
        hideConfigPanels();
        menuLayout.setVisibility(View.GONE);
        effectPanel.setVisibility(View.VISIBLE);
        setupEffectList();
    }

    /**
     * Drops any preview by showing originalBackgroundBitmap again.
     */
    private void onEffectBack(View v) {
        backgroundBitmap = originalBackgroundBitmap;
        photoView.setImageBitmap(backgroundBitmap);
        hideConfigPanels();
        menuLayout.setVisibility(View.VISIBLE);
        animateLanding();
    }

    /**
     * effectIndex 0, no effect, behaves like Back. Any other index makes the preview in
     * effectBitmap both the shown and the original background, so a later Back keeps it.
     */
    private void onEffectDone(View v) {
        if (effectIndex == 0) {
            effectBackButton.performClick();
        } else {
            backgroundBitmap = effectBitmap;
            originalBackgroundBitmap = effectBitmap;
            photoView.setImageBitmap(effectBitmap);
            hideConfigPanels();
            menuLayout.setVisibility(View.VISIBLE);
            animateLanding();
        }
    }

    private void onStickerViewClick(View v) {
        hideStickerPanel();
    }

    private void onWrapperClick(View v) {
        hideStickerPanel();
    }

    /**
     * Dismisses only while the sheet is both visible and added, so calling it after the sheet is
     * gone does nothing.
     */
    public void dismissBackgroundSheet() {
        if (backgroundSheet != null && backgroundSheet.isSheetVisible() && backgroundSheet.isAdded()) {
            backgroundSheet.dismiss();
        }
    }

    /**
     * Tries trimTransparent first, then cropToContent, and falls back to the untouched bitmap
     * when both return null. hasAlpha is applied to whichever bitmap is kept. Shapes and retrowave
     * text pass true; picked stickers, bubbles and stroke text pass false.
     */
    void addStickerBitmap(Bitmap bitmap, String path, boolean hasAlpha) {
        Bitmap trimmed = BitmapUtils.trimTransparent(bitmap);
        if (trimmed != null) {
            if (hasAlpha) {
                trimmed.setHasAlpha(true);
            }
            addBitmapSticker(trimmed, path);
        } else {
            Bitmap cropped = BitmapUtils.cropToContent(bitmap);
            if (cropped != null) {
                if (hasAlpha) {
                    cropped.setHasAlpha(true);
                }
                addBitmapSticker(cropped, path);
            } else {
                if (hasAlpha) {
                    bitmap.setHasAlpha(true);
                }
                addBitmapSticker(bitmap, path);
            }
        }
    }

    /**
     * true opens the cropper under 5005 with PNG output and no rotation or flipping; false opens
     * FrameMakerActivity under 888 with the file's absolute path.
     */
    public void openFrameOrCrop(File file, boolean crop) {
        if (crop) {
            CropImage.activity(UriUtils.file2Uri(file))
                    .setMultiTouchEnabled(true)
                    .setAllowRotation(false)
                    .setAllowFlipping(false)
                    .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                    .start(this, 5005);
        } else {
            Intent intent = new Intent(this, FrameMakerActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            startActivityForResult(intent, 888);
        }
    }

    /**
     * Clearing the icon list hides the sticker handles; onStickerClicked puts back the list built
     * in setupStickerIcons when a sticker is tapped again.
     */
    public void hideStickerPanel() {
        if (stickerView.getIcons().size() > 0) {
            stickerView.setIcons(new ArrayList<>());
        }
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches four icons: delete, zoom and flip with their own events, and a fourth whose release
     * toggles the sticker panel and rebinds its buttons to the touched view. The operation
     * listener keeps the aspect ratio button hidden while any sticker exists.
     */
    public void setupStickerIcons() {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this,
                maa.vaporwave_editor_glitch_vhs_trippy_pro.R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this,
                maa.vaporwave_editor_glitch_vhs_trippy_pro.R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this,
                maa.vaporwave_editor_glitch_vhs_trippy_pro.R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipIconEvent());
        StickerIcon panelIcon = new StickerIcon(ContextCompat.getDrawable(this,
                maa.vaporwave_editor_glitch_vhs_trippy_pro.R.drawable.sticker_ic_transparent_white_18dp), 2);
        panelIcon.setIconEvent(new StickerIconEvent() {
            // newDrawable makes a separate drawable from the shared constant state, and mutate
            // keeps later alpha changes on the copy from reaching the original. A drawable with no
            // constant state is not cloned.
            private void cloneSticker(StickerView view, View clicked) {
                Sticker currentSticker = (DrawableSticker) view.getCurrentSticker();
                Drawable drawable = view.getCurrentSticker().getDrawable();
                if (drawable.getConstantState() != null) {
                    Drawable copy = drawable.getConstantState().newDrawable().mutate();
                    Sticker clone = new DrawableSticker(copy);
                    clone.setFlippedVertically(currentSticker.isFlippedVertically());
                    clone.setFlippedHorizontally(currentSticker.isFlippedHorizontally());
                    view.addSticker(clone);
                    // place the copy slightly offset from the original
                    clone.setMatrix(currentSticker.getMatrix()).getMatrix().postTranslate(50.0F, 50.0F);
                    view.invalidate();
                }
            }

            private void flipSticker(StickerView view, View clicked) {
                view.flip(1);
            }

            // Text and generated stickers have no source file, so path is null and the drawable is
            // first saved as stickerImage.png; activity may be null here because crop is true. The
            // result comes back under 6006.
            private void cropSticker(StickerView view, View clicked) {
                if (view.getCurrentSticker() != null) {
                    Bitmap bitmap = ImageUtils.drawable2Bitmap(view.getCurrentSticker().getDrawable());
                    String path = !view.getCurrentSticker().isTextSticker() && !view.getCurrentSticker().isGenerated()
                            ? view.getCurrentSticker().getFilePath() : null;
                    openCropOrActivity(null, path, 6006, "stickerImage.png", bitmap, true, false);
                }
            }

            // EraserActivity is used only for its class. The result comes back under 4004 with the
            // edited file in the removedImage extra.
            private void eraseSticker(StickerView view, View clicked) {
                if (view.getCurrentSticker() != null) {
                    Bitmap bitmap = ImageUtils.drawable2Bitmap(view.getCurrentSticker().getDrawable());
                    String path = !view.getCurrentSticker().isTextSticker() && !view.getCurrentSticker().isGenerated()
                            ? view.getCurrentSticker().getFilePath() : null;
                    openCropOrActivity(new EraserActivity(), path, 4004, "removedImage.png", bitmap, false, true);
                }
            }

            // Runs when the panel icon is released. Each release toggles the panel and replaces
            // the button and seek bar listeners, so they act on the view passed in this call.
            @Override
            public void onActionUp(StickerView view, MotionEvent event) {
                // cropping, erasing and cloning are not offered for animated stickers
                if (view.getCurrentSticker() != null && view.getCurrentSticker().getDrawable() instanceof GifDrawable) {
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
                if (view.getCurrentSticker() != null) {
                    // setProgress runs before the listener is replaced, so the previous listener
                    // may see this change; it only writes the current sticker's own alpha back.
                    alphaSeekBar.setProgress(view.getCurrentSticker().getAlpha());
                }
                cloneStickerButton.setOnClickListener(v -> cloneSticker(view, v));
                flipButton.setOnClickListener(v -> flipSticker(view, v));
                cropButton.setOnClickListener(v -> cropSticker(view, v));
                removeBgButton.setOnClickListener(v -> eraseSticker(view, v));
                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                        if (view.getCurrentSticker() != null) {
                            view.getCurrentSticker().setAlpha(progress);
                            view.invalidate();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {}

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {}
                });
            }

            @Override
            public void onActionDown(StickerView view, MotionEvent event) {}

            @Override
            public void onActionMove(StickerView view, MotionEvent event) {}
        });
        // The same list object is put back by onStickerClicked after hideStickerPanel swaps in an
        // empty one.
        ArrayList icons = new ArrayList<>();
        icons.add(deleteIcon);
        icons.add(zoomIcon);
        icons.add(flipIcon);
        icons.add(panelIcon);
        stickerView.setIcons(icons);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setShowBorder(false);
        stickerView.setNeedToScale(true);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                // Once a sticker is placed the ratio can no longer be changed from the button.
                aspectRatioButton.setVisibility(View.GONE);
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                stickerView.remove(sticker);
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                }
                // The ratio button comes back only when the last sticker is gone.
                if (stickerView.getStickerCount() == 0) {
                    aspectRatioButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // Restores the handles hidden by hideStickerPanel and closes an open sticker
                // panel.
                if (stickerView.getIcons().isEmpty()) {
                    stickerView.setIcons(icons);
                }
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {}

            @Override
            public void onStickerDragFinished(Sticker sticker) {}

            @Override
            public void onStickerZoomFinished(Sticker sticker) {}

            @Override
            public void onStickerFlipped(Sticker sticker) {}

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {}

            @Override
            public void onStickerMoved(Sticker sticker) {}
        });
    }

    /**
     * Waits for glLayout's layout pass so renderVideo reads measured sizes; a side still measured
     * as 0 falls back to the background bitmap.
     */
    public void startVideoRender() {
        ViewLayoutHelper.afterLayout(glLayout, view -> renderVideo(view));
    }

    /**
     * Shows the saving dialog, hides sticker handles and panel when stickers exist, and writes on
     * the io scheduler. On the main thread it then dismisses the dialog and hands a non-empty path
     * to MediaUtils.onFileSaved; errors only log and close the dialog.
     */
    public void saveImage(Bitmap bitmap) {
        loadingDialog.show(StringResolver.getString(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.string.saving));
        if (stickerView != null && stickerView.getStickerCount() > 0) {
            hideStickerPanel();
        }
        Single.<String>create(emitter -> saveFrameBitmap(bitmap, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "saveTask throw error");
                        loadingLayout.setVisibility(View.INVISIBLE);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (path != null && !path.isEmpty()) {
                            MediaUtils.onFileSaved(path, CustomCreator.this);
                        }
                    }
                });
    }

    /**
     * background becomes applyEffectToBitmap's bmp and effectSource its def. The result only
     * replaces effectBitmap and the preview; backgroundBitmap changes only when Effect Done
     * commits it. A null result leaves the preview as it was.
     */
    public void applyEffectAsync(Bitmap effectSource, Bitmap background) {
        loadingLayout.setVisibility(View.VISIBLE);
        Single.<Bitmap>create(emitter -> applyEffectToBitmap(background, effectSource, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "setEffectSelected throw error" + e.getMessage());
                        loadingLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSuccess(Bitmap result) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        if (result != null) {
                            effectBitmap = result;
                            photoView.setImageBitmap(effectBitmap);
                            loadingLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * At most one branch runs, chosen by the count of GIF stickers and by whether the GIF
     * background is playing and visible. Two GIF stickers over a still background skip the first
     * two checks and start StickersGifTask; no GIF stickers with a playing, visible GIF background
     * start BackgroundGifTask; with neither, nothing is started.
     */
    @Override
    public void onFirstChoice() {
        if (gifGenerator.getGifStickers().size() > 0) {
            if (gifBackground != null && gifBackground.isPlaying() && gifImageView.getVisibility() == View.VISIBLE) {
                Log.d("SAVE_OPTION", "SAVE WITH GIF BACKGROUND AND GIF STICKERS");
                gifGenerator.new BackgroundAndStickersGifTask(getApplicationContext(), this, gifBackground).execute();
                return;
            }
        }
        if (gifGenerator.getGifStickers().size() == 0) {
            if (gifBackground != null && gifBackground.isPlaying() && gifImageView.getVisibility() == View.VISIBLE) {
                Log.d("SAVE_OPTION", "SAVE WITH GIF BACKGROUND AND NO GIF STICKERS");
                gifGenerator.new BackgroundGifTask(this, gifBackground).execute();
                return;
            }
        }
        if (gifGenerator.getGifStickers().size() > 0 && (gifBackground == null || !gifBackground.isPlaying() || gifImageView.getVisibility() != View.VISIBLE)) {
            Log.d("SAVE_OPTION", "SAVE WITH NO GIF BACKGROUND AND GIF STICKERS");
            gifGenerator.new StickersGifTask().execute();
        }
    }

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    /**
     * false does nothing; true closes the sticker dialog and picks an image under 7007, which
     * onMediaPicked adds as a sticker.
     */
    @Override
    public void onAddRequested(boolean requested) {
        if (requested) {
            if (stickerDialog != null && stickerDialog.isDialogVisible()) {
                stickerDialog.dismiss();
            }
            mediaPicker.attachActivity(this).setRequestCode(7007).launchPicker(MediaPicker.MediaType.PICTURES);
        }
    }

    /**
     * The picked GIF's bytes are decoded into a new GifDrawable and shown as the animated
     * background. The view switch and sheet dismissal run whether or not decoding succeeded.
     */
    @Override
    public void onStickerPicked(com.bumptech.glide.load.resource.gif.GifDrawable media, String name) {
        ByteBuffer buffer = media.getBuffer();
        try {
            gifBackground = new GifDrawable(buffer);
            gifImageView.setImageDrawable(gifBackground);
            gifBackground.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setGifBackgroundVisible(true);
        dismissBackgroundSheet();
    }

    /**
     * A null result from the shape dialog adds nothing.
     */
    @Override
    public void onShapeResult(Bitmap bitmap) {
        if (bitmap != null) {
            addStickerBitmap(bitmap, null, true);
        }
    }

    /**
     * Each GIF sticker frame asks for a redraw here, and invalidating the whole stickerView
     * repaints it with that frame.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        stickerView.invalidate();
        Log.d("VAPORGRAM", "invalidateDrawable: ");
    }

    /**
     * path is stored on the sticker, so a later crop or erase reuses the file instead of saving
     * the drawable.
     */
    @Override
    public void onBitmapSelected(Bitmap bitmap, String path) {
        addStickerBitmap(bitmap, path, false);
    }

    @Override
    public void onBitmapReady2(Bitmap bitmap) {
        addStickerBitmap(bitmap, null, true);
    }

    /**
     * reset sends the GIF background back to its first frame so the recording starts there; the
     * handles are hidden before the recording starts.
     */
    @Override
    public void onSecondChoice() {
        if (gifBackground != null) {
            gifBackground.reset();
        }
        hideStickerPanel();
        startVideoRender();
    }

    /**
     * BACKGROUND paints the colour through drawDrawableToBitmap with backgroundBitmap passed
     * along, then makes the result both current and original, shows the still view and recycles
     * the old GIF background. Any other target colours the solid text input and its properties.
     */
    @Override
    public void onColorSelected(int color) {
        if (colorTarget == ColorPickerDialog.ColorTarget.BACKGROUND) {
            ColorDrawable drawable = new ColorDrawable(color);
            Bitmap bitmap = new BitmapUtils().drawDrawableToBitmap(drawable, backgroundBitmap);
            backgroundBitmap = bitmap;
            originalBackgroundBitmap = bitmap;
            photoView.setImageBitmap(bitmap);
            setGifBackgroundVisible(false);
            if (gifBackground != null) {
                gifBackground.recycle();
            }
            animateLanding();
        } else {
            solidTextInput.setTextColor(color);
            solidTextProperties.setTextColor(color);
        }
    }

    /**
     * Only RESULT_OK is handled. Each request code comes from a launch in this class: 5005 shape
     * crop, 6006 sticker crop, 4004 eraser, 9090 stylish text, 999 new text style, 777 bubbles and
     * 888 frame maker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 34962) {
                // result of the media picker
                mediaPicker.handleResultWith(requestCode, resultCode, data, this, (file, uri, path, request) -> onMediaPicked(file, uri, path, request));
            } else if (requestCode == 5005) {
                if (data != null && data.getExtras() != null && data.getExtras() != null) {
                    CropImageView.ActivityResult result = CropImage.getActivityResult(data);
                    if (result != null) {
                        Uri uri = result.getUri();
                        // A crop result that arrives while the shape dialog is already open is
                        // dropped.
                        if (!shapeDialog.isShowing()) {
                            Bitmap bitmap = ImageUtils.getBitmap(UriUtils.uri2File(uri));
                            Glide.with(this).asBitmap().load(bitmap).dontAnimate().override(500, 500)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // The cropped image, loaded at 500 by 500, opens as a
                                            // circle when it has alpha and as a square otherwise.
                                            shapeDialog.show(resource,
                                                    resource.hasAlpha() ? ShapeDialog.Shape.CIRCLE : ShapeDialog.Shape.SQUARE);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable drawable) {}
                                    });
                        }
                    }
                }
            } else if (requestCode == 6006) {
                if (data != null && data.getExtras() != null && data.getExtras() != null) {
                    CropImageView.ActivityResult result = CropImage.getActivityResult(data);
                    if (result != null) {
                        String absolutePath = UriUtils.uri2File(result.getUri()).getAbsolutePath();
                        if (stickerView.getCurrentSticker() != null) {
                            // Matrix, flips and size are read now, because removeCurrentSticker
                            // runs before the Glide load in replaceStickerBitmap delivers the new
                            // bitmap.
                            Matrix matrix = stickerView.getCurrentSticker().getMatrix();
                            boolean flipVertical = stickerView.getCurrentSticker().isFlippedVertically();
                            replaceStickerBitmap(absolutePath, false, stickerView.getCurrentSticker().isFlippedHorizontally(), flipVertical,
                                    stickerView.getCurrentSticker().getWidth(), stickerView.getCurrentSticker().getHeight(), matrix);
                            stickerView.removeCurrentSticker();
                        }
                    }
                }
            } else if (requestCode == 9090) {
                if (data != null && data.getExtras() != null && data.getExtras() != null) {
                    String text = (String) data.getExtras().get("text");
                    String font = (String) data.getExtras().get("font");
                    int color = (Integer) data.getExtras().get("color");
                    TextSolidProperties properties = new TextSolidProperties();
                    properties.setTextContent(text);
                    // The font is looked up under fonts/, so a returned name "x.ttf" loads
                    // fonts/x.ttf.
                    properties.setTextFont(FontLoader.loadFont(getApplicationContext(), "fonts/" + font));
                    properties.setTextColor(color);
                    stickerView.addSolidText(this, getApplicationContext(), properties, loadingLayout);
                }
            } else if (requestCode == 4004) {
                if (data != null && data.getExtras() != null) {
                    String path = (String) data.getExtras().get("removedImage");
                    if (path != null && stickerView.getCurrentSticker() != null) {
                        Matrix matrix = stickerView.getCurrentSticker().getMatrix();
                        boolean flipVertical = stickerView.getCurrentSticker().isFlippedVertically();
                        replaceStickerBitmap(path, false, stickerView.getCurrentSticker().isFlippedHorizontally(), flipVertical,
                                stickerView.getCurrentSticker().getWidth(), stickerView.getCurrentSticker().getHeight(), matrix);
                        stickerView.removeCurrentSticker();
                    }
                }
            } else if (requestCode == 999) {
                // Rebuilds textStyles as presets plus the freshly read user styles; the new text
                // sticker uses the last entry of that list.
                userTextStyles = preferenceStore.getTextStyles("ListTextStylesByUser");
                textStyles.clear();
                textStyles.addAll(TextStylePresets.createPresets(getApplicationContext()));
                textStyles.addAll(userTextStyles);
                stickerView.addStyledText(textInput.getText().toString(), this, getApplicationContext(),
                        textStyles.get(textStyles.size() - 1), loadingLayout);
                hideConfigPanels();
                menuLayout.setVisibility(View.VISIBLE);
            } else if (requestCode == 777) {
                if (data != null && data.getExtras() != null) {
                    String bubblePath = (String) data.getExtras().get("BUBBLE");
                    if (bubblePath != null) {
                        // Both Glide caches are skipped, so a bubble file rewritten under the same
                        // path is read fresh.
                        Glide.with(this).asBitmap().load(bubblePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        addStickerBitmap(resource, bubblePath, false);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable drawable) {}
                                });
                    }
                    hideConfigPanels();
                    menuLayout.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 888 && data != null && data.getExtras() != null) {
                String framePath = (String) data.getExtras().get("FrameByUser");
                if (framePath != null) {
                    // The overlay shown here is hidden by addBitmapSticker once the frame is added
                    // as a sticker.
                    loadingLayout.setVisibility(View.VISIBLE);
                    addBitmapSticker(ImageUtils.getBitmap(framePath), framePath);
                }
            }
        } else {
            Log.d("VAPORGRAM", "The back button pressed");
        }
    }

    /**
     * Closes the first visible panel in this order: effect, bubble, text, solid text. With none of
     * these open it asks through the exit dialog before leaving.
     */
    @Override
    public void onBackPressed() {
        if (effectPanel.getVisibility() == View.VISIBLE) {
            effectBackButton.performClick();
        } else if (bubblePanel.getVisibility() == View.VISIBLE) {
            bubbleBackButton.performClick();
        } else if (textPanel.getVisibility() == View.VISIBLE) {
            textBackButton.performClick();
        } else if (solidTextPanel.getVisibility() == View.VISIBLE) {
            solidTextBackButton.performClick();
        } else {
            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.show();
            }
        }
    }

    /**
     * initViews has to run first; type is read after it. The background loads asynchronously: in
     * retrowave mode its target also loads the photo from the path extra and starts
     * ImageFilterTask with fixed colours, which later hides the overlay; otherwise the target
     * hides it directly.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.layout.activity_vp_creator);
        ScreenUtils.setFullScreen(this);
        initViews();
        type = getIntent().getStringExtra("type");
        if (type != null && type.equalsIgnoreCase("retrowave")) {
            retroTextButton.setVisibility(View.VISIBLE);
            frameButton.setVisibility(View.GONE);
            duoToneButton.setVisibility(View.VISIBLE);
            titleView.setText(StringResolver.getString(maa.vaporwave_editor_glitch_vhs_trippy_pro.R.string.retrowave));
            userPhotoView.setVisibility(View.VISIBLE);
            userPhotoPath = getIntent().getStringExtra("path");
        }
        closeButton.setOnClickListener(v -> onBackClick(v));
        Glide.with(getApplicationContext()).asBitmap()
                .load("retrowave".equalsIgnoreCase(type) ? maa.vaporwave_editor_glitch_vhs_trippy_pro.R.drawable.bgr
                        : maa.vaporwave_editor_glitch_vhs_trippy_pro.R.drawable.bg)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        backgroundBitmap = resource;
                        originalBackgroundBitmap = backgroundBitmap;
                        if ("retrowave".equalsIgnoreCase(type)) {
                            userBitmap = ImageUtils.getBitmap(userPhotoPath);
                            originalUserBitmap = userBitmap;
                            userPhotoView.setImageBitmap(userBitmap);
                            new ImageFilterTask().execute(BitmapUtils.applyColorFilter(userBitmap, 7014343, 13881558));
                        } else {
                            loadingLayout.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.GONE);
                            wrapperLayout.setVisibility(View.VISIBLE);
                            animateLanding();
                        }
                        // photoView gets the default background in both modes, after the
                        // mode-specific steps.
                        photoView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {}
                });
        // The order sets the button's cycle; index 0, 9:16, is applied first by
        // applyAspectRatio(0).
        aspectRatios.add(new AspectRatio(9, 16, "9:16"));
        aspectRatios.add(new AspectRatio(4, 3, "4:3"));
        aspectRatios.add(new AspectRatio(1, 1, "1:1"));
        aspectRatios.add(new AspectRatio(16, 9, "16:9"));
        aspectRatios.add(new AspectRatio(2, 3, "2:3"));
        setPreviewLayout(false);
        applyAspectRatio(0);
        aspectRatioButton.setOnClickListener(v -> onAspectRatioClick(v));
        backgroundButton.setOnClickListener(v -> onBackgroundClick(v));
        colorButton.setOnClickListener(v -> onBackgroundColorClick(v));
        effectButton.setOnClickListener(v -> onEffectClick(v));
        effectBackButton.setOnClickListener(v -> onEffectBack(v));
        effectDoneButton.setOnClickListener(v -> onEffectDone(v));
        stickerView.setOnClickListener(v -> onStickerViewClick(v));
        wrapperLayout.setOnClickListener(v -> onWrapperClick(v));
        photoView.setOnClickListener(v -> onPhotoClick(v));
        gifImageView.setOnClickListener(v -> onSolidTextClick(v));
        stickerButton.setOnClickListener(v -> onStickerButtonClick(v));
        solidTextButton.setOnClickListener(v -> onSolidTextButtonClick(v));
        solidTextDoneButton.setOnClickListener(v -> onSolidTextDone(v));
        solidTextBackButton.setOnClickListener(v -> onSolidTextBack(v));
        fontsButton.setOnClickListener(v -> onFontsClick(v));
        addTextButton.setOnClickListener(v -> onAddTextClick(v));
        textBackButton.setOnClickListener(v -> onTextBack(v));
        textDoneButton.setOnClickListener(v -> onTextDone(v));
        createStyleButton.setOnClickListener(v -> onCreateStyleClick(v));
        textColorButton.setOnClickListener(v -> onTextColorClick(v));
        shapesButton.setOnClickListener(v -> onShapesClick(v));
        addBubbleButton.setOnClickListener(v -> onAddBubbleClick(v));
        bubbleBackButton.setOnClickListener(v -> onBubbleBack(v));
        pixelBubbleView.setOnClickListener(v -> onPixelBubbleClick(v));
        orangeBubbleView.setOnClickListener(v -> onOrangeBubbleClick(v));
        blackBubbleLayout.setOnClickListener(v -> onBlackBubbleClick(v));
        fbBubbleLayout.setOnClickListener(v -> onFbBubbleClick(v));
        pinkBubbleLayout.setOnClickListener(v -> onPinkBubbleClick(v));
        frameButton.setOnClickListener(v -> onFrameClick(v));
        saveButton.setOnClickListener(v -> onSaveClick(v));
        duoToneButton.setOnClickListener(v -> onDuoToneClick(v));
        duoToneBackButton.setOnClickListener(v -> onDuoToneBack(v));
        duoToneDoneButton.setOnClickListener(v -> onDuoToneDone(v));
        retroTextButton.setOnClickListener(v -> onRetroTextClick(v));
        addStrokeTextButton.setOnClickListener(v -> onStrokeTextClick(v));
        addStylishTextButton.setOnClickListener(v -> onStylishTextClick(v));
    }

    /**
     * Dismisses each dialog and sheet that is still showing, so none stays attached to the
     * finished activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
            colorPickerDialog.dismiss();
        }
        if (fontDialog != null && fontDialog.isShowing()) {
            fontDialog.dismiss();
        }
        if (shapeDialog != null && shapeDialog.isShowing()) {
            shapeDialog.dismiss();
        }
        if (saveChoiceDialog != null && saveChoiceDialog.isShowing()) {
            saveChoiceDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (stickerDialog != null && stickerDialog.isDialogVisible()) {
            stickerDialog.dismiss();
        }
        if (backgroundSheet != null && backgroundSheet.isSheetVisible()) {
            backgroundSheet.dismiss();
        }
        if (retrowaveTextDialog != null && retrowaveTextDialog.isShowing()) {
            retrowaveTextDialog.dismiss();
        }
    }

    /**
     * The chosen font goes both to the input, for preview, and to solidTextProperties, which
     * onSolidTextDone uses.
     */
    @Override
    public void onFontApplied(Typeface typeface, String name) {
        solidTextInput.setTypeface(typeface);
        solidTextProperties.setTextFont(typeface);
    }

    /**
     * Frame runnables are posted on stickerView, and unscheduleDrawable removes them from that
     * same view, so both methods must use one view. The drawable gives an uptime to run at, so
     * the delay is the time left until then.
     */
    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        stickerView.postDelayed(runnable, when - SystemClock.uptimeMillis());
        Log.d("VAPORGRAM", "schedule Drawable: ");
    }

    /**
     * A null bitmap adds nothing; otherwise the bitmap becomes a sticker with no file path, so
     * crop and erase save it first.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            addStickerBitmap(bitmap, null, false);
        }
    }

    /**
     * true returns to MainActivity and finishes this screen; false keeps editing.
     */
    @Override
    public void onExitConfirmed(boolean exit) {
        if (exit) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        stickerView.removeCallbacks(runnable);
        Log.d("VAPORGRAM", "unschedule Drawable: ");
    }

    /**
     * Works like addGifSticker, but decodes from the picked GIF's buffer; this activity becomes
     * the callback so the sticker animates.
     */
    @Override
    public void onGifSelected(com.bumptech.glide.load.resource.gif.GifDrawable media) {
        try {
            Drawable drawable = new GifDrawable(media.getBuffer());
            drawable.setCallback(this);
            stickerView.addSticker(new DrawableSticker(drawable));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the picker under 111, which onMediaPicked treats as a new background, and closes
     * the sheet.
     */
    @Override
    public void onCloseRequested() {
        mediaPicker.attachActivity(this).setRequestCode(111).launchPicker(MediaPicker.MediaType.PICTURES);
        dismissBackgroundSheet();
    }

    /**
     * The original is a mutable ARGB_8888 copy, so here the current and original backgrounds are
     * separate bitmaps.
     */
    @Override
    public void onBitmapPicked(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        originalBackgroundBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        photoView.setImageBitmap(bitmap);
        setGifBackgroundVisible(false);
        dismissBackgroundSheet();
        animateLanding();
    }

    }

/*
 * Runs a collage editor screen: a background (still image, GIF or flat colour) sits in a
 * fixed-aspect frame under a StickerView holding bitmap, GIF and text stickers, and in retrowave
 * mode a user photo view gets duotone and layered colour processing. Toolbar clicks open one
 * config panel at a time, and K0 hides every panel before another is shown. Pickers, dialogs and
 * child activities report back through the listener interfaces and through onActivityResult, which
 * branches on request code. The background is tracked in three bitmaps (current, undo point,
 * effect preview), and the retrowave photo follows the same pattern with previewBitmap,
 * lastPreviewBitmap and blendedBitmap. Saving either captures the sticker view as a still image
 * or, after the save dialog, hands off to AnimationBuilder tasks; onSaveClicked must run first
 * because it builds the builder that onSaveSelected reads.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities;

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

import androidx.appcompat.app.c;
import androidx.recyclerview.widget.RecyclerView;

import cn.ezandroid.ezfilter.core.environment.TextureFitView;
import cn.ezandroid.ezfilter.view.glview.GLRelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.j;
import com.blankj.utilcode.util.k;
import com.blankj.utilcode.util.v;
import com.blankj.utilcode.util.w;
import com.blankj.utilcode.util.y;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import m.a.a.c.f;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.popups.dialogs.ColorPicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.popups.dialogs.DuotonePresenter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.popups.dialogs.ExitDialog;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.popups.dialogs.FontPickerDialog;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.popups.dialogs.LoadingDialog;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.popups.dialogs.SaveAnimationDialog;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.popups.dialogs.ShapeCropDialog;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.popups.dialogs.StrokeTextDialog;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.popups.sheets.BackgroundPickerSheet;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.popups.sheets.FramePickerSheet;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.aspectRatio.FixedAspectRatioRelativeLayout;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropBitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImageView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.movableimageview.MovableImageView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.richtext.DefaultTextStyles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.DeleteIconAction;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.DrawableSticker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.FlipIconAction;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.ScaleIconAction;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.Sticker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerIcon;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerIconEvent;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityLauncher;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.AnimationBuilder;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.AppLinks;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FileCreator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ImagePicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ImageSaver;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.KeyboardUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PrefsHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.StickerTools;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.adapters.DuoToneAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.adapters.EffectAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.adapters.TextStyleAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.duotone.DuoToneType;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.filters.BlendFilterFactory;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.filters.GrayscaleHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.filters.ToneHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.measure.ScreenSize;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.AspectRatio;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextSolidProperties;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.storage.ImageStorage;

import n.d.a.a.d;

import pl.droidsonroids.gif.GifImageView;

public class CustomCreator extends c  implements ExitDialog.ExitDialogListener ,
                                                  BackgroundPickerSheet.BackgroundPickerListener ,
                                                  ColorPicker.ColorPickerListener ,
                                                  FramePickerSheet.PhotoSourceListener ,
                                                  Drawable.Callback ,
                                                  ShapeCropDialog.ShapeCropListener ,
                                                  FontPickerDialog.FontPickerListener ,
                                                  SaveAnimationDialog.SaveAnimationListener ,
                                                  DuotonePresenter.DuotoneListener ,
                                                  StrokeTextDialog.StrokeTextListener
{
    /**
     * Passed to v.b in captureStickerView and used as the source of the render chain in
     * startVideoRender.
     */
    private GLRelativeLayout glLayout;
    /**
     * Model behind the solid-text panel. Colour and font picks update it together with
     * solidQueryEditText, so the sticker built in onSolidTextDone matches the preview;
     * resetSolidText resets both each time the panel opens.
     */
    private TextSolidProperties solidText;
    private ProgressBar progressBar;
    private StickerView stickerView;
    private GifImageView gifImageView;
    private EditText queryEditText;
    private ImageButton createStyleButton;
    private RecyclerView textStyleRecycler;
    /**
     * One picker shared by every pick. Each caller sets the activity and the source before pick,
     * and the request code passed to pick (111, 7007, 666 or 1010) decides in onMediaPicked
     * whether the file becomes the background, a sticker, a shape crop or a frame.
     */
    private ImagePicker mediaPicker;
    private MovableImageView userPhotoView;
    private ImageButton duotoneButton;
    private ImageView saveView;
    private Button aspectRatioButton;
    private ImageButton colorButton , stickerButton , colorsButton , retroTextButton;
    private ImageButton bgButton;
    private ColorPicker colorPicker;
    /**
     * Set just before the colour picker is shown, so onColorPicked knows what to recolour.
     * BACKGROUND repaints the background; any other value tints the solid text.
     */
    private ColorPicker.Target colorTarget;
    private BackgroundPickerSheet backgroundSheet;
    private String retroImagePath;
    private ImageButton effectButton;
    private RecyclerView effectRecycler;
    private RecyclerView duoToneRecycler;
    /**
     * Rebuilt on every startVideoRender call; the instance created first there is replaced by the
     * result of the m.a.a.b chain a few lines later.
     */
    private f renderSession;
    /**
     * Taken from the render session's renderer list in startVideoRender, and the last matching
     * renderer in that list wins. The timer and N2 act only while it is non-null.
     */
    private m.a.a.e.a.c videoLayer;
    private String videoPath;
    /**
     * Background currently shown in fullImageView, and the source for every effect. The effect
     * preview never replaces it; only onEffectDone and the background setters do.
     */
    private Bitmap backgroundBitmap;
    /**
     * Output of the most recent ProcessImageTask run. onDuoToneDone promotes it to previewBitmap.
     */
    private Bitmap blendedBitmap;
    /**
     * Retrowave photo that duotone choices start from. Position 0 in the duotone list puts it back
     * on screen unchanged.
     */
    private Bitmap previewBitmap;
    /**
     * Restore point for restorePreviousImage. It moves forward only in onCreate and in
     * onDuoToneDone.
     */
    private Bitmap lastPreviewBitmap;
    /**
     * Undo point for the effect panel; onEffectBack copies it back into backgroundBitmap. Most
     * setters point it at the same object as backgroundBitmap, but onBackgroundPicked stores a
     * separate mutable ARGB_8888 copy.
     */
    private Bitmap originalBackgroundBitmap;
    /**
     * Last result delivered by applyEffect. It is shown as a preview, and onEffectDone commits it
     * to both background fields.
     */
    private Bitmap effectBitmap ;
    /**
     * One GPUImage instance, shared by ToneHelper and by the blend branch of applyEffectTask.
     */
    private jp.co.cyberagent.android.gpuimage.b gpuImage;
    private LinearLayout effectConfig , stickerPanel , bubbleConfig , textConfig , textSolidConfig;
    private ImageView effectBackView , duoToneBackView;
    private ImageView effectDoneView , duoToneDoneView;
    private RelativeLayout relativeLayoutWrapper;
    /**
     * effectType holds the effect list position: 0 passes the background through, 1 is grayscale,
     * 2 is ToneHelper, and anything higher blends a downloaded overlay. duotoneIndex is the last
     * duotone list position, where 0 means no duotone.
     */
    private int effectType = 0 , duotoneIndex;
    private ExitDialog exitDialog;
    /**
     * Lets ProcessImageTask fit the photo to its view and enable rotation only for its first
     * result. Later results only swap the bitmap, so the user's placement is kept.
     */
    private boolean firstRun = true ;
    private FixedAspectRatioRelativeLayout fixedAspectLayout;
    private ArrayList<AspectRatio> aspectRatios;
    /**
     * Index into aspectRatios. cycleAspectRatio wraps it back to 0 after the last entry.
     */
    private int aspectRatioIndex = 0;
    private ImageButton cropButton;
    private ImageButton removeBgButton;
    private ImageButton flipButton;
    private SeekBar alphaSeekBar;
    private ImageButton cloneStickerButton;
    private PrefsHelper prefsHelper;
    /**
     * GIF drawable of the GIF background. It stays referenced after the user switches to a still
     * background, which is why the save logic also checks gifImageView visibility.
     */
    private pl.droidsonroids.gif.b gifBackground;
    private FramePickerSheet stickerSheet;
    private ImageButton addTextButton;
    private ImageButton addBubbleButton;
    private ImageView pixelBubbleView , orangeBubbleView  , bubbleBackView;
    private RelativeLayout menuLayout , blackBubbleView  , pinkBubbleView  , fbBubbleView ;
    private ImageView textBackView , textDoneView;
    /**
     * Null until a style row is tapped. While it is null, onTextDone falls back to
     * textStyles.get(0), and resetTextInput clears it each time the text panel opens.
     */
    private TextStyleProperties selectedTextStyle = null;
    /**
     * Styles stored under the ListTextStylesByUser key. They are appended after the defaults, so
     * the newest saved style ends up last in textStyles.
     */
    private ArrayList<TextStyleProperties> userTextStyles;
    private LoadingDialog loadingDialog;
    private EditText solidQueryEditText;
    /**
     * Colours of the last non-zero duotone choice. onDuoToneDone treats either one being 0 as
     * "nothing chosen".
     */
    private int duotoneColor1 = 0 , duotoneColor2 = 0;
    private LinearLayout duoToneConfig;
    private TextureFitView renderView;
    private FrameLayout loadingLayout;
    private FontPickerDialog fontPickerDialog;
    private ShapeCropDialog shapeCropPresenter;
    private ImageButton shapesCropperButton;
    /**
     * The type intent extra. The value "retrowave", compared without case, shows the photo,
     * duotone and retro text tools, hides the frame tool and loads a different default background.
     */
    private String creatorType;
    private TextView title;
    /**
     * Built fresh in each onSaveClicked from the sticker view's current width and height.
     * onSaveSelected dereferences it, so it is only valid after a save click.
     */
    private AnimationBuilder animationBuilder;
    private SaveAnimationDialog savePresenter;
    private DuotonePresenter duotonePresenter;
    private StrokeTextDialog retroTextPresenter;

    /**
     * Dispatches a picked file on the code that was given to mediaPicker.pick. 111 sets the
     * background, 7007 adds a sticker, 666 sends the file to the cropper, and 1010 sends it to the
     * frame maker. Any other code is ignored.
     */
    private void onMediaPicked(File file, Uri uri, String packageName, int requestCode)
    {
        if (requestCode == 111)
        {
            Uri uri1 = y.b(file);
            // The extension decides the background type: a .gif file plays in gifImageView, and
            // the still-image branch below is skipped.
            if (file.getName().endsWith(".gif"))
            {
                try
                {
                    gifBackground = new pl.droidsonroids.gif.b(file);
                    gifImageView.setImageDrawable(gifBackground);
                    gifBackground.start();
                    showBackgroundGif(true);
                    playLandingAnimation();
                }
                catch (IOException e1)
                {
                    // If the GIF cannot be opened, the stack trace is printed and the previous
                    // background stays on screen.
                    e1.printStackTrace();
                }
            }
            else
            {
                Bitmap pickedBitmap = k.e(y.e(uri1).getAbsolutePath());
                // Both fields point at the same picked bitmap, so leaving the effect panel with
                // back returns to this image.
                backgroundBitmap = pickedBitmap;
                originalBackgroundBitmap = pickedBitmap;
                fullImageView.setImageBitmap(pickedBitmap);
                showBackgroundGif(false);
                playLandingAnimation();
            }
        }
        else if (requestCode == 7007)
        {
            // Any path ending in gif becomes an animated sticker. Everything else goes through the
            // bitmap sticker path and keeps its file path as the sticker source, which later crop
            // and erase actions reuse.
            if (!file.getAbsolutePath().endsWith("gif"))
            {
                Bitmap bitmap = k.e(file.getAbsolutePath());
                addStickerFromBitmap(bitmap, file.getAbsolutePath(), false);
            }
            else
            {
                addGifSticker(file.getAbsolutePath());
            }
        }
        else if (requestCode == 666)
        {
            // 666 comes from the shape cropper button. Passing true sends the file to CropImage,
            // and its result returns as 5005.
            openCropOrFrame(file, true);
        }
        else if (requestCode == 1010)
        {
            // 1010 comes from the frame button. Passing false opens FrameMakerActivity, and its
            // result returns as 888.
            openCropOrFrame(file, false);
        }
    }

    @Override
    public void onPhotoSourceSelected(boolean isGallery)
    {
        // Only the gallery choice is handled. The sticker sheet is dismissed if it is showing,
        // then the pick uses 7007 so the result becomes a sticker.
        if (isGallery)
        {
            if (stickerSheet != null) {
                if ((stickerSheet.isShowing()) && (stickerSheet != null)) {
                    stickerSheet.dismiss();
                }}
            mediaPicker.setActivity(this);
            mediaPicker.setSource(ImagePicker.Source.PICTURES);
            mediaPicker.pick(7007);
        }
    }

    @Override
    public void onImageBitmapPicked(Bitmap bitmap)
    {
        // A null bitmap is ignored. Any other bitmap becomes a sticker with no source path and its
        // alpha flag left as it is.
        if (bitmap != null)
        {
            addStickerFromBitmap(bitmap, null, false);
        }
    }

    @Override
    public void onShapeBitmapPicked(Bitmap bitmap)
    {
        // Passing true makes addStickerFromBitmap mark whichever bitmap it settles on as having
        // alpha.
        if (bitmap != null)
        {
            addStickerFromBitmap(bitmap, null, true);
        }
    }

    @Override
    public void onShapeCropped(Bitmap bitmap, String sourcePath)
    {
        // Keeps the crop's source path on the sticker and does not force the alpha flag.
        addStickerFromBitmap(bitmap, sourcePath, false);
    }

    @Override
    public void onGifFileLoaded(com.bumptech.glide.load.q.h.c gifDrawable)
    {
        // Wraps the data returned by gifDrawable.c() in a new GIF drawable whose callback is this
        // activity. Its frame updates then reach invalidateDrawable and scheduleDrawable, which
        // redraw the sticker view.
        try
        {
            Drawable drawable = new pl.droidsonroids.gif.b(gifDrawable.c());
            drawable.setCallback(this);
            stickerView.addSticker(new DrawableSticker(drawable));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStrokeBitmapPicked(Bitmap bitmap)
    {
        // Stroke text arrives as a bitmap and is added like a shape sticker, with alpha forced on.
        addStickerFromBitmap(bitmap, null, true);
    }

    @Override
    public void onClearAllRequested()
    {
        // The GIF background, if any, gets i() first. Sticker handles are then removed before
        // captureStickerView starts, so they do not appear in the recording.
        pl.droidsonroids.gif.b gif = gifBackground;
        if (gif != null)
        {
            gif.i();
        }
        clearStickerIcons();
        captureStickerView();
    }

    @Override
    public void onBitmapPickedFromPath(com.bumptech.glide.load.q.h.c gifDrawable , String path)
    {
        // Builds a new GIF background from the loaded GIF's buffer. If that throws, the GIF view
        // is still shown and the sheet still closed, so gifImageView keeps whatever it showed
        // before.
        ByteBuffer buffer = gifDrawable.c();
        try
        {
            gifBackground = new pl.droidsonroids.gif.b(buffer);
            gifImageView.setImageDrawable(gifBackground);
            gifBackground.start();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        showBackgroundGif(true);
        dismissBackgroundSheet();
    }

    @Override
    public void onColorPicked(int color)
    {
        // For the background, the colour becomes a bitmap through BitmapUtils.drawableToBitmap,
        // with the current background passed along. The result becomes both the current and the
        // undo background, the GIF view is hidden, and any GIF background gets h(). Any other
        // target tints the solid text preview and its model.
        if (colorTarget == ColorPicker.Target.BACKGROUND)
        {

            ColorDrawable colorDrawable = new ColorDrawable(color);
            BitmapUtils bitmapUtils = new BitmapUtils();
            Bitmap colorBitmap = bitmapUtils.drawableToBitmap(colorDrawable, backgroundBitmap);
            backgroundBitmap = colorBitmap;
            originalBackgroundBitmap = colorBitmap;
            fullImageView.setImageBitmap(colorBitmap);
            showBackgroundGif(false);
            if (gifBackground != null)
            {
                gifBackground.h();
            }
            playLandingAnimation();

        }
        else
        {
            solidQueryEditText.setTextColor(color);
            solidText.setTextColor(color);
        }
    }

    @Override
    public void onFontPicked(Typeface typeface, String str)
    {
        // Updates both the preview EditText and the solid text model, so the sticker built later
        // uses the same font.
        solidQueryEditText.setTypeface(typeface);
        solidText.setTextFont(typeface);
    }

    private ArrayList<TextStyleProperties> textStyles;

    private void showBubbleMenu(View view)
    {
        // Closes every config panel and swaps the main menu for the bubble picker.
        K0();
        menuLayout.setVisibility(View.GONE);
        bubbleConfig.setVisibility(View.VISIBLE);
    }

    private void loadDuoToneList()
    {
        // A new adapter is built each time the panel opens and is given the current previewBitmap,
        // so a committed duotone becomes the base shown in the next list. Taps go to
        // onFilterSelected.
        DuoToneAdapter duoToneAdapter = new DuoToneAdapter(getApplicationContext(), Arrays.asList(DuoToneType.values()),
                (view, duoTone, selectedIndex) -> onFilterSelected(view, duoTone, selectedIndex), previewBitmap);

        duoToneRecycler.setAdapter(duoToneAdapter);
    }

    private void loadEffectList()
    {
        // Rebuilt each time with the current backgroundBitmap. A tap reports a url and a position
        // to onBackgroundSelected.
        EffectAdapter bgAdapter = new EffectAdapter(getApplicationContext(),
                (url, position) -> onBackgroundSelected(url, position), backgroundBitmap);

        effectRecycler.setAdapter(bgAdapter);
    }

    private void showMenuAnimated(View view)
    {
        // Back button of the bubble panel: closes all panels and brings the main menu back with
        // the landing animation.
        K0();
        menuLayout.setVisibility(View.VISIBLE);
        playLandingAnimation();
    }

    private void addGifSticker(String sourcePath)
    {
        // The callback is set to this activity before the sticker is added, so the GIF's frames
        // drive redraws of the sticker view. If the file cannot be read, no sticker is added.
        try
        {
            Drawable gifDrawable = new pl.droidsonroids.gif.b(sourcePath);
            gifDrawable.setCallback(this);
            stickerView.addSticker(new DrawableSticker(gifDrawable));
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
    }

    private void addBitmapSticker(Bitmap resourceDrawable, String sourcePath)
    {
        // Wraps the drawable that k.a returns for the bitmap in a sticker and records sourcePath,
        // which may be null. cropSticker and removeBackground later read that path.
        Drawable mutatedDrawable = k.a(resourceDrawable);
        Sticker bitmapSticker = new DrawableSticker(mutatedDrawable);
        bitmapSticker.setSourcePath(sourcePath);
        stickerView.addSticker(bitmapSticker);
    }

    private void openPixelBubble(View view)
    {
        // Every bubble screen uses request code 777 and returns a BUBBLE path. The main menu is
        // shown again before the screen launches.
        K0();
        menuLayout.setVisibility(View.VISIBLE);
        ActivityLauncher.startForResult(this, new PixelBubble(), 777);
    }

    private void loadTextStyleList()
    {
        // The adapter is built over textStyles as it is at this moment, so styles added later
        // appear only the next time the panel opens.
        TextStyleAdapter textStyleAdapter = new TextStyleAdapter(
                getApplicationContext(),
                textStyles,
                (textStyleProperties, selectedIndex) -> onTextStyleSelected(textStyleProperties, selectedIndex)
        );

        K0();
        menuLayout.setVisibility(View.GONE);
        textConfig.setVisibility(View.VISIBLE);
        textStyleRecycler.setAdapter(textStyleAdapter);
    }

    private void loadBackgroundFromUrl(String url)
    {
        // Loads the effect overlay from url with Glide. When the bitmap arrives in d, it is passed
        // to applyEffect as the overlay, with backgroundBitmap as the source. The other callback
        // is empty.
        com.bumptech.glide.i<Bitmap> request = com.bumptech.glide.b.u(this).m();
        request.x0(url);
        request.n0(new com.bumptech.glide.p.l.c<Bitmap>()
        {
            @Override
            public void d(Bitmap bitmap, com.bumptech.glide.p.m.b<? super Bitmap> transition)
            {
                applyEffect(bitmap , backgroundBitmap);
            }

            @Override
            public void i(Drawable drawable) {

            }
        });
    }

    private void playLandingAnimation() {
        // Every background, ratio or photo change ends with this animation on the fixed-aspect
        // frame.
        YoYo.with(Techniques.Landing).playOn(fixedAspectLayout);
    }

    private void openOrangeBubble(View view)
    {
        K0();
        menuLayout.setVisibility(View.VISIBLE);
        // Same flow as the other bubbles; the type extra selects the IOS_ORANGE variant in
        // iOSBubbleActivity.
        ActivityLauncher.startForResultWithExtra(this, new iOSBubbleActivity(), "type", "IOS_ORANGE", 777);
    }

    private void openEditorActivity(Activity activity, String key, String path, int requestCode, boolean isSticker)
    {
        // Only the class of the passed instance is used to build the intent. The path goes under
        // key, IMG_SIZE is always 1500, and isSticker is added only when true, so otherwise the
        // receiver finds no such extra.
        Intent intent = new Intent(this, activity.getClass());
        intent.putExtra(key, path);
        intent.putExtra("IMG_SIZE", 1500);
        if (isSticker) {
            intent.putExtra("isSticker", true);
        }
        startActivityForResult(intent, requestCode);
    }

    private void setAspectLayoutParams(boolean aLandscape)
    {
        // Landscape and square ratios use rules with anchor 0, which clears ABOVE and BELOW, and
        // centre the frame in the parent. Portrait ratios keep the frame between the
        // R.id.LinearLayout01 view and the R.id.bottom view.
        if (aLandscape)
        {
            RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParam.addRule(RelativeLayout.ABOVE, 0);
            relativeParam.addRule(RelativeLayout.BELOW, 0);
            relativeParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            relativeParam.addRule(RelativeLayout.CENTER_VERTICAL);
            fixedAspectLayout.setLayoutParams(relativeParam);
        }
        else
        {
            RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeParam.addRule(RelativeLayout.ABOVE, R.id.bottom);
            relativeParam.addRule(RelativeLayout.BELOW, R.id.LinearLayout01);
            relativeParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            fixedAspectLayout.setLayoutParams(relativeParam);
        }
    }

    private void cropOrOpenImage(Activity activity, String path, int requestCode, String fileName, Bitmap bitmap, boolean isCrop, boolean sticker)
    {
        // A non-null path has three outcomes: without crop it goes to the editor activity, with
        // crop and an http path Glide downloads it first, and with crop and a local path it goes
        // straight to the cropper. A null path writes the bitmap to a file first.
        if (path != null)
        {
            if (!isCrop)
            {
                openEditorActivity(activity, "path", path, requestCode, sticker);
            }
            else if (path.contains("http"))
            {
                com.bumptech.glide.i<File> fileRequest = com.bumptech.glide.b.u(this).o();
                fileRequest.x0(path);
                // Remote images are fetched as a File, and the Uri that y.b gives for that file
                // goes to the cropper with the same settings as local files. The result comes back
                // under requestCode.
                fileRequest.n0(new com.bumptech.glide.p.l.c<File>()
                {
                    @Override
                    public void i(Drawable drawable) {

                    }

                    @Override
                    public void d(File file, com.bumptech.glide.p.m.b<? super File> transition)
                    {
                        Uri uri = y.b(file);
                        CropImage.CropBuilder a = CropImage.activity(uri);
                        a.setAutoZoomEnabled(true);
                        a.setFlipHorizontally(false);
                        a.setFlipVertically(false);
                        a.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                        CropImage.CropBuilder cropBuilder = a;
                        cropBuilder.start(CustomCreator.this, requestCode);
                    }
                });
            }
            else
            {
                Uri uriData = y.b(j.k(path));
                CropImage.CropBuilder a = CropImage.activity(uriData);
                a.setAutoZoomEnabled(true);
                a.setFlipHorizontally(false);
                a.setFlipVertically(false);
                a.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                CropImage.CropBuilder cropBuilder = a;
                cropBuilder.start(this, requestCode);
            }
        }
        else
        {
            // Without a path, the bitmap is saved to fileName off the click handler, and the same
            // editor-or-cropper choice is made once the file path is known.
            saveAndOpenActivity(activity, requestCode, fileName, bitmap, isCrop, sticker);
        }
    }

    private void openBlackBubble(View view)
    {
        K0();
        menuLayout.setVisibility(View.VISIBLE);
        // Same flow as the other bubbles; the type extra selects IOS_BLACK.
        ActivityLauncher.startForResultWithExtra(this, new iOSBubbleActivity(), "type", "IOS_BLACK", 777);
    }

    private void replaceStickerFromPath(final String path, final boolean isBitmapSticker, final boolean isFlipY, final boolean isFlipX, int sticker_width, int sticker_height, final Matrix iMatrix)
    {
        // Loads the replacement image at the old sticker's width and height through a Glide
        // request that is given disk cache strategy j.b and Z(true), so an edited file reused
        // under the same path is read again.
        com.bumptech.glide.i request = com.bumptech.glide.b.t(getApplicationContext()).m();
        request.x0(path);
        com.bumptech.glide.i cachedRequest = (com.bumptech.glide.i) request.e(com.bumptech.glide.load.o.j.b);
        com.bumptech.glide.i skipCacheRequest = (com.bumptech.glide.i) cachedRequest.Z(true);
        com.bumptech.glide.i sizedRequest = (com.bumptech.glide.i) skipCacheRequest.P(sticker_width, sticker_height);
        sizedRequest.n0(new com.bumptech.glide.p.l.c<Bitmap>()
        {
            @Override
            public void i(Drawable drawable) {

            }

            @Override
            public void d(Bitmap bitmap, com.bumptech.glide.p.m.b<? super Bitmap> transition)
            {
                // The replacement is added as a new sticker, then the old sticker's matrix and
                // flips are applied to the current sticker. The flip arguments arrive as Y then X,
                // matching the call sites, which pass isFlippedVertically first.
                addStickerFromBitmap(bitmap, path, isBitmapSticker);
                if (stickerView.getCurrentSticker() != null)
                {
                    stickerView.getCurrentSticker().setMatrix(iMatrix);
                    stickerView.getCurrentSticker().setFlippedHorizontally(isFlipX);
                    stickerView.getCurrentSticker().setFlippedVertically(isFlipY);
                }
            }
        });
    }

    private void resetSolidText() {
        // Puts the solid text panel back to empty text, black Verdana Ref and a reset model. It
        // runs each time the panel opens.
        if (!solidQueryEditText.getText().toString().isEmpty()) {
            solidQueryEditText.getText().clear();
        }
        solidQueryEditText.setTextColor(Color.BLACK);
        solidQueryEditText.setTypeface(FontLoader.load(getApplicationContext(), "Verdana Ref.ttf"));
        solidText.reset(getApplicationContext());
    }

    /**
     * Hides each of the six config panels that is visible. menuLayout is left alone, so every
     * caller sets its visibility right after this call.
     */
    private void K0() {
        if (effectConfig.getVisibility() == View.VISIBLE) {
            effectConfig.setVisibility(View.GONE);
        }
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
        }
        if (bubbleConfig.getVisibility() == View.VISIBLE) {
            bubbleConfig.setVisibility(View.GONE);
        }
        if (textConfig.getVisibility() == View.VISIBLE) {
            textConfig.setVisibility(View.GONE);
        }
        if (textSolidConfig.getVisibility() == View.VISIBLE) {
            textSolidConfig.setVisibility(View.GONE);
        }
        if (duoToneConfig.getVisibility() == View.VISIBLE) {
            duoToneConfig.setVisibility(View.GONE);
        }
    }

    private void openFacebookBubble(View view) {
        // Same flow as the other bubbles, launching the FacebookBubble activity with code 777.
        K0();
        menuLayout.setVisibility(View.VISIBLE);
        ActivityLauncher.startForResult(this, new FacebookBubble(), 777);
    }

    private void resetTextInput() {
        // Clears the main text input, resets its colour and font, and drops the style choice, so a
        // new text starts from the first default style.
        if (!queryEditText.getText().toString().isEmpty()) {
            queryEditText.getText().clear();
        }
        queryEditText.setTextColor(Color.BLACK);
        queryEditText.setTypeface(FontLoader.load(getApplicationContext(), "Verdana Ref.ttf"));

        selectedTextStyle = null;
    }

    private void saveAndOpenActivity(final Activity activity, final int requestCode, final String fileName, final Bitmap bitmap, final boolean isCrop, final boolean sticker)
    {
        // The loader stays visible until the observer below reports either a path or an error.
        loadingLayout.setVisibility(View.VISIBLE);
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> {
            try {
                File file = FileCreator.createFile(fileName);
                String path = file.getAbsolutePath();
                try
                {
                    OutputStream fOut = new FileOutputStream(file);
                    // Crop sources use quality 70 and editor sources 100, though Android ignores
                    // the quality hint for lossless PNG.
                    bitmap.compress(Bitmap.CompressFormat.PNG, isCrop ? 70:100, fOut);
                    fOut.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Rethrown so the outer catch reports the failure through emitter.b rather
                    // than emitting a path to a file that may be incomplete.
                    throw e;
                }
                emitter.c(path);
            } catch (Exception e) {
                emitter.b(e);
            }
        });
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<String>() {
            @Override
            public void d(Throwable throwable)
            {
                Log.e("VAPORGRAM", "saveAndGoToActivity throw error" + throwable.getMessage());
                loadingLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void b(String path)
            {
                loadingLayout.setVisibility(View.INVISIBLE);
                // A null or empty path only hides the loader. Otherwise the file goes to the
                // editor or to the cropper depending on isCrop, with the same crop settings as
                // cropOrOpenImage.
                if (path != null && !path.isEmpty())
                {
                    if (!isCrop) {
                        openEditorActivity(activity, "path", path, requestCode, sticker);
                    } else {
                        Uri uriData = y.b(j.k(path));
                        CropImage.CropBuilder a = CropImage.activity(uriData);
                        a.setAutoZoomEnabled(true);
                        a.setFlipHorizontally(false);
                        a.setFlipVertically(false);
                        a.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
                        CropImage.CropBuilder cropBuilder = a;
                        cropBuilder.start(CustomCreator.this, requestCode);
                    }
                }
            }

        });
    }

    private void openPinkBubble(View view)
    {
        K0();
        menuLayout.setVisibility(View.VISIBLE);
        // Same flow as the other bubbles, launching PinkActivity with code 777.
        ActivityLauncher.startForResult(this, new PinkActivity(), 777);
    }

    /**
     * Looks up the views and builds the dialogs, sheets and helpers in one pass. onCreate must
     * call it before filling aspectRatios or attaching click listeners. It also shows
     * loadingLayout, which stays up until onCreate's background load or ProcessImageTask hides it.
     */
    private void initViews()
    {
        closeAllButton = findViewById(R.id.closeAll);
        exitDialog = new ExitDialog(getApplicationContext(), this);
        exitDialog.setListener(this);
        fullImageView = findViewById(R.id.fullimg);
        aspectRatioButton = findViewById(R.id.aspectRatio);
        loadingLayout = findViewById(R.id.contentLoading);
        aspectRatios = new ArrayList<>();
        fixedAspectLayout = findViewById(R.id.fixedAspect);
        aspectRatioButton.setTypeface(FontLoader.getDefault(getApplicationContext()));
        bgButton = findViewById(R.id.bg);

        gifImageView = findViewById(R.id.gImg);
        effectButton = findViewById(R.id.effect);
        backgroundSheet = new BackgroundPickerSheet();
        backgroundSheet.setListener(this);
        colorButton = findViewById(R.id.color);
        colorPicker = new ColorPicker(getApplicationContext(), this);
        colorPicker.setListener(this);
        effectConfig = findViewById(R.id.effectConfig);
        effectBackView = findViewById(R.id.effectBack);
        effectDoneView = findViewById(R.id.effectDone);
        effectRecycler = findViewById(R.id.effectRecycler);
        effectRecycler.setHasFixedSize(true);
        effectRecycler.setLayoutManager(KeyboardUtils.createLayoutManager(getApplicationContext()));
        menuLayout = findViewById(R.id.menu);
        gpuImage = new jp.co.cyberagent.android.gpuimage.b(getApplicationContext());
        stickerView = findViewById(R.id.stickerView);
        stickerButton = findViewById(R.id.stickerIB);
        relativeLayoutWrapper = findViewById(R.id.relativeLayoutWrapper);
        progressBar = findViewById(R.id.progressLoading);
        mediaPicker = new ImagePicker();
        fontPickerDialog = new FontPickerDialog(getApplicationContext(), this);
        fontPickerDialog.setListener(this);
        solidText = new TextSolidProperties();
        // Starts with the default styles, and the saved user styles are appended below.
        textStyles = DefaultTextStyles.getDefaultStyles(getApplicationContext());
        solidQueryEditText = findViewById(R.id.edit_solid_query);
        textSolidConfig = findViewById(R.id.textSolidConfig);
        textSolidBackView = findViewById(R.id.textSolidBack);
        textSolidDoneView = findViewById(R.id.textSolidDone);
        textSolidButton = findViewById(R.id.textSolid);
        fontsButton = findViewById(R.id.fonts);
        loadingLayout.setVisibility(View.VISIBLE);
        shapeCropPresenter = new ShapeCropDialog(getApplicationContext(), this);
        shapeCropPresenter.setListener(this);
        shapesCropperButton = findViewById(R.id.shapesCropper);
        stickerPanel = findViewById(R.id.stickerPanel);
        cropButton = findViewById(R.id.crop);
        removeBgButton = findViewById(R.id.removebg);
        flipButton = findViewById(R.id.flip);
        alphaSeekBar = findViewById(R.id.alpha);
        cloneStickerButton = findViewById(R.id.cloneSticker);
        stickerSheet = new FramePickerSheet();
        stickerSheet.setListener(this);
        frameButton = findViewById(R.id.frame);
        prefsHelper = new PrefsHelper(getApplicationContext());
        addTextButton = findViewById(R.id.addText);
        addBubbleButton = findViewById(R.id.addBubble);
        bubbleConfig = findViewById(R.id.BubbleConfig);
        bubbleBackView = findViewById(R.id.BubbleBack);
        pixelBubbleView = findViewById(R.id.pixelBubble);
        orangeBubbleView = findViewById(R.id.orangeBubble);
        blackBubbleView = findViewById(R.id.blackBubble);
        pinkBubbleView = findViewById(R.id.pinkBubble);
        fbBubbleView = findViewById(R.id.fbBubble);
        textBackView = findViewById(R.id.textBack);
        textDoneView = findViewById(R.id.textDone);
        textConfig = findViewById(R.id.textConfig);
        textStyleRecycler = findViewById(R.id.textStyleRecyclerView);
        textStyleRecycler.setHasFixedSize(true);
        textStyleRecycler.setLayoutManager(KeyboardUtils.createLayoutManager(getApplicationContext()));
        createStyleButton = findViewById(R.id.createStyle);
        queryEditText = findViewById(R.id.edit_query);
        userTextStyles = new ArrayList<>();
        // Replaces the empty list created just before with the stored one. A null or empty result
        // leaves textStyles holding only the defaults.
        userTextStyles = prefsHelper.getTextStyles("ListTextStylesByUser");
        if (userTextStyles != null && userTextStyles.size() > 0) {
            textStyles.addAll(userTextStyles);
        }
        KeyboardUtils.setProgressColor(progressBar, Color.BLACK);
        setupStickerIcons();
        colorsButton = findViewById(R.id.colors);
        saveView = findViewById(R.id.save);
        savePresenter = new SaveAnimationDialog(getApplicationContext(), this);
        savePresenter.setListener(this);


        loadingDialog = new LoadingDialog(getApplicationContext(), this);
        // A first file name from the current time. startVideoRender builds a fresh one for each
        // capture.
        videoPath = ImageStorage.getFilePath("VAPORGRAM" + System.currentTimeMillis() + ".mp4");
        glLayout = findViewById(R.id.gl_layout);
        renderView = findViewById(R.id.render_view);
        userPhotoView = findViewById(R.id.userPhoto);
        retroTextButton = findViewById(R.id.retroText);
        duoToneConfig = findViewById(R.id.duoToneConfig);
        duotoneButton = findViewById(R.id.duotone);
        duoToneBackView = findViewById(R.id.duoToneBack);
        duoToneDoneView = findViewById(R.id.duoToneDone);
        duoToneRecycler = findViewById(R.id.duoToneRecycler);
        duoToneRecycler.setHasFixedSize(true);
        duoToneRecycler.setLayoutManager(KeyboardUtils.createLayoutManager(getApplicationContext()));
        title = findViewById(R.id.title);
        duotonePresenter = new DuotonePresenter(getApplicationContext(), this);
        duotonePresenter.setListener(this);
        retroTextPresenter = new StrokeTextDialog(this, getApplicationContext());
        retroTextPresenter.setListener(this);
        addStrokeTextButton = findViewById(R.id.addStrokeText);
        addStylishTextButton = findViewById(R.id.addStylishText);
    }

    /**
     * Opens the recorded file only if a recorder was found. videoPath is recomputed for each
     * capture, so every capture writes to its own file name.
     */
    private void N2()
    {
        if (videoLayer != null)
        {
            loadingDialog.dismiss();
            ActivityLauncher.openSavedMedia(videoPath, this);
        }
    }

    private void onFilterSelected(View view, DuoToneType duoTone, int position)
    {
        // Position 0 puts previewBitmap back on screen. Any other position stores the colour pair,
        // applies the duotone on the calling thread, and hands the result to ProcessImageTask for
        // the layered pass, whose output lands in blendedBitmap and on screen.
        duotoneIndex = position;
        if (position == 0)
        {
            userPhotoView.setImageBitmap(previewBitmap);
        }
        else
        {
            duotoneColor1 = duoTone.getFirstColor();
            duotoneColor2 = duoTone.getSecondColor();
            ProcessImageTask imageTask = new ProcessImageTask();
            imageTask.execute(new Bitmap[]{BitmapUtils.applyDuotone(previewBitmap, duotoneColor1, duotoneColor2)});
        }
    }

    private void showAspectRatio(int ratioIndex) {
        // Example: 9:16 has X 9 below Y 16, so it takes portrait layout params. 1:1 and 16:9 take
        // the landscape branch because the test is strictly less than.
        aspectRatioButton.setText(aspectRatios.get(ratioIndex).getAspectRatioName());
        if (aspectRatios.get(ratioIndex).getAspectRatioX() < aspectRatios.get(ratioIndex).getAspectRatioY()) {
            setAspectLayoutParams(false);
        } else {
            setAspectLayoutParams(true);
        }
        fixedAspectLayout.setAspectRatioWidth(aspectRatios.get(ratioIndex).getAspectRatioX());
        fixedAspectLayout.setAspectRatioHeight(aspectRatios.get(ratioIndex).getAspectRatioY());
        YoYo.with(Techniques.Landing).playOn(fixedAspectLayout);
    }

    private void onBackgroundSelected(String item, int filterPosition) {
        // effectType is set first because applyEffectTask reads it. Positions 0 to 2 are applied
        // at once with a null overlay, which those types ignore. The url is then loaded for every
        // position, and its arrival calls applyEffect again, so positions 3 and up only change the
        // image once the overlay has loaded.
        effectType = filterPosition;
        if (filterPosition == 0) {
            applyEffect(null , backgroundBitmap);
        } else if (filterPosition == 1) {
            applyEffect(null , backgroundBitmap);
        } else if (filterPosition == 2) {
            applyEffect(null , backgroundBitmap);
        }
        loadBackgroundFromUrl(item);
    }

    private void openBackgroundColorPicker(View view) {
        // The target is set before showing, so onColorPicked repaints the background. A picker
        // that is already showing is left as it is.
        colorTarget = ColorPicker.Target.BACKGROUND;
        if ((colorPicker != null)) {
            if (!colorPicker.isShowing()) {
                colorPicker.show();
            }
        }
    }

    private void showBackgroundGif(boolean isGifBg) {
        // The effect and shape-cropper buttons are hidden while a GIF background is showing, and
        // shown again with a still background.
        if (isGifBg) {
            gifImageView.setVisibility(View.VISIBLE);
            fullImageView.setVisibility(View.GONE);
            effectButton.setVisibility(View.GONE);
            shapesCropperButton.setVisibility(View.GONE);
        } else {
            fullImageView.setVisibility(View.VISIBLE);
            gifImageView.setVisibility(View.GONE);
            effectButton.setVisibility(View.VISIBLE);
            shapesCropperButton.setVisibility(View.VISIBLE);
        }
    }

    private void onTextStyleSelected(TextStyleProperties properties, int position) {
        // Only stores the choice; the sticker is built later in onTextDone.
        selectedTextStyle = properties;
    }

    private void onSaveClicked(View view) {
        // The builder is sized from the sticker view at click time and decides which stickers
        // count as animated.
        animationBuilder = new AnimationBuilder(this,
                getApplicationContext(),
                stickerView,
                stickerView.getWidth(),
                stickerView.getHeight()
        );

        // A visible GIF background, or any animated sticker, opens the save dialog, whose choice
        // returns through onSaveSelected. Only the last case saves a still image directly.
        if ((gifImageView.getVisibility() == View.VISIBLE) && (gifBackground != null)) {
            if ((savePresenter != null)) {
                if (!savePresenter.isShowing()) {
                    savePresenter.show(SaveAnimationDialog.Option.SAVE_ANIMATION_OPTION);
                }
            }
        } else if (animationBuilder.getAnimatedStickers().size() > 0) {
            if ((savePresenter != null)) {
                if (!savePresenter.isShowing()) {
                    savePresenter.show(SaveAnimationDialog.Option.SAVE_ANIMATION_OPTION);
                }
            }
        } else if ((animationBuilder.getAnimatedStickers().size() == 0) && (gifImageView.getVisibility() != View.VISIBLE)) {
            // Handles are removed first, so the captured still does not include them.
            clearStickerIcons();
            Bitmap sticker = new StickerTools().captureBitmap(stickerView);
            saveStickerImage(sticker);
        }

    }

    public void dismissBackgroundSheet() {
        // Dismisses only a sheet that is both showing and added.
        if (backgroundSheet != null && backgroundSheet.isShowing()) {
            if ((backgroundSheet.isAdded())) {
                backgroundSheet.dismiss();
            }
        }
    }

    public void openCropOrFrame(File file, boolean isCrop) {
        // Crop results return as 5005 and go to the shape crop dialog. Frame results return as 888
        // with a FrameByUser path.
        if (isCrop) {
            Uri uriData = y.b(file);
            CropImage.CropBuilder a = CropImage.activity(uriData);
            a.setAutoZoomEnabled(true);
            a.setFlipHorizontally(false);
            a.setFlipVertically(false);
            a.setOutputCompressFormat(Bitmap.CompressFormat.PNG);
            a.start(this, 5005);
        } else {
            Intent intent = new Intent(this, FrameMakerActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            startActivityForResult(intent, 888);
        }
    }

    public void clearStickerIcons() {
        // Handles are hidden by emptying the icon list. onStickerTouchedDown puts the list back
        // when a sticker is next touched. Every capture calls this first so handles stay out of
        // saved output.
        if (stickerView.getIcons().size() > 0) {
            stickerView.setIcons(new ArrayList<>());
        }
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
        }
    }

    public void setupStickerIcons() {
        // Builds four handles: delete, scale, flip, and an edit icon that opens the sticker panel
        // for the current sticker.
        StickerIcon deleteIcon = new StickerIcon(l.f.d.a.d(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconAction());
        StickerIcon resizeIcon = new StickerIcon(l.f.d.a.d(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        resizeIcon.setIconEvent(new ScaleIconAction());
        StickerIcon flipIcon = new StickerIcon(l.f.d.a.d(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipIconAction());
        StickerIcon editIcon = new StickerIcon(l.f.d.a.d(this, R.drawable.sticker_ic_transparent_white_18dp), 2);
        editIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
                // For a GIF sticker, crop, background removal and clone are hidden; for any other
                // sticker all three are shown.
                if (stickerView.getCurrentSticker() != null && stickerView.getCurrentSticker().getDrawable() instanceof pl.droidsonroids.gif.b) {
                    cropButton.setVisibility(View.GONE);
                    removeBgButton.setVisibility(View.GONE);
                    cloneStickerButton.setVisibility(View.GONE);
                } else {
                    cropButton.setVisibility(View.VISIBLE);
                    removeBgButton.setVisibility(View.VISIBLE);
                    cloneStickerButton.setVisibility(View.VISIBLE);
                }
                // The same icon opens and closes the panel.
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                } else {
                    stickerPanel.setVisibility(View.VISIBLE);
                }
                if (stickerView.getCurrentSticker() != null) {
                    // The slider starts from the current sticker's alpha, so moving it continues
                    // from there.
                    alphaSeekBar.setProgress(stickerView.getCurrentSticker().getAlpha());
                }
                // Listeners are rebound on every press, and each one acts on whichever sticker is
                // current when it is clicked.
                cloneStickerButton.setOnClickListener(view -> {

                        Sticker old = (DrawableSticker) stickerView.getCurrentSticker();
                        Drawable first = stickerView.getCurrentSticker().getDrawable();
                        // A drawable with no constant state cannot be duplicated, so the clone
                        // does nothing.
                        if (first.getConstantState() == null) return;
                        Drawable newOne = first.getConstantState().newDrawable().mutate();
                        Sticker sticker = new DrawableSticker(newOne);
                        sticker.setFlippedHorizontally(old.isFlippedHorizontally());
                        sticker.setFlippedVertically(old.isFlippedVertically());
                        stickerView.addSticker(sticker);
                        sticker.setMatrix(old.getMatrix());
                        // The copy is shifted 50 units right and down so it shows beside the
                        // original.
                        sticker.getMatrix().postTranslate(50, 50);
                        stickerView.invalidate();

                });
                flipButton.setOnClickListener(view -> stickerView.flip(1));
                cropButton.setOnClickListener(view -> cropSticker(stickerView, view));
                removeBgButton.setOnClickListener(view -> removeBackground(stickerView, view));
                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {
            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
            }

            // Stickers built from a bitmap or a drawable have no path, so cropOrOpenImage first
            // saves the bitmap that k.b returns as stickerImage.png; other stickers reuse their
            // source path. The null activity is never used because isCrop is true. The crop result
            // returns as 6006.
            private void cropSticker(StickerView stickerView, View view) {
                if (stickerView.getCurrentSticker() != null) {
                    Bitmap bitmap = k.b(stickerView.getCurrentSticker().getDrawable());
                    String stickerPath = null;
                    if (stickerView.getCurrentSticker().isFromBitmap() || stickerView.getCurrentSticker().isFromDrawable()) {
                        stickerPath = null;
                    } else {
                        stickerPath = stickerView.getCurrentSticker().getSourcePath();
                    }
                    cropOrOpenImage(
                            null,
                            stickerPath,
                            6006,
                            "stickerImage.png",
                            bitmap,
                            true,
                            false);
                }
            }

            // Uses the same path rule as cropSticker, but opens EraserActivity with isSticker set
            // and no cropping. The erased image returns as 4004 under removedImage.
            private void removeBackground(StickerView stickerView, View view) {
                if (stickerView.getCurrentSticker() != null) {
                    Bitmap bitmap = k.b(stickerView.getCurrentSticker().getDrawable());
                    String stickerPath = null;
                    if (stickerView.getCurrentSticker().isFromBitmap() || stickerView.getCurrentSticker().isFromDrawable()) {
                        stickerPath = null;
                    } else {
                        stickerPath = stickerView.getCurrentSticker().getSourcePath();
                    }
                    cropOrOpenImage(
                            new EraserActivity(),
                            stickerPath,
                            4004,
                            "removedImage.png",
                            bitmap,
                            false,
                            true
                    );
                }
            }
        });
        // The listener below keeps this list so it can restore handles after clearStickerIcons
        // empties them.
        ArrayList<StickerIcon> icons = new ArrayList<>();
        icons.add(deleteIcon);
        icons.add(resizeIcon);
        icons.add(flipIcon);
        icons.add(editIcon);
        stickerView.setIcons(icons);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setShowBorder(false);
        stickerView.setNeedToScale(true);
        stickerView.setOnStickerOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                // An empty icon list means handles were cleared, so touching a sticker brings them
                // back and closes the sticker panel.
                if (stickerView.getIcons().isEmpty()) {
                    stickerView.setIcons(icons);
                }
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                // The ratio button is hidden once a sticker exists and shown again after the last
                // one is deleted.
                aspectRatioButton.setVisibility(View.GONE);
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // The sticker is removed here, the panel closes, and a count of 0 offers ratio
                // changes again.
                stickerView.removeSticker(sticker);
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                }
                if (stickerView.getStickerCount() == 0) {
                    aspectRatioButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickerMoved(Sticker sticker) {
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
        });
    }

    /**
     * Same rule as the video capture: handles are removed before the still is grabbed. The loading
     * dialog is dismissed when a non-empty path comes back or when the save fails.
     */
    public void saveStickerImage(final Bitmap b) {
        loadingDialog.show(w.c(R.string.saving));
        if (stickerView != null && stickerView.getStickerCount() > 0) {
            clearStickerIcons();
        }
        // The image is written by ImageSaver as frame.png. On success, b gets the path and opens
        // it; on failure, d hides both loaders.
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> saveFrameImage(b, emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<String>() {
            @Override
            public void d(Throwable throwable) {
                Log.e("VAPORGRAM", "saveTask throw error");
                loadingLayout.setVisibility(View.INVISIBLE);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void b(String path) {
                loadingLayout.setVisibility(View.INVISIBLE);
                if (path != null && !path.isEmpty()) {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    ActivityLauncher.openSavedMedia(path, CustomCreator.this);
                }
            }
        });
    }

    private void saveFrameImage(Bitmap b, n.d.a.a.c emitter) {
        try {
            // Runs inside the task. Any exception from saving is reported through emitter.b
            // instead of escaping.
            emitter.c(ImageSaver.saveBitmap(getApplicationContext(), "frame.png", b, true));
        } catch (Exception e) {
            emitter.b(e);
        }
    }

    private void onTextColorClicked(View view) {
        // Any target other than BACKGROUND routes the picked colour to the solid text.
        colorTarget = ColorPicker.Target.TEXT;
        if ((colorPicker != null)) {
            if (!colorPicker.isShowing()) {
                colorPicker.show();
            }
        }
    }

    public void applyEffect(final Bitmap overlayBitmap, final Bitmap sourceBitmap)
    {
        // Shows the loader and runs applyEffectTask. A non-null result is stored only as
        // effectBitmap and displayed, and backgroundBitmap stays unchanged until onEffectDone.
        loadingLayout.setVisibility(View.VISIBLE);
        n.d.a.a.a task = n.d.a.a.a.c(emitter -> applyEffectTask(sourceBitmap, overlayBitmap, emitter));
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<Bitmap>() {

            @Override
            public void b(Bitmap bitmap)
            {
                loadingLayout.setVisibility(View.INVISIBLE);
                if (bitmap != null)
                {
                    effectBitmap = bitmap;
                    fullImageView.setImageBitmap(effectBitmap);
                    loadingLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void d(Throwable throwable)
            {
                Log.e("VAPORGRAM", "setEffectSelected throw error" + throwable.getMessage());
                loadingLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void applyEffectTask(Bitmap originalBitmap , Bitmap overlayBitmap , n.d.a.a.c emitter)
    {
        try {
            // effectType is read once, so every branch below works from the same position.
            int type = effectType;
            if (type == 0) {
                emitter.c(originalBitmap);
            } else if (type == 1) {
                emitter.c(GrayscaleHelper.apply(originalBitmap));
            } else if (type == 2) {
                emitter.c(ToneHelper.apply(originalBitmap, gpuImage));
            } else {
                // Only positions above 2 reach this branch, and only through loadBackgroundFromUrl
                // with the downloaded overlay, because onBackgroundSelected passes null just for
                // positions 0 to 2. The overlay is blended onto the original with BLEND_ALPHA
                // through the shared gpuImage.
                jp.co.cyberagent.android.gpuimage.f.k filterLayer = BlendFilterFactory
                        .createFilter(
                                getApplicationContext(),
                                BlendFilterFactory.BlendMode.BLEND_ALPHA,
                                overlayBitmap,
                                0.70f,
                                2,
                                0);

                if (filterLayer != null)
                {
                    gpuImage.q(filterLayer);
                    Bitmap resultBitmap = gpuImage.l(originalBitmap);
                    gpuImage.i();
                    emitter.c(resultBitmap);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception in any branch reaches the observer's d, which logs it and hides the
            // loader.
            emitter.b(e);
        }
    }

    private void onGalleryFromFrameClicked(View view) {
        mediaPicker.setActivity(this);
        mediaPicker.setSource(ImagePicker.Source.PICTURES);
        // 1010 routes the pick to the frame maker through onMediaPicked.
        mediaPicker.pick(1010);
    }

    private void onShapesCropperClicked(View view) {
        mediaPicker.setActivity(this);
        mediaPicker.setSource(ImagePicker.Source.PICTURES);
        // 666 routes the pick to the cropper and then to the shape crop dialog.
        mediaPicker.pick(666);
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    private void onBackgroundButtonClicked(View view) {
        if ((backgroundSheet != null)) {
            if (!backgroundSheet.isShowing()) {
                if (!backgroundSheet.isAdded()) {
                    // The sheet gets the tag Retrowave or VPCreator depending on the creator type;
                    // it is not shown again while it is showing or already added.
                    backgroundSheet.show(D(), "retrowave".equalsIgnoreCase(creatorType) ? "Retrowave" : "VPCreator");
                }
            }
        }
    }

    private void showDuoToneConfig(View view)
    {
        // Closes other panels, shows the duotone panel, and rebuilds its list from the current
        // preview.
        K0();
        menuLayout.setVisibility(View.GONE);
        duoToneConfig.setVisibility(View.VISIBLE);
        loadDuoToneList();
    }

    private void onCreateStyleClicked(View view) {
        // Needs non-empty text. The TextMakerActivity result returns as 999, where the newest
        // saved style is applied to this text.
        if (queryEditText != null && !queryEditText.getText().toString().isEmpty()) {
            ActivityLauncher.startForResult(this, new TextMakerActivity(), 999);
        } else {
            YoYo.with(Techniques.Shake).playOn(queryEditText);
            ToastUtils.r(w.c(R.string.add_txt));
        }
    }

    private void onTextDone(View view) {
        // The keyboard is hidden first. Empty text shakes the field and shows a hint instead of
        // adding a sticker.
        KeyboardUtils.hideKeyboard(queryEditText);
        if (!queryEditText.getText().toString().isEmpty()) {
            if (selectedTextStyle == null) {
                stickerView.addStyledTextSticker(queryEditText.getText().toString(), this, getApplicationContext(), textStyles.get(0), loadingLayout);
            } else {
                stickerView.addStyledTextSticker(queryEditText.getText().toString(), this, getApplicationContext(), selectedTextStyle, loadingLayout);
            }
            // Reuses the back button's handler to close the panel and show the menu.
            textBackView.performClick();
        } else {
            YoYo.with(Techniques.Shake).playOn(queryEditText);
            ToastUtils.r(w.c(R.string.add_txt));
        }
    }

    private void onTextBack(View view)
    {
        K0();
        menuLayout.setVisibility(View.VISIBLE);
    }

    private void onWrapperClicked(View view)
    {
        clearStickerIcons();
    }

    private void onImageClicked(View view)
    {
        clearStickerIcons();
    }

    private void onEffectButtonClicked(View view)
    {
        K0();
        menuLayout.setVisibility(View.GONE);
        effectConfig.setVisibility(View.VISIBLE);
        loadEffectList();
    }

    private void onEffectBack(View view) {
        // Throws away the effect preview by showing the undo bitmap again. effectBitmap keeps its
        // value but is no longer displayed.
        backgroundBitmap = originalBackgroundBitmap;
        fullImageView.setImageBitmap(backgroundBitmap);
        K0();
        menuLayout.setVisibility(View.VISIBLE);
        playLandingAnimation();
    }

    private void onEffectDone(View view) {
        // Position 0 commits nothing and behaves like back. Any other position makes effectBitmap
        // both the current and the undo background.
        if (effectType == 0) {
            effectBackView.performClick();
        } else {
            backgroundBitmap = effectBitmap;
            originalBackgroundBitmap = effectBitmap;
            fullImageView.setImageBitmap(effectBitmap);
            K0();
            menuLayout.setVisibility(View.VISIBLE);
            playLandingAnimation();
        }
    }

    private void onFontsClicked(View view)
    {
        if (fontPickerDialog != null)
        {
            if (!fontPickerDialog.isShowing())
            {
                fontPickerDialog.show();
            }
        }
    }

    private void onAddTextClicked(View view)
    {
        // Resets the input first, then builds a new style adapter and opens the text panel.
        resetTextInput();
        loadTextStyleList();
    }

    private void onSolidTextClicked(View view) {
        // Closes other panels, shows the solid text panel, and clears its text, colour, font and
        // model.
        K0();
        menuLayout.setVisibility(View.GONE);
        textSolidConfig.setVisibility(View.VISIBLE);
        resetSolidText();
    }

    private void onStylishTextClicked(View view) {
        // The generated text returns as 9090 with text, font and color extras.
        startActivityForResult(new Intent(this, TextGenerator.class), 9090);
    }

    private void onSolidTextDone(View view) {
        KeyboardUtils.hideKeyboard(solidQueryEditText);
        // The model takes the typed text just before the sticker is built from it. Empty text only
        // shows a hint.
        if (!solidQueryEditText.getText().toString().isEmpty()) {
            solidText.setTextContent(solidQueryEditText.getText().toString());
            stickerView.addSolidTextSticker(this, getApplicationContext(), solidText, loadingLayout);
            textSolidBackView.performClick();
        } else {
            ToastUtils.r(w.c(R.string.add_txt));
        }
    }

    private void onStickerButtonClicked(View view)
    {
        // Shows the frame picker sheet unless it is already showing or added; gallery choices come
        // back through onPhotoSourceSelected.
        if ((stickerSheet != null))
        {
            if (!stickerSheet.isShowing())
            {
                if (!stickerSheet.isAdded())
                {
                    stickerSheet.show(D(), "VPCreator");
                }
            }
        }
    }

    private void onClearStickersClicked(View view)
    {
        // A tap on the GIF background view hides sticker handles and the sticker panel.
        clearStickerIcons();
    }

    private void onRetroTextClicked(View view) {
        // Opens the duotone presenter dialog when it is not already showing.
        if (duotonePresenter != null)
        {
            if (!duotonePresenter.isShowing())
            {
                duotonePresenter.show();
            }
        }
    }

    private void onDuoToneDone(View view)
    {
        // The blend is committed only when a non-zero position and two non-zero colours were
        // chosen. It then becomes both the preview and the restore point.
        if ((duotoneIndex != 0) && (duotoneColor1 != 0) && (duotoneColor2 != 0))
        {
            previewBitmap = blendedBitmap;
            lastPreviewBitmap = previewBitmap;
            userPhotoView.setImageBitmap(blendedBitmap);
        } else {
            // Otherwise it falls back to the back handler, which restores lastPreviewBitmap and
            // shows the menu; the K0 and menu calls below then run a second time.
            duoToneBackView.performClick();
        }
        K0();
        menuLayout.setVisibility(View.VISIBLE);
        playLandingAnimation();
    }

    private void restorePreviousImage(View view)
    {
        // Throws away an uncommitted duotone by showing lastPreviewBitmap again.
        K0();
        menuLayout.setVisibility(View.VISIBLE);
        previewBitmap = lastPreviewBitmap;
        userPhotoView.setImageBitmap(previewBitmap);
        playLandingAnimation();
    }

    private void cycleAspectRatio(View view) {
        // Example with the five ratios: from index 4 (2:3), the increment gives 5, which is above
        // size - 1 = 4, so it wraps to 0 (9:16).
        aspectRatioIndex++;
        if (aspectRatioIndex <= aspectRatios.size() - 1) {
            showAspectRatio(aspectRatioIndex);
        } else {
            aspectRatioIndex = 0;
            showAspectRatio(0);
        }
    }

    public void captureStickerView()
    {
        // v.b gets glLayout and a callback; startVideoRender uses the measured size of the view
        // that callback receives.
        v.b(glLayout, view -> startVideoRender(view));
    }

    private void startVideoRender(View view)
    {
        loadingDialog.show(w.c(R.string.preparing));
        // A view that is not yet measured reports 0, so the background bitmap's size is used
        // instead. Example: a view measured 1080 by 0 gives width 1080 and the bitmap's height.
        ScreenSize.width = view.getMeasuredWidth() == 0 ? backgroundBitmap.getWidth() : view.getMeasuredWidth();
        ScreenSize.height = view.getMeasuredHeight() == 0 ? backgroundBitmap.getHeight() : view.getMeasuredHeight();
        Log.d("SIZE", ScreenSize.width + " / " + ScreenSize.height);
        renderSession = new f();
        renderSession.q((int) ScreenSize.width, (int) ScreenSize.height);

        renderView.setScaleType(cn.ezandroid.ezfilter.core.environment.b.a.FIT_CENTER);
        // The render view gets the same width and height as the session, and is centred
        // vertically.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.height = (int) ScreenSize.height;
        relativeParams.width = (int) ScreenSize.width;
        relativeParams.addRule(RelativeLayout.END_OF);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        renderView.setLayoutParams(relativeParams);
        videoPath = ImageStorage.getFilePath("VAPORGRAM" + System.currentTimeMillis() + ".mp4");
        // The session is rebuilt from glLayout, writing to the freshly named videoPath, and drawn
        // into renderView.
        renderSession = m.a.a.b.d(glLayout).g(null)
                .h(videoPath, true, false)
                .e(renderView);

        // Scans the renderers and keeps the last one of type m.a.a.e.a.c. If none matches,
        // videoLayer keeps its earlier value, which may be null.
        for (m.a.a.c.d renderer : renderSession.i())
        {
            if (renderer instanceof m.a.a.e.a.c)
            {
                videoLayer = (m.a.a.e.a.c) renderer;
            }
        }
        if (videoLayer != null) {
            videoLayer.f((int) ScreenSize.width, (int) ScreenSize.height);
        }

        renderView.setVisibility(View.VISIBLE);

        if (videoLayer != null)
        {
            videoLayer.c();
            // records for 15 seconds, then finishes the video
            new CountDownTimer(15000L, 1L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if ((videoLayer != null))
                    {
                        videoLayer.d();
                        N2();
                    }
                }
            }.start();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(o.a.a.a.g.b(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Each branch matches a request code started from this screen.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 34962)
            {
                // Results under this code go to mediaPicker.handleResult, whose callback hands
                // onMediaPicked a file and the request code.
                mediaPicker.handleResult(
                        requestCode,
                        resultCode,
                        data, this,
                        (file, uri, packageName, rCode) -> onMediaPicked(file, uri, packageName, rCode));
            }
            else if (requestCode == 5005)
            {
                if (data != null && data.getExtras() != null)
                {
                    if (data.getExtras() != null)
                    {
                        CropImageView.CropResult result = CropImage.getActivityResult(data);
                        if (result != null)
                        {
                            Uri resultUri = result.getUri();
                            // Skipped while the shape crop dialog is open. Otherwise the cropped
                            // image goes through a Glide request, and the dialog opens with a
                            // circle shape if the bitmap has alpha and a square shape if not.
                            if (!shapeCropPresenter.isShowing())
                            {
                                Bitmap photoBitmap = k.d(y.e(resultUri));
                                com.bumptech.glide.i bitmapRequest = com.bumptech.glide.b.u(this).m();
                                com.bumptech.glide.i loadRequest = bitmapRequest.t0(photoBitmap);
                                com.bumptech.glide.i sizedRequest = (com.bumptech.glide.i) loadRequest.P(500 , 500);
                                sizedRequest.n0(new com.bumptech.glide.p.l.c<Bitmap>()
                                {
                                    @Override
                                    public void d(Bitmap resource, com.bumptech.glide.p.m.b<? super Bitmap> transition)
                                    {
                                        shapeCropPresenter.show(resource, resource.hasAlpha() ? ShapeCropDialog.ShapeType.CIRCLE : ShapeCropDialog.ShapeType.SQUARE);
                                    }

                                    @Override
                                    public void i(Drawable drawable) {

                                    }
                                });
                            }
                        }
                    }
                }
            }
            else if (requestCode == 6006)
            {
                if ((data != null) && (data.getExtras() != null))
                {
                    if (data.getExtras() != null)
                    {
                        CropImageView.CropResult result = CropImage.getActivityResult(data);
                        if (result != null)
                        {
                            // The cropped file replaces the current sticker. Its matrix, flips and
                            // size are read before replaceStickerFromPath adds the new sticker.
                            String imgPath = y.e(result.getUri()).getAbsolutePath();
                            if (stickerView.getCurrentSticker() != null)
                            {
                                Matrix iMatrix = stickerView.getCurrentSticker().getMatrix();
                                boolean isFlippedHorizontally = stickerView.getCurrentSticker().isFlippedHorizontally();
                                replaceStickerFromPath(imgPath, false, stickerView.getCurrentSticker().isFlippedVertically(), isFlippedHorizontally, stickerView.getCurrentSticker().getStickerWidth(), stickerView.getCurrentSticker().getStickerHeight(), iMatrix);
                                stickerView.updateSticker();
                            }
                        }
                    }
                }
            }
            else if (requestCode == 9090)
            {
                if ((data != null) && (data.getExtras() != null))
                {
                    if (data.getExtras() != null)
                    {
                        String txtContent = (String) data.getExtras().get("text");
                        String fontName = (String) data.getExtras().get("font");
                        // The color extra is unboxed from Integer, so it must be present and hold
                        // an int.
                        int txtColor = (Integer) data.getExtras().get("color");
                        TextSolidProperties solidText = new TextSolidProperties();
                        solidText.setTextContent(txtContent);
                        // Font names from the generator are looked up under fonts/.
                        solidText.setTextFont(FontLoader.load(getApplicationContext(), "fonts/" + fontName));
                        solidText.setTextColor(txtColor);
                        stickerView.addSolidTextSticker(this, getApplicationContext(), solidText, loadingLayout);
                    }
                }
            }
            else if (requestCode == 4004)
            {
                if ((data != null) && (data.getExtras() != null))
                {
                    String removedImagePath = (String) data.getExtras().get("removedImage");
                    if (removedImagePath != null)
                    {
                        if (stickerView.getCurrentSticker() != null)
                        {
                            Matrix iMatrix = stickerView.getCurrentSticker().getMatrix();
                            boolean isFlippedHorizontally = stickerView.getCurrentSticker().isFlippedHorizontally();
                            replaceStickerFromPath(removedImagePath, false, stickerView.getCurrentSticker().isFlippedVertically(), isFlippedHorizontally, stickerView.getCurrentSticker().getStickerWidth(), stickerView.getCurrentSticker().getStickerHeight(), iMatrix);
                            stickerView.updateSticker();
                        }
                    }
                }
            }
            else if (requestCode == 999)
            {
                // Rebuilds textStyles as the defaults plus the stored user styles, then applies
                // the last entry, the newest saved style, to the text still in the input.
                userTextStyles = prefsHelper.getTextStyles("ListTextStylesByUser");
                textStyles.clear();
                textStyles.addAll(DefaultTextStyles.getDefaultStyles(getApplicationContext()));
                textStyles.addAll(userTextStyles);
                stickerView.addStyledTextSticker(queryEditText.getText().toString(), this, getApplicationContext(), textStyles.get(textStyles.size() - 1), loadingLayout);
                K0();
                menuLayout.setVisibility(View.VISIBLE);
            }
            else if (requestCode == 777)
            {
                if ((data != null) && (data.getExtras() != null))
                {
                    // The bubble image is loaded with the same cache settings as replaced stickers
                    // and is added with its path as the source.
                    String bubblePath = (String) data.getExtras().get("BUBBLE");
                    if (bubblePath != null)
                    {
                        com.bumptech.glide.i bubbleRequest = com.bumptech.glide.b.u(this).m();
                        bubbleRequest.x0(bubblePath);
                        com.bumptech.glide.i cachedRequest = (com.bumptech.glide.i) bubbleRequest.e(com.bumptech.glide.load.o.j.b);
                        com.bumptech.glide.i skipCacheRequest = (com.bumptech.glide.i) cachedRequest.Z(true);
                        skipCacheRequest.n0(new com.bumptech.glide.p.l.c<Bitmap>()
                        {
                            @Override
                            public void d(Bitmap resource, com.bumptech.glide.p.m.b<? super Bitmap> transition)
                            {
                                addStickerFromBitmap(resource, bubblePath, false);
                            }

                            @Override
                            public void i(Drawable drawable)
                            {
                            }
                        });
                    }
                    // Panels close and the menu returns whether or not a path came back.
                    K0();
                    menuLayout.setVisibility(View.VISIBLE);
                }
            }
            else if (requestCode == 888)
            {
                if ((data != null) && (data.getExtras() != null))
                {
                    String frameStickerPath = (String) data.getExtras().get("FrameByUser");
                    if (frameStickerPath != null)
                    {
                        // The frame file becomes a sticker that keeps its path as the source.
                        Bitmap stickerBitmap = k.e(frameStickerPath);
                        addStickerFromBitmap(stickerBitmap, frameStickerPath, false);
                    }
                }
            }
        }
        else
        {
            // Any result other than OK, including a cancel, is only logged.
            Log.d("VAPORGRAM", "The back button pressed");
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the first open panel in this order: effect, bubble, text, solid text. It
        // opens the exit dialog only when none of them is open.
        if (effectConfig.getVisibility() == View.VISIBLE)
        {
            effectBackView.performClick();
        }
        else if (bubbleConfig.getVisibility() == View.VISIBLE)
        {
            bubbleBackView.performClick();
        }
        else if (textConfig.getVisibility() == View.VISIBLE)
        {
            textBackView.performClick();
        }
        else if (textSolidConfig.getVisibility() == View.VISIBLE)
        {
            textSolidBackView.performClick();
        }
        else
        {
            if (exitDialog != null)
            {
                if (!exitDialog.isShowing())
                {
                    exitDialog.show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vp_creator);
        AppLinks.init(this);
        initViews();
        // Read after initViews, so the views it toggles already exist.
        creatorType = getIntent().getStringExtra("type");
        if ((creatorType != null))
        {
            if (creatorType.equalsIgnoreCase("retrowave"))
            {
                retroTextButton.setVisibility(View.VISIBLE);
                frameButton.setVisibility(View.GONE);
                duotoneButton.setVisibility(View.VISIBLE);
                title.setText(w.c(R.string.retrowave));
                userPhotoView.setVisibility(View.VISIBLE);
                retroImagePath = getIntent().getStringExtra("path");
            }
        }
        closeAllButton.setOnClickListener(view -> onCloseClicked(view));
        // Loads the default background: bgr for retrowave and bg otherwise. Its callback also
        // finishes startup.
        com.bumptech.glide.b
                .t(getApplicationContext())
                .m()
                .v0("retrowave".equalsIgnoreCase(creatorType) ? R.drawable.bgr : R.drawable.bg)
                .n0(new com.bumptech.glide.p.l.c<Bitmap>()
                {
                    @Override
                    public void d(Bitmap resource, com.bumptech.glide.p.m.b<? super Bitmap> transition)
                    {
                        backgroundBitmap = resource;
                        originalBackgroundBitmap = backgroundBitmap;
                        // In retrowave mode the photo from the path extra is shown as is, duotoned
                        // with fixed colours, and layered by ProcessImageTask, whose onPostExecute
                        // hides the loader. Other types hide the loader here.
                        if ("retrowave".equalsIgnoreCase(creatorType))
                        {
                            previewBitmap = k.e(retroImagePath);
                            lastPreviewBitmap = previewBitmap;
                            userPhotoView.setImageBitmap(previewBitmap);
                            ProcessImageTask imageTask = new ProcessImageTask();
                            imageTask.execute(new Bitmap[]{BitmapUtils.applyDuotone(previewBitmap, 7014343, 13881558)});
                        }
                        else
                        {
                            loadingLayout.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.GONE);
                            relativeLayoutWrapper.setVisibility(View.VISIBLE);
                            playLandingAnimation();
                        }
                        fullImageView.setImageBitmap(resource);
                    }

                    @Override
                    public void i(Drawable drawable)
                    {
                    }
                });

        // Order matters: cycleAspectRatio steps through these five in sequence and starts at 9:16.
        aspectRatios.add(new AspectRatio(9, 16, "9:16"));
        aspectRatios.add(new AspectRatio(4, 3, "4:3"));
        aspectRatios.add(new AspectRatio(1, 1, "1:1"));
        aspectRatios.add(new AspectRatio(16, 9, "16:9"));
        aspectRatios.add(new AspectRatio(2, 3, "2:3"));
        setAspectLayoutParams(false);
        // Index 0 is 9:16, so the frame starts in the portrait layout that
        // setAspectLayoutParams(false) also sets just above.
        showAspectRatio(0);
        aspectRatioButton.setOnClickListener(view -> cycleAspectRatio(view));
        bgButton.setOnClickListener(view -> onBackgroundButtonClicked(view));
        colorButton.setOnClickListener(view -> openBackgroundColorPicker(view));
        effectButton.setOnClickListener(view -> onEffectButtonClicked(view));
        effectBackView.setOnClickListener(view -> onEffectBack(view));
        effectDoneView.setOnClickListener(view -> onEffectDone(view));
        stickerView.setOnClickListener(view -> onStickerViewClicked(view));
        relativeLayoutWrapper.setOnClickListener(view -> onWrapperClicked(view));
        fullImageView.setOnClickListener(view -> onImageClicked(view));
        gifImageView.setOnClickListener(view -> onClearStickersClicked(view));
        stickerButton.setOnClickListener(view -> onStickerButtonClicked(view));
        textSolidButton.setOnClickListener(view -> onSolidTextClicked(view));
        textSolidDoneView.setOnClickListener(view -> onSolidTextDone(view));
        textSolidBackView.setOnClickListener(view -> onSolidTextBack(view));
        fontsButton.setOnClickListener(view -> onFontsClicked(view));
        addTextButton.setOnClickListener(view -> onAddTextClicked(view));
        textBackView.setOnClickListener(view -> onTextBack(view));
        textDoneView.setOnClickListener(view -> onTextDone(view));
        createStyleButton.setOnClickListener(view -> onCreateStyleClicked(view));
        colorsButton.setOnClickListener(view -> onTextColorClicked(view));
        shapesCropperButton.setOnClickListener(view -> onShapesCropperClicked(view));
        addBubbleButton.setOnClickListener(view -> showBubbleMenu(view));
        bubbleBackView.setOnClickListener(view -> showMenuAnimated(view));
        pixelBubbleView.setOnClickListener(view -> openPixelBubble(view));
        orangeBubbleView.setOnClickListener(view -> openOrangeBubble(view));
        blackBubbleView.setOnClickListener(view -> openBlackBubble(view));
        fbBubbleView.setOnClickListener(view -> openFacebookBubble(view));
        pinkBubbleView.setOnClickListener(view -> openPinkBubble(view));
        frameButton.setOnClickListener(view -> onGalleryFromFrameClicked(view));
        saveView.setOnClickListener(view -> onSaveClicked(view));
        duotoneButton.setOnClickListener(view -> showDuoToneConfig(view));
        duoToneBackView.setOnClickListener(view -> restorePreviousImage(view));
        duoToneDoneView.setOnClickListener(view -> onDuoToneDone(view));
        retroTextButton.setOnClickListener(view -> onRetroTextClicked(view));
        addStrokeTextButton.setOnClickListener(view -> onAddStrokeTextClicked(view));
        addStylishTextButton.setOnClickListener(view -> onStylishTextClicked(view));
    }

    private void onAddStrokeTextClicked(View view) {
        if (retroTextPresenter != null)
        {
            if (!retroTextPresenter.isShowing())
            {
                retroTextPresenter.show();
            }
        }
    }

    private ImageButton addStylishTextButton;

    private ImageButton addStrokeTextButton;

    private void onStickerViewClicked(View view) {
        clearStickerIcons();
    }

    private void onSolidTextBack(View view) {
        K0();
        menuLayout.setVisibility(View.VISIBLE);
    }

    private ImageButton frameButton;

    private ImageView textSolidDoneView;

    private ImageButton textSolidButton;

    private ImageButton fontsButton;

    private ImageButton closeAllButton;

    private ImageView textSolidBackView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog and sheet that is still showing is dismissed as the activity is destroyed.
        if ((exitDialog != null))
        {
            if (exitDialog.isShowing())
            {
                exitDialog.dismiss();
            }
        }
        if ((colorPicker != null))
        {
            if (colorPicker.isShowing())
            {
                colorPicker.dismiss();
            }
        }
        if ((fontPickerDialog != null))
        {
            if (fontPickerDialog.isShowing())
            {
                fontPickerDialog.dismiss();
            }
        }
        if ((shapeCropPresenter != null))
        {
            if (shapeCropPresenter.isShowing())
            {
                shapeCropPresenter.dismiss();
            }
        }
        if ((savePresenter != null))
        {
            if (savePresenter.isShowing())
            {
                savePresenter.dismiss();
            }
        }
        if ((loadingDialog != null))
        {
            if (loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        }
        if ((stickerSheet != null))
        {
            if (stickerSheet.isShowing())
            {
                stickerSheet.dismiss();
            }
        }
        if ((backgroundSheet != null))
        {
            if (backgroundSheet.isShowing())
            {
                backgroundSheet.dismiss();
            }
        }
        if ((duotonePresenter != null))
        {
            if (duotonePresenter.isShowing())
            {
                duotonePresenter.dismiss();
            }
        }
    }

    @Override
    public void onSaveSelected()
    {
        // Chooses the save task: animated stickers over a playing, visible GIF background; a
        // playing, visible GIF background alone; or animated stickers with no visible GIF
        // background, or while a GIF object is held. If none of these hold, no task starts.
        if ((animationBuilder.getAnimatedStickers().size() > 0) && (gifBackground != null) && gifBackground.isPlaying() && (gifImageView.getVisibility() == View.VISIBLE))
        {
            Log.d("SAVE_OPTION", "SAVE WITH GIF BACKGROUND AND GIF STICKERS");
            animationBuilder.new GifStickerSaveTask(getApplicationContext(), this, gifBackground).execute();
        }
        else if ((animationBuilder.getAnimatedStickers().size() == 0) && (gifBackground != null) && gifBackground.isPlaying() && (gifImageView.getVisibility() == View.VISIBLE))
        {
            Log.d("SAVE_OPTION", "SAVE WITH GIF BACKGROUND AND NO GIF STICKERS");
            animationBuilder.new GifBackgroundSaveTask(this, gifBackground).execute();
        }
        else if ((animationBuilder.getAnimatedStickers().size() > 0) && ((gifBackground != null) || (gifImageView.getVisibility() != View.VISIBLE)))
        {
            Log.d("SAVE_OPTION", "SAVE WITH NO GIF BACKGROUND AND GIF STICKERS");
            animationBuilder.new StaticSaveTask().execute();
        }

    }

    private PhotoView fullImageView;

    void addStickerFromBitmap(Bitmap resourceDrawable, String sourcePath, boolean isBitMapSticker)
    {
        // Tries cropToContent first, then cropMasked, and finally the bitmap as given. The alpha
        // flag is forced on whichever bitmap is used when isBitMapSticker is true.
        Bitmap croppedBmp = CropBitmapUtils.cropToContent(resourceDrawable);
        if (croppedBmp != null)
        {
            if (isBitMapSticker)
            {
                croppedBmp.setHasAlpha(true);
            }
            addBitmapSticker(croppedBmp, sourcePath);
        }
        else
        {
            Bitmap maskedCroppedBmp = CropBitmapUtils.cropMasked(resourceDrawable);
            if (maskedCroppedBmp != null)
            {
                if (isBitMapSticker)
                {
                    maskedCroppedBmp.setHasAlpha(true);
                }
                addBitmapSticker(maskedCroppedBmp, sourcePath);
            }
            else
            {
                if (isBitMapSticker)
                {
                    resourceDrawable.setHasAlpha(true);
                }
                addBitmapSticker(resourceDrawable, sourcePath);
            }
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Called by GIF sticker drawables whose callback is this activity; each frame redraws the
        // whole sticker view.
        stickerView.invalidate();
        Log.d("VAPORGRAM", "invalidateDrawable: ");
    }

    /**
     * Frame timing for GIF stickers runs on the sticker view's message queue, so pending frames go
     * away with that view. The drawable gives an uptime to run at, so the delay is the time left
     * until then.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        stickerView.postDelayed(what, when - SystemClock.uptimeMillis());
        Log.d("VAPORGRAM", "schedule Drawable: ");

    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        // Removes the frame runnable from the same queue that scheduleDrawable posts to.
        stickerView.removeCallbacks(what);
        Log.d("VAPORGRAM", "unschedule Drawable: ");

    }

    @Override
    public void onHomeRequested( boolean isHome) {
        // Only a true value leaves for MainActivity; this screen is finished so back does not
        // return to it.
        if (isHome) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onOpenGalleryRequested() {
        // 111 makes the picked file the new background in onMediaPicked, and the background sheet
        // closes right after the pick starts.
        mediaPicker.setActivity(this);
        mediaPicker.setSource(ImagePicker.Source.PICTURES);
        mediaPicker.pick(111);
        dismissBackgroundSheet();
    }

    @Override
    public void onBackgroundPicked(Bitmap resource)
    {
        // The undo background is a separate mutable ARGB_8888 copy, so later changes to the shown
        // bitmap do not reach it.
        backgroundBitmap = resource;
        originalBackgroundBitmap = backgroundBitmap.copy(Bitmap.Config.ARGB_8888, true);
        fullImageView.setImageBitmap(resource);
        showBackgroundGif(false);
        dismissBackgroundSheet();
        playLandingAnimation();
    }


    /**
     * Runs the layered colour pass on the retrowave photo in the background, then shows the result
     * and stores it in blendedBitmap.
     */
    @SuppressLint("StaticFieldLeak")
    public class ProcessImageTask extends AsyncTask<Bitmap, Bitmap, Bitmap>
    {
        @Override
        protected Bitmap doInBackground(Bitmap... bmp)
        {
            // Builds two colourized copies of the input and blends the first with the bglines
            // bitmap that k.c returns, scaled to its size. The second copy is placed at the
            // computed offset plus 10, and the input itself at the plain offset. Example: an
            // offset of 20 puts the second copy at 30 and the input at 20.
            Bitmap dBitmap = BitmapUtils.colorize(bmp[0], -14176010);
            Bitmap gLayer = BitmapUtils.colorize(bmp[0], -64513);
            Bitmap lineLayer = BitmapUtils.blend(dBitmap, Bitmap.createScaledBitmap(k.c(R.drawable.bglines), dBitmap.getWidth(), dBitmap.getHeight(), false));
            lineLayer = BitmapUtils.blendWithOffset(lineLayer, gLayer, BitmapUtils.computeOffset(bmp[0]) + 10);
            Bitmap result = BitmapUtils.blendWithOffset(lineLayer, bmp[0], BitmapUtils.computeOffset(bmp[0]));
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Hides the startup loader, which matters on the first run when onCreate left it up
            // for this task.
            loadingLayout.setVisibility(View.INVISIBLE);
            relativeLayoutWrapper.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            blendedBitmap = bitmap;
            // The first result is fitted to the view with rotation enabled. Later results only
            // swap the bitmap.
            if (firstRun) {
                userPhotoView.setImageBitmap(blendedBitmap);
                KeyboardUtils.prepareView(userPhotoView);
                KeyboardUtils.fitBitmapToView(getApplicationContext(), blendedBitmap, userPhotoView, null);
                userPhotoView.setRotateEnabled(true);
                playLandingAnimation();
                firstRun = false;
            }
            else
            {
                userPhotoView.setImageBitmap(blendedBitmap);
                playLandingAnimation();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}

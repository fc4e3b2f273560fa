/*
 * Builds a user-made frame from a background, either a solid color or a cropped photo, shown
 * through a cycling mask, with image, text and speech-bubble stickers layered in a StickerView,
 * then writes the captured result to a PNG. Buttons wired in onCreate open panels or pickers.
 * Pickers answer through the listener interfaces this activity implements, while child activities
 * and the cropper answer through onActivityResult, keyed by the request codes that the launching
 * methods pass. Cropping or erasing a sticker is a round trip: cropSticker or removeBackground
 * hands a path out through cropOrOpen, and the returned image is added back by loadStickerImage
 * with the old sticker's matrix and flips. editTarget, selectedStyle and solidProperties hold
 * state shared between the panels and the callbacks.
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
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.pickers.dialogs.ColorPicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.pickers.dialogs.FontPickerDialog;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.pickers.dialogs.StrokeTextDialog;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.pickers.sheets.BackgroundPickerSheet;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.pickers.sheets.FramePickerSheet;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImageView;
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
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.AppLinks;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.EditTarget;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FileCreator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ImagePicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.KeyboardUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PrefsHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.StickerTools;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.adapters.TextStyleAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextSolidProperties;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;

import n.d.a.a.d;

/**
 * Lets the user compose a frame from a masked background, stickers, texts and speech bubbles,
 * then saves it and returns its path as the result.
 */
public class FrameCreatorActivity  extends AppCompatActivity
        implements ColorPicker.OnColorSelectedListener,
        FramePickerSheet.OnStickerListener,FontPickerDialog.OnFontSelectedListener,BackgroundPickerSheet.OnBackgroundListener,
        StrokeTextDialog.OnStrokeTextListener{

    /**
     * Decides where the next ColorPicker color goes: BACKGROUND fills frameSource, and any other
     * value, including the initial null, colors the plain-text input and solidProperties.
     */
    private EditTarget editTarget;

    private PrefsHelper prefs;
    /**
     * Index into maskResIds of the mask now applied; it starts at 0 to match the
     * setMask(maskResIds.get(0)) call in onCreate.
     */
    private int maskIndex =0;
    /**
     * Mask drawables stepped through by onMaskClick, filled in initViews in a fixed order of five
     * entries.
     */
    private ArrayList<Integer> maskResIds = new ArrayList<>();
    private MaskableFrameLayout frameImage;
    private ImagePicker imagePicker;
    private StickerView stickerView;
    private ColorPicker colorPicker;
    private BackgroundPickerSheet backgroundPicker;
    private FramePickerSheet framePicker;
    private FrameLayout contentLoading;
    private ImageButton btnFlip,btnCrop,btnRemoveBg,btnCloneSticker;
    private LinearLayout stickerPanel;
    private SeekBar alphaSeekBar;

    private ImageButton btnFrameType,btnFrameColor,btnAddStyleText,btnAddSticker,btnAddText,btnFrameBackground,btnSpeechBubble;
    private ImageButton btnAddStylishText,btnAddStrokeText;

    private ImageView save,back,frameSource;
    private ImageView pixelBubble,orangeBubble,bubbleBack;
    private RelativeLayout fbBubble,blackBubble,pinkBubble,container,allLayout;
    private LinearLayout bubbleConfig,menu,textStyleConfig,textSolidConfig;
    private ImageView textBack,textDone,textSolidDone,textSolidBack;
    private EditText editQuery,editSolidQuery;
    private RecyclerView textStyleRecycler;
    /**
     * textStyles is the list the style adapter shows, with the defaults first and then the user's
     * saved styles; userTextStyles holds only the saved part as last read from prefs.
     */
    private ArrayList<TextStyleProperties> userTextStyles,textStyles;
    /**
     * Collects font, color and content for the plain-text panel between the font, color and done
     * callbacks; it is reset each time that panel opens.
     */
    private TextSolidProperties solidProperties;
    private FontPickerDialog fontPicker;
    private ImageButton btnFonts,btnColors,btnCreateStyle;
    /**
     * Style picked in the style list; null makes onTextDoneClick fall back to textStyles.get(0).
     */
    private TextStyleProperties selectedStyle=null;
    private StrokeTextDialog strokeTextDialog;




    /**
     * Returns the styled-text input to its start state: empty, black, the default typeface, and no
     * chosen style, so an earlier selection does not carry over into the next styled text.
     */
    private void resetTextInput(){
        if(!editQuery.getText().toString().isEmpty()){
            editQuery.getText().clear();
        }
        editQuery.setTextColor(Color.BLACK);
        editQuery.setTypeface(FontLoader.loadTypeface(getApplicationContext(),"Verdana Ref.ttf"));
        selectedStyle = null;
    }

    /**
     * The adapter position is ignored; only the style object is kept for onTextDoneClick.
     */
    private void onStyleSelected(TextStyleProperties selectedStyle,int position){
        this.selectedStyle = selectedStyle;
    }

    private void showTextStyles(){
        // A fresh adapter is built each time the panel opens, over the shared textStyles list, so
        // styles added after a 999 result appear the next time it opens.
        TextStyleAdapter adapter = new TextStyleAdapter(getApplicationContext(), textStyles,(style,pos)->{
            onStyleSelected(style,pos);
        });
        // Other panels and the main menu are removed so that the style panel is the only tool area
        // on screen.
        hideAllPanels();
        setMenuVisibility(View.GONE);
        textStyleConfig.setVisibility(View.VISIBLE);
        textStyleRecycler.setAdapter(adapter);

    }

    private void onAddStyleClick(View view){
        resetTextInput();
        showTextStyles();
    }

    /**
     * hideAllPanels leaves the menu alone, so every back handler of this kind must show the menu
     * again separately.
     */
    private void onTextBackClick(View view){
        hideAllPanels();
        setMenuVisibility(View.VISIBLE);
    }


    /**
     * Hides the keyboard first, then adds a styled-text sticker from the typed string with the
     * chosen style, or with the first list entry if none was chosen. Empty input is refused with a
     * shake and a toast instead.
     */
    private void onTextDoneClick(View view){
        KeyboardUtils.hideKeyboard(editQuery);
        if(!editQuery.getText().toString().isEmpty()){
            if(selectedStyle == null){
                stickerView.e(editQuery.getText().toString(),this,getApplicationContext(),textStyles.get(0),contentLoading);
            }else{
                stickerView.e(editQuery.getText().toString(),this,getApplicationContext(),selectedStyle,contentLoading);
            }
            // Closing goes through textBack's click listener, so the panel and menu reset stays in
            // onTextBackClick.
            textBack.performClick();
        }
        else{
            YoYo.with(Techniques.Shake).playOn(editQuery);
            ToastUtils.r(StringUtils.getString(R.string.add_txt));
        }
    }

    /**
     * Opens the plain-text panel. resetSolidText also resets solidProperties, so the font and
     * color of the previous plain text are dropped.
     */
    private void onAddTextClick(View view){
        hideAllPanels();
        setMenuVisibility(View.GONE);
        textSolidConfig.setVisibility(View.VISIBLE);
        resetSolidText();
    }

    /**
     * solidProperties already holds the font and color set through onFontSelected and
     * onColorSelected, so only the content is set here before the sticker is added. An empty field
     * adds nothing and shows a toast.
     */
    private void onSolidDoneClick(View view){
        KeyboardUtils.hideKeyboard(editSolidQuery);
        if(!editSolidQuery.getText().toString().isEmpty()){
            solidProperties.setTextContent(editSolidQuery.getText().toString());
            stickerView.a(this, getApplicationContext(),solidProperties
                    ,contentLoading);
            textSolidBack.performClick();
        }else{
            ToastUtils.r(StringUtils.getString(R.string.add_txt));
        }
    }

    /**
     * Marks the background as the color target before showing the shared ColorPicker, because
     * onColorSelected reads editTarget when the color comes back.
     */
    private void onFrameColorClick(View view) {
        editTarget = EditTarget.BACKGROUND;
        if(colorPicker!=null){
            if(!colorPicker.isShowing()){
                colorPicker.show();
            }
        }

    }

    private void onTextSolidBackClick(View view){
        hideAllPanels();
        setMenuVisibility(View.VISIBLE);
    }


    /**
     * The chosen font arrives in onFontSelected and applies to the plain text only.
     */
    private void onFontsClick(View view){
        if(fontPicker!=null){
            if(!fontPicker.isShowing()){
                fontPicker.show();
            }
        }
    }

    /**
     * Wired to btnColors in onCreate. It sets TEXT as the target so the picked color goes to the
     * plain-text input and solidProperties.
     */
    private void onStrokeClick(View view){
        editTarget = EditTarget.TEXT;
        if(colorPicker!=null){
            if(!colorPicker.isShowing()){
                colorPicker.show();
            }
        }
    }

    /**
     * Wired to btnAddStrokeText in onCreate. It only shows the StrokeTextDialog, whose listener
     * this activity implements.
     */
    private void onColorsClick(View view){
        if(strokeTextDialog!=null){
            if(!strokeTextDialog.isShowing()){
                strokeTextDialog.show();
            }
        }
    }

    /**
     * Requires non-empty styled-text input because the 999 result handler builds a sticker from
     * editQuery's text after TextMakerActivity returns.
     */
    private void onCreateStyleClick(View view){
        if(editQuery!=null && !editQuery.getText().toString().isEmpty()){
            ActivityLauncher.startForResult(FrameCreatorActivity.this,new TextMakerActivity(),999);
        }else{
            YoYo.with(Techniques.Shake).playOn(editQuery);
            ToastUtils.r(StringUtils.getString(R.string.add_txt));
        }
    }

    /**
     * The generated text comes back under request code 9090 as text, font and color extras.
     */
    private void onStylishClick(View view){
        Intent intent = new Intent(FrameCreatorActivity.this, TextGenerator.class);
        startActivityForResult(intent,9090);
    }

    /**
     * Shows the sheet only when it is neither showing nor already added to the fragment manager,
     * so repeated taps do not add it a second time.
     */
    private void onStickerClick(View view) {
        if (framePicker != null) {
            if (!framePicker.isShowing() && !framePicker.isAdded()) {
                framePicker.show(getSupportFragmentManager(), "FRAMES");
            }
        }
    }

    /**
     * Same guard as onStickerClick; both sheets are shown with the tag FRAMES.
     */
    private void onFrameBackgroundClick(View view) {
        if (backgroundPicker != null) {

            if (!backgroundPicker.isShowing() && !backgroundPicker.isAdded()) {
                backgroundPicker.show(getSupportFragmentManager(), "FRAMES");
            }
        }
    }

    /**
     * Builds a new list from the stored one and appends to it, so the list object returned by
     * prefs is not modified. Duplicate paths are not filtered out.
     */
    private void addMyFrame(String path) {
        ArrayList<String> frames = prefs.getStringList("myframes");
        ArrayList<String> newFrames = new ArrayList<>(frames);
        newFrames.add(path);
        prefs.putStringList("myframes", newFrames);
    }

    private void setMenuVisibility(int visibility){
        menu.setVisibility(visibility);
    }

    /**
     * A touch on the canvas clears the sticker icons and hides the sticker panel. Returning false
     * leaves the event unconsumed, so other handlers still receive it. The icons return through
     * the operation listener's h callback.
     */
    private boolean onContainerTouch(View view, MotionEvent motionEvent){
        stickerView.setIcons(new ArrayList<>());
        stickerPanel.setVisibility(View.GONE);
        return false;
    }

    /**
     * Same effect for the whole layout; the lambda in onCreate ignores this return value and
     * returns false itself.
     */
    private boolean onAllTouch(View view, MotionEvent motionEvent){
        stickerView.setIcons(new ArrayList<>());
        stickerPanel.setVisibility(View.GONE);
        return false;
    }

    /**
     * act is used only for its class, so any new instance of the target activity serves. The path
     * extra is always sent, isSticker only when true, and for removeBackground that flag is
     * cropOrOpen's hasAlpha argument.
     */
    private void openEditor(Activity act,String path,int requestCode,boolean isSticker){
        Intent i = new Intent(FrameCreatorActivity.this,act.getClass());
        i.putExtra("path",path);
        if(isSticker){
            i.putExtra("isSticker",true);
        }
        startActivityForResult(i,requestCode);
    }


    /**
     * Every bubble editor uses request code 777 and is expected to return its image path under the
     * BUBBLE extra.
     */
    private void openPinkBubble(View view){
        ActivityLauncher.startForResult(FrameCreatorActivity.this,new PinkActivity(),777);
    }

    /**
     * Wraps the bitmap in a DrawableSticker and records the path so a later crop or erase can
     * reuse the source file; the path is null for bitmaps that have no file behind them.
     */
    private void addSticker(Bitmap bitmap,String path){
        Drawable drawable = ImageUtils.bitmap2Drawable(bitmap);
        Sticker sticker = new DrawableSticker(drawable);
        sticker.setPath(path);
        stickerView.b(sticker);

    }

    /**
     * Tries BitmapUtils.prepareBitmap first, then convertBitmap if that returns null, and finally
     * the bitmap as given. The hasAlpha flag is applied to whichever bitmap is used.
     */
    void addBitmapSticker(Bitmap bitmap,String path,boolean hasAlpha) {
        Bitmap preparedBitmap = BitmapUtils.prepareBitmap(bitmap);
        if (preparedBitmap != null) {
            if(hasAlpha) {
                preparedBitmap.setHasAlpha(true);
            }
            addSticker(preparedBitmap,path);
        } else {

            Bitmap convertedBitmap = BitmapUtils.convertBitmap(bitmap);

            if (convertedBitmap != null) {
                if(hasAlpha) {
                    convertedBitmap.setHasAlpha(true);
                }
                addSticker(convertedBitmap,path);
            }else{
                if(hasAlpha) {
                    bitmap.setHasAlpha(true);
                }
                addSticker(bitmap,path);
            }
        }
    }


    /**
     * Resets the plain-text panel, including solidProperties, so no font, color or content from
     * the last plain text is reused.
     */
    private void resetSolidText(){
        if(!editSolidQuery.getText().toString().isEmpty()){
            editSolidQuery.getText().clear();
        }
        editSolidQuery.setTextColor(Color.BLACK);
        editSolidQuery.setTypeface(FontLoader.loadTypeface(getApplicationContext(),"Verdana Ref.ttf"));
        solidProperties.reset(getApplicationContext());
    }

    /**
     * Steps to the next mask and wraps to the first. With five masks, from index 4 maskIndex
     * becomes 5, which exceeds size-1 = 4, so it is set back to 0 and the first mask is shown
     * again.
     */
    private void onMaskClick(View view){
        maskIndex++;
        if (maskIndex <= maskResIds.size()-1) {
            frameImage.setMask(maskResIds.get(maskIndex));

        } else {
            maskIndex=0;
            frameImage.setMask(maskResIds.get(maskIndex));
        }
    }


    /**
     * Leaves without calling setResult, so the caller receives RESULT_CANCELED.
     */
    private void onBackClick(View v) {
        finish();
    }

    private void onSpeechBubbleClick(View view){
        hideAllPanels();
        setMenuVisibility(View.GONE);
        bubbleConfig.setVisibility(View.VISIBLE);
    }


    private void onBubbleBackClick(View view){
      hideAllPanels();
      setMenuVisibility(View.VISIBLE);
    }

    private void onPixelBubbleClick(View view){
        ActivityLauncher.startForResult(FrameCreatorActivity.this,new PixelBubble(),777);
    }

    private void onOrangeBubbleClick(View view){
        // This handler and the black variant open the same activity and differ only in the type
        // extra.
        ActivityLauncher.startForResultWithExtra(FrameCreatorActivity.this,new iOSBubbleActivity(),"type","IOS_ORANGE",777);
    }

    private void onBlackBubbleClick(View view){
        ActivityLauncher.startForResultWithExtra(FrameCreatorActivity.this,new iOSBubbleActivity(),"type","IOS_BLACK",777);
    }

    private void onFbBubbleClick(View view){
        ActivityLauncher.startForResult(FrameCreatorActivity.this,new FacebookBubble(),777);
    }

    /**
     * Only the case with neither a background drawable nor any sticker is refused, with a toast. A
     * background alone, stickers alone, or both lead to saveFrameAndFinish.
     */
    private void onSaveClick(View v) {

        if (frameSource.getDrawable()==null && stickerView.getStickerCount() == 0) {
            ToastUtils.r(StringUtils.getString(R.string.sticker_bg));
        } else if (frameSource.getDrawable()!=null && stickerView.getStickerCount() == 0) {
            saveFrameAndFinish();
        } else if (frameSource.getDrawable()==null && stickerView.getStickerCount() != 0) {
          saveFrameAndFinish();
        } else if (frameSource.getDrawable()!=null && stickerView.getStickerCount() > 0) {
            saveFrameAndFinish();
        }

    }

    /**
     * Shows the loading overlay, captures the sticker view as a bitmap and hands the PNG write to
     * a task. The task's callbacks either finish with the path as the result or log the failure.
     */
    private void saveFrameAndFinish(){
        contentLoading.setVisibility(View.VISIBLE);
        StickerTools stickerTools= new StickerTools();
        // The capture happens here, before the task is created, so the lambda only compresses and
        // writes a bitmap that already exists.
        Bitmap result = stickerTools.captureBitmap(stickerView);
        n.d.a.a.a task = n.d.a.a.a.c((emitter)->{
            try{
                // The name is FrameByUser followed by the current millisecond count and .png,
                // which gives each save its own file.
                String path = "FrameByUser"+System.currentTimeMillis()+".png";
                File file = FileCreator.createFile(path);
                String filePath= file.getAbsolutePath();
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality of 100 has no effect on the output.
                result.compress(Bitmap.CompressFormat.PNG,100,out);
                out.close();
                // Only the absolute path on success, or the caught exception on failure, is passed
                // to the emitter.
                emitter.c(filePath);
            }catch (Exception e){
                emitter.b(e);
            }
        });
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<String>(){

            // On a Throwable the message is logged under VAPORGRAM and the overlay is hidden; no
            // result is set and the activity stays open.
            @Override
            public void d(Throwable e) {
                Log.e("VAPORGRAM","saveAndGoToActivity throw error"+e.getMessage());
                contentLoading.setVisibility(View.INVISIBLE);
            }

            // A non-empty path is appended to the myframes list and returned with RESULT_OK under
            // the FrameByUser extra before finishing. A null or empty path only hides the overlay.
            @Override
            public void b(String path) {
                contentLoading.setVisibility(View.INVISIBLE);
                if( path != null && !path.isEmpty()){
                    addMyFrame(path);
                    Intent intent=new Intent();
                    intent.putExtra("FrameByUser",path);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(o.a.a.a.g.b(newBase));

    }

    /**
     * Only a VISIBLE panel is changed, to GONE; panels that are INVISIBLE or already GONE are left
     * as they are.
     */
    public void hidePanel(LinearLayout panel) {
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the four tool panels but not the menu; callers set the menu themselves through
     * setMenuVisibility.
     */
    public void hideAllPanels() {
        hidePanel(bubbleConfig);
        hidePanel(textSolidConfig);
        hidePanel(textStyleConfig);
        hidePanel(stickerPanel);
    }

    /**
     * Finds the views, builds the pickers and sets up the stickers. It must run after
     * setContentView, and its own order matters: stickerView is found before setupStickerIcons,
     * and prefs is created before the saved text styles are read.
     */
    private void initViews(){
        imagePicker = new ImagePicker();
        colorPicker = new ColorPicker(getApplicationContext(),FrameCreatorActivity.this);
        colorPicker.setOnColorSelectedListener(this);
        btnFrameType = findViewById(R.id.frameType);
        btnFrameColor = findViewById(R.id.frameColor);
        btnSpeechBubble = findViewById(R.id.speechBubble);
        btnAddSticker = findViewById(R.id.addSticker);
        btnAddText = findViewById(R.id.addText);
        btnAddStyleText = findViewById(R.id.addStyleText);
        btnFrameBackground = findViewById(R.id.frameBackground);
        // Frame background
        frameImage = findViewById(R.id.frameimg);
        frameSource = findViewById(R.id.framesource);

        // The mask button stays hidden until a background exists; onColorSelected and
        // onBackgroundSelected make it visible.
        btnFrameType.setVisibility(View.GONE);
        // The order of these entries is the order onMaskClick cycles through, and the first entry
        // is the mask set in onCreate.
        maskResIds.add(R.drawable.template);
        maskResIds.add(R.drawable.frame2);
        maskResIds.add(R.drawable.frame3);
        maskResIds.add(R.drawable.frame4);
        maskResIds.add(R.drawable.frame5);
        framePicker = new FramePickerSheet();
        framePicker.setOnStickerListener(this);
        btnCrop = findViewById(R.id.crop);
        btnRemoveBg = findViewById(R.id.removebg);
        btnCloneSticker = findViewById(R.id.cloneSticker);
        contentLoading = findViewById(R.id.contentLoading);
        btnFlip = findViewById(R.id.flip);
        stickerPanel =findViewById(R.id.stickerPanel);
        stickerView = findViewById(R.id.sticker_view);
        save = findViewById(R.id.save);
        back = findViewById(R.id.back);

        alphaSeekBar = findViewById(R.id.alpha);
        // Must come after the stickerView, stickerPanel and edit-button lookups above, because
        // setupStickerIcons calls stickerView directly and its handlers use those controls.
        setupStickerIcons();

        backgroundPicker = new BackgroundPickerSheet();
        backgroundPicker.setOnBackgroundListener(this);

        prefs = new PrefsHelper(getApplicationContext());
        bubbleConfig = findViewById(R.id.BubbleConfig);
        bubbleBack = findViewById(R.id.BubbleBack);
        pixelBubble = findViewById(R.id.pixelBubble);
        orangeBubble = findViewById(R.id.orangeBubble);
        blackBubble = findViewById(R.id.blackBubble);
        pinkBubble = findViewById(R.id.pinkBubble);
        fbBubble = findViewById(R.id.fbBubble);
        container = findViewById(R.id.container);
        allLayout = findViewById(R.id.all);
        menu = findViewById(R.id.menu);
        btnAddText = findViewById(R.id.addText);
        btnAddStyleText = findViewById(R.id.addStyleText);

        btnFonts = findViewById(R.id.fonts);
        btnColors = findViewById(R.id.colors);

        //Texts
        textBack = findViewById(R.id.textBack);
        textDone = findViewById(R.id.textDone);
        textSolidDone = findViewById(R.id.textSolidDone);
        textSolidBack = findViewById(R.id.textSolidBack);
        textSolidConfig = findViewById(R.id.textSolidConfig);
        textStyleConfig = findViewById(R.id.textStyleConfig);
        editQuery = findViewById(R.id.edit_query);
        editSolidQuery = findViewById(R.id.edit_solid_query);

        fontPicker = new FontPickerDialog(getApplicationContext(),this);
        fontPicker.setOnFontSelectedListener(this);

        btnCreateStyle = findViewById(R.id.createStyle);

        // Defaults are loaded first and the user styles appended after them. The 999 handler
        // relies on the saved styles being at the end.
        solidProperties = new TextSolidProperties();
        textStyles = DefaultTextStyles.getDefaults(getApplicationContext());
        userTextStyles = prefs.getTextStyles("ListTextStylesByUser");
        // A null or empty saved list leaves only the defaults.
        if(userTextStyles!=null && userTextStyles.size()>0){
            textStyles.addAll(userTextStyles);
        }
        textStyleRecycler = findViewById(R.id.textStyleRecyclerView);
        textStyleRecycler.setLayoutManager(KeyboardUtils.createLayoutManager(getApplicationContext()));
        textStyleRecycler.setHasFixedSize(true);

        AppLinks.showGuide(FrameCreatorActivity.this,save,StringUtils.getString(R.string.add_frame_msg),StringUtils.getString(R.string.ADD_FRAME),"addFrameID");

        btnAddStrokeText = findViewById(R.id.addStrokeText);
        btnAddStylishText =findViewById(R.id.addStylishText);

        strokeTextDialog = new StrokeTextDialog(this,getApplicationContext());
        strokeTextDialog.setOnStrokeTextListener(this);
    }


    /**
     * Sets the layout, then wires each button to its handler. The view fields are null until
     * initViews runs, so it has to come right after setContentView and before any listener is set.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLinks.setup(FrameCreatorActivity.this);

        setContentView(R.layout.activity_frame_creator);
        initViews();

        back.setOnClickListener(view->{
            onBackClick(view);
        });

        // Relies on maskResIds having been filled in initViews; index 0 here matches maskIndex's
        // starting value.
        frameImage.setMask(maskResIds.get(0));
        btnFrameType.setOnClickListener(view->{
            onMaskClick(view);
        });

        btnFrameColor.setOnClickListener(view->{
            onFrameColorClick(view);
        });

        btnAddSticker.setOnClickListener(view->{
            onStickerClick(view);
        });


        btnFrameBackground.setOnClickListener(view->{
            onFrameBackgroundClick(view);
        });

        // Save the frame to a file and return its path as the result.
        save.setOnClickListener(view->{
            onSaveClick(view);
        });

        btnSpeechBubble.setOnClickListener(view->{
            onSpeechBubbleClick(view);
        });

        bubbleBack.setOnClickListener(view->{
            onBubbleBackClick(view);
        });

        pixelBubble.setOnClickListener(view->{
            onPixelBubbleClick(view);
        });

        orangeBubble.setOnClickListener(view->{
            onOrangeBubbleClick(view);
        });

        blackBubble.setOnClickListener(view->{
            onBlackBubbleClick(view);
        });

        fbBubble.setOnClickListener(view->{
            onFbBubbleClick(view);
        });
        pinkBubble.setOnClickListener(view->{
            openPinkBubble(view);
        });
        // Touches on the canvas area and on the whole layout both clear the sticker icons and hide
        // the sticker panel, without consuming the event.
        container.setOnTouchListener((view, motionEvent) -> this.onContainerTouch(view,motionEvent));


        allLayout.setOnTouchListener((view, motionEvent) -> {
            onAllTouch(view,motionEvent);
            return false;
        });
        btnAddStyleText.setOnClickListener(view->{
            onAddStyleClick(view);
        });

        textBack.setOnClickListener(view->{
            onTextBackClick(view);
        });
        textDone.setOnClickListener(view->{
            onTextDoneClick(view);
        });
        btnAddText.setOnClickListener(view->{
            onAddTextClick(view);
        });

        textSolidDone.setOnClickListener(view->{
            onSolidDoneClick(view);
        });

        textSolidBack.setOnClickListener(view->{
            onTextSolidBackClick(view);
        });

        btnFonts.setOnClickListener(view->{
            onFontsClick(view);
        });

        // The button names and handlers are crossed here: btnColors opens the ColorPicker for
        // text, and btnAddStrokeText opens the stroke dialog.
        btnColors.setOnClickListener(view->{
            onStrokeClick(view);
        });

        btnCreateStyle.setOnClickListener(view->{
            onCreateStyleClick(view);
        });

        btnAddStrokeText.setOnClickListener(view->{
            onColorsClick(view);
        });

       btnAddStylishText.setOnClickListener(view->{
           onStylishClick(view);
       });

    }

    /**
     * Dismisses each picker or dialog that is still showing when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(colorPicker!=null){
            if(colorPicker.isShowing()){
                colorPicker.dismiss();
            }
        }

        if(framePicker!=null){
            if(framePicker.isShowing()){
                framePicker.dismiss();
            }
        }

        if(backgroundPicker!=null){
            if(backgroundPicker.isShowing()){
                backgroundPicker.dismiss();
            }
        }
        if(fontPicker!=null){
            if(fontPicker.isShowing()){
                fontPicker.dismiss();
            }
        }
        if(strokeTextDialog!=null){
            if(strokeTextDialog.isShowing()){
                strokeTextDialog.dismiss();
            }
        }
    }


    /**
     * Routes the color by editTarget. For BACKGROUND, frameSource becomes a plain ColorDrawable
     * and the mask button appears; otherwise the plain-text input and solidProperties take the
     * color.
     */
    @Override
    public void onColorSelected(int color) {
        if (editTarget == EditTarget.BACKGROUND) {
            if (btnFrameType.getVisibility() == View.GONE) {
                btnFrameType.setVisibility(View.VISIBLE);
            }

            frameSource.setImageDrawable(new ColorDrawable(color));
        } else {
            editSolidQuery.setTextColor(color);
            solidProperties.setTextColor(color);
        }

    }

    /**
     * A bitmap from the background sheet replaces the frame source and, as with a background
     * color, makes the mask button visible.
     */
    @Override
    public void onBackgroundSelected(Bitmap bg) {
        if (btnFrameType.getVisibility() == View.GONE) {
           btnFrameType.setVisibility(View.VISIBLE);
        }

        frameSource.setImageBitmap(bg);
    }

    /**
     * The sheet is closed first, then the photo picker opens with code 8008. onPickedFile sends
     * that file to the cropper, whose result comes back as 9009 and is loaded into frameSource.
     */
    @Override
    public void onPickBackgroundPhoto() {

        if (backgroundPicker != null) {

            if (backgroundPicker.isShowing() ) {
                backgroundPicker.dismiss();
            }
        }

        imagePicker.setActivity(FrameCreatorActivity.this);
        imagePicker.setSource(ImagePicker.Source.PICTURES);
        imagePicker.pick(8008);
    }

    /**
     * Acts only when open is true: the frames sheet closes and a gallery pick starts with code
     * 7007, whose file becomes a sticker in onPickedFile.
     */
    @Override
    public void onGalleryRequested(boolean open) {
        if (open) {
            if (framePicker != null && framePicker.isShowing()) {
                framePicker.dismiss();
            }
            imagePicker.setActivity(FrameCreatorActivity.this);
            imagePicker.setSource(ImagePicker.Source.PICTURES);
            imagePicker.pick(7007);
        }
    }

    /**
     * Transparent stickers get hasAlpha set and no path, so a later crop or erase first writes
     * their bitmap out to a file.
     */
    @Override
    public void onTransparentStickerSelected(Bitmap bitmapResult) {
        if (bitmapResult != null) {
            addBitmapSticker(bitmapResult,null,true);
        }
    }
    /**
     * Keeps the source path on the sticker so that crop and erase can open that file directly.
     */
    @Override
    public void onStickerSelected(Bitmap bitmapResult,String path) {
            addBitmapSticker(bitmapResult,path,false);
    }

    /**
     * Only the plain text is affected; the font name string is not used.
     */
    @Override
    public void onFontSelected(Typeface font_name,String font) {
        editSolidQuery.setTypeface(font_name);
        solidProperties.setTextFont(font_name);
    }

    @Override
    public void onGifSelected(GifDrawable gif) {
    }

    @Override
    public void onGifStickerSelected(GifDrawable gif, String path) {
    }

    /**
     * Builds the four corner icons and the sticker operation listener. The delete, scale and flip
     * icons use the ready-made actions, while the fourth icon opens the sticker panel and rebinds
     * its buttons.
     */
    public void setupStickerIcons(){

        StickerIcon deleteIcon = new StickerIcon(
                l.f.d.a.d(this, R.drawable.sticker_ic_close_white_18dp)
                , 0);
        deleteIcon.setIconEvent(new DeleteIconAction());

        StickerIcon scaleIcon = new StickerIcon(
                l.f.d.a.d(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        scaleIcon.setIconEvent(new ScaleIconAction());

        StickerIcon flipIcon = new StickerIcon(
                l.f.d.a.d(this, R.drawable.sticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new FlipIconAction());

        StickerIcon transparentIcon = new StickerIcon(
                l.f.d.a.d(this, R.drawable.sticker_ic_transparent_white_18dp), 2);
        // Each press decides again which edit buttons apply, toggles the panel and rebinds every
        // panel listener, so the buttons act on the stickerView passed to this event.
        transparentIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
                // Animated GIF stickers cannot be cropped, erased or cloned.
                if (stickerView.getCurrentSticker()!=null
                        && stickerView.getCurrentSticker().getDrawable() instanceof pl.droidsonroids.gif.GifDrawable) {
                    btnCrop.setVisibility(View.GONE);
                    btnRemoveBg.setVisibility(View.GONE);
                    btnCloneSticker.setVisibility(View.GONE);
                }else{
                    btnCrop.setVisibility(View.VISIBLE);
                    btnRemoveBg.setVisibility(View.VISIBLE);
                    btnCloneSticker.setVisibility(View.VISIBLE);
                }
                // Toggles the panel, so a second press on the icon closes it.
                if(stickerPanel.getVisibility() == View.VISIBLE){
                    stickerPanel.setVisibility(View.GONE);
                }else{
                    stickerPanel.setVisibility(View.VISIBLE);
                }
                // Syncs the slider to the current sticker's alpha so that the next drag starts
                // from the sticker's present value.
                if(stickerView.getCurrentSticker()!=null){
                    alphaSeekBar.setProgress(stickerView.getCurrentSticker().getAlpha());
                }
                // Cloning does nothing when the drawable has no constant state.
                btnCloneSticker.setOnClickListener(view->{
                    Sticker current = (DrawableSticker) stickerView.getCurrentSticker();
                    Drawable drawable = stickerView.getCurrentSticker().getDrawable();
                  if(drawable.getConstantState()!=null) {
                      // newDrawable plus mutate gives the copy its own drawable state, so changing
                      // the clone's alpha does not change the original.
                      Drawable copy = drawable.getConstantState().newDrawable().mutate();
                      Sticker sticker = new DrawableSticker(copy);
                      sticker.setFlippedHorizontally(current.isFlippedHorizontally());
                      sticker.setFlippedVertically(current.isFlippedVertically());
                      stickerView.b(sticker);
                      // The clone takes the original's matrix and is then shifted 50 px right and
                      // 50 px down, so it does not sit exactly on top of the source.
                      sticker.setMatrix(current.getMatrix());
                      sticker.getMatrix().postTranslate(50.0f, 50.0f);
                      stickerView.invalidate();
                  }

                });
                 btnFlip.setOnClickListener(view->{
                     stickerView.s(1);
                 });

                 // Crop and background removal hand the current sticker's image to cropSticker or
                 // removeBackground, whose results come back as 6006 and 4004.
                 btnCrop.setOnClickListener(view->{
                     cropSticker(stickerView,view);
                 });

                 btnRemoveBg.setOnClickListener(view->{
                     removeBackground(stickerView,view);
                 });

                // The slider writes its progress straight into the current sticker's alpha and
                // redraws; with no current sticker it does nothing.
                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        if(stickerView.getCurrentSticker()!=null) {
                            stickerView.getCurrentSticker().setAlpha(i);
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

        });


        // This same list object is reused in callback h to restore the icons after
        // onContainerTouch or onAllTouch replaced them with an empty list.
        List<StickerIcon> list = new ArrayList<>();
        list.add(deleteIcon);
        list.add(scaleIcon);
        list.add(flipIcon);
        list.add(transparentIcon);

        stickerView.setIcons(list);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setShowBorder(false);
        stickerView.setNeedToScale(true);
        stickerView.setOnStickerOperationListener(new StickerView.c() {

            @Override
            public void a(Sticker sticker) {}

            // Besides passing the sticker to stickerView.G, this callback closes the sticker panel
            // if it is open.
            @Override
            public void b(Sticker sticker) {
                stickerView.G(sticker);
                if(stickerPanel.getVisibility() == View.VISIBLE){
                    stickerPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void c(Sticker sticker) {
            }

            @Override
            public void d(Sticker sticker) {}

            @Override
            public void e(Sticker sticker) {

            }

            @Override
            public void f(Sticker sticker) {}

            @Override
            public void g(Sticker sticker) {}

            // Puts the four icons back when the view's icon list is empty, which is the state left
            // by onContainerTouch and onAllTouch, and closes the sticker panel.
            @Override
            public void h(Sticker sticker) {
                if(stickerView.getIcons().isEmpty()) {
                    stickerView.setIcons(list);
                }
                if(stickerPanel.getVisibility() == View.VISIBLE){
                    stickerPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void i(Sticker sticker) {}
        });
    }

    /**
     * Crops the current sticker with request code 6006. Text stickers get no path, so their drawn
     * bitmap is saved as stickerImage.png and cropped from that file, while image stickers with a
     * path are cropped from their source file.
     */
    private void cropSticker(StickerView view,View v){
        if(view.getCurrentSticker() == null){
            return;
        }
        Bitmap bitmap = ImageUtils.drawable2Bitmap(view.getCurrentSticker().getDrawable());
        String path = null;
        if(!view.getCurrentSticker().isStyleText() && !view.getCurrentSticker().isSolidText()){
            path = view.getCurrentSticker().getPath();
        }
        cropOrOpen(null,path,6006,"stickerImage.png",bitmap,true,false);
    }


    /**
     * Chooses one of three routes. With no path, saveBitmapAndGo writes the bitmap first; with a
     * path and isCrop false, the editor opens on that path; with a path and isCrop true, the
     * cropper starts on it. act is needed only for the editor routes, so cropSticker passes null.
     */
    private void cropOrOpen(Activity act,String param_path, int requestCode,String file_name, Bitmap img,boolean isCrop,boolean hasAlpha){
        if(param_path!=null){
            if(!isCrop) {
                openEditor(act,param_path, requestCode,hasAlpha);
            }else{
                 // Remote images are downloaded to a file before cropping.
                 if(param_path.contains("http")){
                        RequestBuilder<File> requestBuilder = Glide.with(this).o();
                        requestBuilder.load(param_path);
                        requestBuilder.into(new CustomTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> transition) {
                                // The same builder calls are repeated in the local-file branch and
                                // in saveBitmapAndGo, so a change to one should be mirrored in the
                                // other two.
                                CropImage.b builder = CropImage.a(UriUtils.file2Uri(resource));
                                builder.c(true);
                                builder.h(false);
                                builder.i(false);
                                builder.g(Bitmap.CompressFormat.PNG);
                                builder.j(FrameCreatorActivity.this,requestCode);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
                  }else {
                     // A local path is turned into a File and then a Uri before it goes to the
                     // cropper.
                     CropImage.b builder = CropImage.a(UriUtils.file2Uri(FileUtils.getFileByPath(param_path)));
                     builder.c(true);
                     builder.h(false);
                     builder.i(false);
                     builder.g(Bitmap.CompressFormat.PNG);
                     builder.j(FrameCreatorActivity.this,requestCode);
                 }

            }

        }else{
            saveBitmapAndGo(act,requestCode,file_name,Bitmap.CompressFormat.PNG,img,isCrop,hasAlpha);

        }
    }

    /**
     * Sends the current sticker to EraserActivity with code 4004 and hasAlpha true, which
     * openEditor passes on as isSticker. As with cropping, text stickers are first written to
     * removedImage.png.
     */
    private void removeBackground(StickerView view, View v){
        if(view.getCurrentSticker()== null){
            return;
        }
        Bitmap bitmap = ImageUtils.drawable2Bitmap(view.getCurrentSticker().getDrawable());
        String path = null;
        if(!view.getCurrentSticker().isStyleText() && !view.getCurrentSticker().isSolidText()){
            path = view.getCurrentSticker().getPath();
        }
        cropOrOpen(new EraserActivity(),path,4004,"removedImage.png",bitmap,false,true);

    }

    /**
     * Writes bm under filename while the overlay is shown, then either opens the editor or starts
     * the cropper on the written file. Quality is 70 when cropping and 100 otherwise, though
     * cropOrOpen passes PNG, for which the value has no effect.
     */
    private void saveBitmapAndGo(Activity act,int requestCode,String filename, Bitmap.CompressFormat format, Bitmap bm,boolean isCrop,boolean hasAlpha){
        contentLoading.setVisibility(View.VISIBLE);
        n.d.a.a.a task = n.d.a.a.a.c((emitter)->{
            try{
                File file = FileCreator.createFile(filename);

                String filePath= file.getAbsolutePath();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bm.compress(format, isCrop ? 70 : 100, out);
                    out.close();
                }catch (Exception e){
                    // The inner catch prints the trace and rethrows, so the outer catch still
                    // passes the exception to the emitter.
                    e.printStackTrace();
                    throw e;
                }
                emitter.c(filePath);
            }catch (Exception e){
                emitter.b(e);
            }
        });
        task.f(n.d.a.a.f.c.a());
        task.e(n.d.a.a.f.c.b());
        task.d(new d<String>(){

            // A failure is logged and the overlay hidden; neither the editor nor the cropper
            // opens.
            @Override
            public void d(Throwable e) {
                Log.e("VAPORGRAM","saveAndGoToActivity throw error"+e.getMessage());
                contentLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void b(String path) {
                contentLoading.setVisibility(View.INVISIBLE);
                // A null or empty path only hides the overlay.
                if( path != null && !path.isEmpty()){
                    if(!isCrop) {
                        openEditor(act,path, requestCode,hasAlpha);
                    }else {
                        CropImage.b builder = CropImage.a(UriUtils.file2Uri(FileUtils.getFileByPath(path)));
                        builder.c(true);
                        builder.h(false);
                        builder.i(false);
                        builder.g(Bitmap.CompressFormat.PNG);
                        builder.j(FrameCreatorActivity.this, requestCode);
                    }

                }
            }
        });
    }


    /**
     * Dispatches on the request code for RESULT_OK only, and logs any other result. The codes are
     * 9090 for generated text, 6006 for a cropped sticker, 34962 for the image picker, 4004 for an
     * erased sticker, 9009 for a cropped background, 999 for a new text style and 777 for a speech
     * bubble.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 9090){
                if (data != null ) {

                    if (data.getExtras() != null) {
                        if (data.getExtras() != null) {
                                // The font extra is a file name under fonts/; text, font and color
                                // become a plain-text sticker through a new TextSolidProperties,
                                // leaving the panel's solidProperties untouched.
                                String text = (String)data.getExtras().get("text");
                                String font = (String)data.getExtras().get("font");
                                int color = (int)data.getExtras().get("color");
                                TextSolidProperties props = new TextSolidProperties();
                                props.setTextContent(text);
                                props.setTextFont(FontLoader.loadTypeface(getApplicationContext(),"fonts/"+font));
                                props.setTextColor(color);

                                stickerView.a(this, getApplicationContext(),props
                                        ,contentLoading);
                        }
                    }
                }
            }
            else if (requestCode == 6006) {
                if (data != null) {

                    if (data.getExtras() != null) {


                            if (data.getExtras() != null) {

                                // The cropped file is loaded by loadStickerImage with the current
                                // sticker's matrix, flips and size. Its flip arguments run
                                // vertical first, then horizontal.
                                CropImageView.a result = CropImage.b(data);

                                if(result!=null){
                                    String uri =UriUtils.uri2File(result.g()).getAbsolutePath();
                                    if (stickerView.getCurrentSticker() != null) {
                                        Matrix currMatrix = stickerView.getCurrentSticker().getMatrix();
                                        boolean currentFlipH = stickerView.getCurrentSticker().isFlippedHorizontally();
                                        loadStickerImage(uri, stickerView.getCurrentSticker().isFlippedVertically(), currentFlipH,stickerView.getCurrentSticker().getWidth(), stickerView.getCurrentSticker().getHeight(),currMatrix);
                                        stickerView.J();
                                    }
                                }

                            }

                    }
                }
            }else if(requestCode == 34962){
                    // handleResult calls back into onPickedFile, which branches on 7007 and 8008,
                    // the codes passed to pick.
                    imagePicker.handleResult(requestCode,resultCode,data,FrameCreatorActivity.this,(file,uri,path,requestcode)->{
                        onPickedFile(file,uri,path,requestcode);
                    });
            }
            else if(requestCode == 4004){
                if (data != null ) {

                    if (data.getExtras() != null) {

                            // EraserActivity returns the new image path under removedImage, and it
                            // is reloaded the same way as a crop result.
                            String resultPath = (String)data.getExtras().get("removedImage");
                            if(resultPath!=null){
                                if (stickerView.getCurrentSticker() != null) {
                                    Matrix currMatrix = stickerView.getCurrentSticker().getMatrix();
                                    boolean currentFlipH = stickerView.getCurrentSticker().isFlippedHorizontally();
                                    loadStickerImage(resultPath, stickerView.getCurrentSticker().isFlippedVertically(), currentFlipH,stickerView.getCurrentSticker().getWidth(), stickerView.getCurrentSticker().getHeight(),currMatrix);
                                    stickerView.J();
                                }
                            }
                    }
                }
            }
            else if (requestCode == 9009) {
                if (data != null) {

                    if (data.getExtras() != null) {


                            if (data.getExtras() != null) {
                                CropImageView.a result = CropImage.b(data);
                                if(result!=null){
                                    // The cropped background file is loaded into frameSource by
                                    // Glide.
                                    String path = UriUtils.uri2File(result.g()).getAbsolutePath();
                                    RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
                                    requestBuilder.load(path);
                                    requestBuilder.into(frameSource);
                                }

                            }

                    }
                }
            }else if(requestCode == 999){
                // Rebuilds textStyles as the defaults plus the freshly saved user styles, then
                // adds a styled text using the last entry, which is the last saved user style when
                // any exist. editQuery's text is the string onCreateStyleClick required to be
                // non-empty.
                userTextStyles = prefs.getTextStyles("ListTextStylesByUser");
                textStyles.clear();
                textStyles.addAll(DefaultTextStyles.getDefaults(getApplicationContext()));
                textStyles.addAll(userTextStyles);
                stickerView.e(editQuery.getText().toString(),this,getApplicationContext(),textStyles.get(textStyles.size()-1),contentLoading);
                hideAllPanels();
                setMenuVisibility(View.VISIBLE);
            }else if(requestCode == 777) {
                if (data != null ) {

                    if (data.getExtras() != null) {
                        // BUBBLE carries a file path; the image at that path becomes a sticker
                        // that keeps the path.
                        String path_nobg = (String) data.getExtras().get("BUBBLE");
                        if(path_nobg!=null){
                            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
                            requestBuilder.load(path_nobg);
                            requestBuilder.diskCacheStrategy(DiskCacheStrategy.b).Z(true).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    addBitmapSticker(resource,path_nobg,false);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                        }
                        // The bubble panel is closed whenever extras are present, even if no path
                        // came back.
                        bubbleBack.performClick();
                    }
                }
            }
        }else{
            // Results other than RESULT_OK from any request end up here.
            Log.d("VAPORGRAM","The back button pressed");
        }
    }

    /**
     * For 7007 the picked file becomes a sticker, and a GIF is added as a still bitmap of its
     * first frame only. For 8008 the file goes to the cropper, which returns under 9009 for the
     * background.
     */
    private void onPickedFile(File file, Uri uri,String path,int requestCode){
        if (requestCode == 7007) {
            // The test looks at how the path ends, not at the file's content.
            if (!file.getAbsolutePath().endsWith("gif")) {
                Bitmap bitmap = ImageUtils.getBitmap(file.getAbsolutePath());
                addBitmapSticker(bitmap,file.getAbsolutePath(),false);
            } else {

                RequestBuilder<GifDrawable> requestBuilder1 = Glide.with(this).asGif();
                requestBuilder1.load(file.getAbsolutePath());
                requestBuilder1.into(new CustomTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable gifDrawable, Transition<? super GifDrawable> transition) {
                        Bitmap bitmap = gifDrawable.getFirstFrame();
                        addBitmapSticker(bitmap,file.getAbsolutePath(),false);
                    }
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        }else  if (requestCode == 8008) {

             CropImage.b builder = CropImage.a(UriUtils.file2Uri(file));
             builder.e(true);
             builder.d(1,1);
             builder.c(false);
             builder.h(false);
             builder.i(false);
             builder.j(FrameCreatorActivity.this,9009);

        }
    }

    /**
     * Loads the image at path sized to currWidth by currHeight, adds it as a sticker, then applies
     * the saved matrix and flips to whatever sticker is current after the add. Unlike the other
     * loads, this one uses the application context for Glide.
     */
    private void loadStickerImage(String path,boolean currentFlipV,boolean currentFlipH,int currWidth,int currHeight,Matrix currMatrix) {
        RequestBuilder<Bitmap> requestBuilder1 = Glide.with(this.getApplicationContext()).asBitmap();
        requestBuilder1.load(path);
        // Sizing the new bitmap to the old sticker's width and height keeps the reused matrix at
        // the same scale for the new image.
        requestBuilder1.diskCacheStrategy(DiskCacheStrategy.b).Z(true).override(currWidth,currHeight).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                addBitmapSticker(resource,path,false);
                    if (stickerView.getCurrentSticker() != null) {
                        stickerView.getCurrentSticker().setMatrix(currMatrix);
                        stickerView.getCurrentSticker().setFlippedHorizontally(currentFlipH);
                        stickerView.getCurrentSticker().setFlippedVertically(currentFlipV);
                    }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }




}

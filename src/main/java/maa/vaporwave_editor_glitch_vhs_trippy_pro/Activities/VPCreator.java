/*
 * Activity that composes an image from a background bitmap shown in a PhotoView inside a
 * fixed-aspect layout, with image and text stickers layered above it in a StickerView, and saves a
 * bitmap taken from the sticker view as a PNG. The background lives in baseBitmap. originalBitmap
 * is the last committed copy: the effect panel's Back restores it and Done advances it, and solid
 * colours, gallery pictures and BackgroundFragment picks replace both. Gallery picks return
 * through onActivityResult, where EasyImage's type value (1 background, 2 sticker, 3 crop with
 * border, 4 frame editor) chooses the route. Separate request codes carry results back from the
 * frame editor, text generator, bubble, eraser and cropper screens. Effects and saving run in
 * AsyncTasks that write their results back into the shared fields.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.chrisbanes.photoview.PhotoView;
import com.mikhaellopez.circularimageview.CircularImageView;

import d.a.a.a.g_2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.AspectRatio.FixedAspectRatioRelativeLayout;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Bubble.BubbleControl;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Eraser.EraserHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Fragments.StickerFragment;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Fragments.BackgroundFragment;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Model.AspectRatio;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adapters.EffectAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adapters.FontAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adapters.StrokeStyleAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.cropper.CropImage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.cropper.CropImageView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.effects.EffectListProvider;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.filters.BlendFilters;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.filters.ColorFilterEffect;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.filters.GpuBlurUtil;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.GalleryLauncher;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.PermissionHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.StickerBitmapUtil;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.DeleteIconHandler;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.DrawableSticker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.FlipIconHandler;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.ScaleIconHandler;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.Sticker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.StickerActionListener;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.StickerIcon;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.TextSticker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.text.TextBitmapRenderer;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import uz.shift.colorpicker.LineColorPicker;

public class VPCreator extends AppCompatActivity implements StickerFragment.StickerFragmentListener, BackgroundFragment.BackgroundListener, BackgroundFragment.GalleryListener {

    /**
     * Index into aspectRatios of the ratio applied most recently; the aspect button increments it
     * and wraps it back to 0 after the last entry.
     */
    int aspectIndex = 0;
    /**
     * Created in initViews and filled in onCreate with 9:16, 4:3 and 1:1 in that order; the aspect
     * button's cycling relies on that order and on there being three entries.
     */
    ArrayList<AspectRatio> aspectRatios;
    PhotoView photoView;
    /**
     * Background currently shown in photoView; effects are computed from it, and colour, gallery
     * and fragment picks replace it.
     */
    private Bitmap baseBitmap;
    FixedAspectRatioRelativeLayout aspectRatioLayout;
    Button aspectRatioButton;
    ImageButton bgButton, effectButton, colorButton, stickerButton, textButton, overcropButton;
    private ImageButton frameButton;
    ImageButton strokeButton;
    BackgroundFragment backgroundFragment;
    StickerView stickerView;
    StickerFragment stickerFragment;
    /**
     * Committed background that the effect panel's Back restores. Most paths store a copy of
     * baseBitmap here, but Done stores the same object.
     */
    private Bitmap originalBitmap;
    jp.co.cyberagent.android.gpuimage.b_2 gpuImage;
    String savedFileName;
    LinearLayout effectConfigLayout;
    private Dialog colorDialog;
    /**
     * effectBitmap holds the last output computed by ImageFilterTask; effectResultBitmap is the
     * preview on screen and is null when no effect has been previewed since the last Back.
     */
    private Bitmap effectBitmap, effectResultBitmap;
    /**
     * Colour chosen in the background colour dialog; 0 means nothing was picked. It persists
     * across openings, so a later OK without touching the picker reuses the previous pick.
     */
    private int selectedColor = 0;
    /**
     * Colour shared by the text dialog's text, stroke and background pickers; like selectedColor
     * it outlives each dialog, and 0 means nothing picked.
     */
    private int selectedColorTemp = 0;
    /**
     * Shadow checkbox state of the text dialog; being a field, it carries over into the next
     * dialog, so the first tap there acts on the previous value.
     */
    private boolean shadowEnabled = true;
    /**
     * Effect kind chosen in the effect list: 0 runs the shadow effect, 1 the GPU colour filter,
     * any other value the alpha blend. ImageFilterTask reads it on its worker thread.
     */
    private int effectType;
    private Dialog textDialog;
    private String inputText;
    private Dialog chooserDialog;
    private Dialog strokeTextDialog;
    private Bitmap strokeTextBitmap;
    private Dialog fontDialog;
    private String fontFileName;
    private Dialog savingDialog;
    private Dialog borderDialog;
    /**
     * Exactly one of these three flags is set true by whichever colour circle was tapped; the
     * colour dialog's OK applies the colour to each flagged target.
     */
    private boolean isPickingText;
    private boolean isPickingStroke;
    private boolean isPickingBackground;
    private ImageButton rotateStickerButton, cloneStickerButton;
    /**
     * Decoded as soon as the chooser opens and used only by the keep-it choice, which may replace
     * it with a half-size copy.
     */
    private Bitmap pickedBitmap;
    String savedPath = null;
    /**
     * Square-border preview, rebuilt on every border seek or colour change; the border dialog's OK
     * loads it as a sticker when the circle option is off.
     */
    Bitmap borderBitmap = null;
    /**
     * Border colour used by addBorder and the circular preview; reset to white when the border
     * dialog is confirmed or closed.
     */
    private int borderColor = Color.WHITE;
    /**
     * Built during field initialisation with this activity and shared by the stroke-text dialog
     * and its StrokeStyleAdapter.
     */
    private TextBitmapRenderer textRenderer = new TextBitmapRenderer(this);
    private boolean circleBorder = false;
    private LinearLayout alphaLayout;
    private SeekBar alphaSeekBar;
    private TextView alphaValueText;
    /**
     * Flipped on every sticker click; true means the control icon list was emptied, false means
     * the icons set up in setupStickerView are in place.
     */
    private boolean stickersHidden;
    private ImageView closeAllButton;
    private ImageView saveButton;
    /**
     * Blur radius for the shadow effect; null or a value of 0 or less skips the blur, so the
     * effect returns a plain copy.
     */
    private Integer shadowRadius = 80;
    /**
     * Most recent output of applyShadowEffect, kept so the next call can recycle it.
     */
    private Bitmap shadowBitmap;

    /**
     * Renders a view into a new ARGB_8888 bitmap of the view's current size: background drawable
     * first, then the view itself. A view that has not been laid out has zero width or height, and
     * Bitmap.createBitmap rejects that. The border dialog uses it to rasterise the circular
     * preview.
     */
    public static Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap
                .createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {

            bgDrawable.draw(canvas);
        } else {

            // A new ARGB_8888 bitmap already starts fully transparent, so this branch leaves the
            // pixels unchanged.
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Offers two ways to use a gallery picture as a sticker: send the file to the eraser screen,
     * or keep it as it is. The dialog is stored in chooserDialog, the same field showExitDialog
     * uses, so onDestroy can dismiss whichever one was opened last.
     */
    private void displayDialogChooser(File file) {
        chooserDialog = new Dialog(this);
        chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        chooserDialog.setCancelable(true);
        chooserDialog.setContentView(R.layout.sticker_operation_chooser);
        ImageButton closeButton = chooserDialog.findViewById(R.id.close);
        closeButton.setOnClickListener(view -> chooserDialog.dismiss());

        LinearLayout removeBg = chooserDialog.findViewById(R.id.removebg);
        LinearLayout keepIt = chooserDialog.findViewById(R.id.keepit);
        // Decoded before the user chooses, so the remove-background path pays for a decode it
        // never uses.
        pickedBitmap = BitmapFactory.decodeFile(file.getPath());

        removeBg.setOnClickListener(view -> {
            chooserDialog.dismiss();
            // The eraser gets the original file, not pickedBitmap; its result comes back later
            // through request code 368.
            onPhotosReturned(file);
        });

        keepIt.setOnClickListener(view -> {
            chooserDialog.dismiss();
            // Either side above 1000 px halves both sides, keeping the aspect ratio: 1600x1200
            // becomes 800x600. A picture of exactly 1000x1000 is left as it is because the test is
            // strict.
            if (pickedBitmap.getWidth() > 1000 || pickedBitmap.getHeight() > 1000)
                pickedBitmap = Bitmap.createScaledBitmap(pickedBitmap, pickedBitmap.getWidth() / 2, pickedBitmap.getHeight() / 2, true);
            loadSticker(pickedBitmap);
        });

        chooserDialog.show();
    }

    /**
     * Palette for every colour picker in this activity, with white first, matching the picker's
     * initial selection. The OK handlers treat 0 as "nothing picked", so a palette entry equal to
     * 0 could not be confirmed.
     */
    public static int[] getAccentColors(Context context) {
        return new int[]{
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.black),
                ContextCompat.getColor(context, R.color.md_red_500),
                ContextCompat.getColor(context, R.color.md_purple_500),
                ContextCompat.getColor(context, R.color.md_deep_purple_500),
                ContextCompat.getColor(context, R.color.md_blue_500),
                ContextCompat.getColor(context, R.color.md_light_blue_500),
                ContextCompat.getColor(context, R.color.md_cyan_500),
                ContextCompat.getColor(context, R.color.md_teal_500),
                ContextCompat.getColor(context, R.color.md_green_500),
                ContextCompat.getColor(context, R.color.md_yellow_500),
                ContextCompat.getColor(context, R.color.md_orange_500),
                ContextCompat.getColor(context, R.color.md_deep_orange_500),
                ContextCompat.getColor(context, R.color.md_brown_500),
                ContextCompat.getColor(context, R.color.md_blue_grey_500)
        };
    }

    /**
     * Wraps a bitmap in a BitmapDrawable using this activity's resources and hands it to the
     * sticker view as a DrawableSticker; used by most sticker sources here.
     */
    private void loadSticker(Bitmap pickedBitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), pickedBitmap);
        stickerView.a(new DrawableSticker(drawable));
    }

    /**
     * Hands a picture to the eraser by storing its file Uri under "erasedImage" in the
     * EraserSharedPreference preferences before starting EraserHelper. apply() writes the
     * in-memory value at once, so the started screen can read it.
     */
    private void onPhotosReturned(File fileToExport) {
        SharedPreferences sharedPreferences = getSharedPreferences("EraserSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("erasedImage", Uri.fromFile(fileToExport).toString());
        editor.apply();
        EraserHelper.getInstance().start(this);
    }

    /**
     * Opens the gallery for a background (EasyImage type 1). It falls back to GalleryLauncher when
     * no activity handles the ACTION_PICK intent or when EasyImage throws.
     */
    private void pickBackgroundFromGallery() {
        if (!canPickImage()) {
            GalleryLauncher.launch(VPCreator.this, 1);
        } else {
            try {
                EasyImage.openGallery(this, 1);
            } catch (Exception ex) {
                GalleryLauncher.launch(VPCreator.this, 1);
            }
        }
    }

    /**
     * Stores a boolean in the SHARED_PREFS_CROP preferences; used to set CROP_KEY to true once a
     * crop has been launched.
     */
    private void setPreference(String key, boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREFS_CROP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Font picker for the stroke-text dialog. Besides changing the edit field's typeface, it tells
     * the style adapter to redraw with the new font and records the name in fontFileName, so the
     * next style tap renders with it.
     */
    private void showFontDialog(StrokeStyleAdapter adapterCallback, EditText mText) {
        fontDialog = new Dialog(this);
        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fontDialog.setCancelable(true);
        fontDialog.setContentView(R.layout.font_chooser_dialog);
        RecyclerView reciver = fontDialog.findViewById(R.id.listview);
        reciver.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 1));
        reciver.setHasFixedSize(true);
        FontAdapter adapter = new FontAdapter(this.getApplicationContext());
        reciver.setAdapter(adapter);
        adapter.setOnFontClickListener(fontname -> {
            adapterCallback.setFont(fontname);
            adapterCallback.notifyDataSetChanged();
            // Must be updated here because the style adapter's callback builds its Typeface from
            // fontFileName, not from the adapter.
            fontFileName = fontname;

            mText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontname));
            fontDialog.dismiss();
        });

        fontDialog.show();
    }

    /**
     * Builds the plain text-sticker dialog. The TextView mText is a live preview, styled by the
     * colour, font, style and shadow controls, and on OK it is rasterised into a bitmap sticker.
     * Colour picks go through getColorSelected, whose OK handler writes straight into this
     * preview.
     */
    private void showTextDialog() {
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        textDialog.setCancelable(false);
        textDialog.setContentView(R.layout.text_dialog);
        final TextView mText = textDialog.findViewById(R.id.text);
        mText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LemonMilkbold.otf"));
        final EditText edittext = textDialog.findViewById(R.id.edittext);
        CircleImageView textColorImage = textDialog.findViewById(R.id.txtcolor),
                mBgColor = textDialog.findViewById(R.id.bgcolor), mStrokeColor = textDialog.findViewById(R.id.strokecolor);
        ImageView enableShadow = textDialog.findViewById(R.id.shadow);
        ImageView fontImage = textDialog.findViewById(R.id.font);
        ImageView mStyle = textDialog.findViewById(R.id.style);
        mText.setMovementMethod(new ScrollingMovementMethod());

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The preview mirrors the edit field on every keystroke. afterTextChanged then
                // overwrites inputText with the same text.
                inputText = charSequence + "";
                mText.setText(charSequence + "");
                mText.invalidate();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                inputText = editable.toString();
            }
        });

        // Each colour circle sets only its own flag before opening the shared picker, so the
        // picker's OK knows which of text, stroke or background to update.
        textColorImage.setOnClickListener(view -> {
            isPickingText = true;
            isPickingStroke = false;
            isPickingBackground=false;
            getColorSelected(mText, textColorImage, mStrokeColor, mBgColor);
        });

        mBgColor.setOnClickListener(view -> {
            isPickingText = false;
            isPickingStroke = false;
            isPickingBackground = true;
            getColorSelected(mText, textColorImage, mStrokeColor, mBgColor);
        });

        mStrokeColor.setOnClickListener(view -> {
            isPickingText = false;
            isPickingStroke = true;
            isPickingBackground=false;
            getColorSelected(mText, textColorImage, mStrokeColor, mBgColor);
        });

        // Uses the single-argument overload, which only changes the preview's typeface and leaves
        // fontFileName alone.
        fontImage.setOnClickListener(view -> showFontDialog(mText));

        mStyle.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
            popupMenu.getMenuInflater().inflate(R.menu.menutext, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(mMenuItem -> {
                switch (mMenuItem.getItemId()) {
                    case R.id.boldText:
                        // Each style is derived from the preview's current typeface, so a font
                        // chosen earlier is kept when bold, italic or normal is applied.
                        mText.setTypeface(Typeface.create(mText.getTypeface(), Typeface.BOLD));
                        break;
                    case R.id.italicText:
                        mText.setTypeface(Typeface.create(mText.getTypeface(), Typeface.ITALIC));
                        break;
                    case R.id.normalText:
                        mText.setTypeface(Typeface.create(mText.getTypeface(), Typeface.NORMAL));
                        break;
                }
                return true;
            });

            popupMenu.show();
        });
        // Turns the preview shadow off with radius 0 and back on with radius 1, keeping the 4/-4
        // offset and the current shadow colour. The stroke colour picker reuses this same shadow
        // colour.
        enableShadow.setOnClickListener(view -> {
            if (shadowEnabled) {
                enableShadow.setImageResource(R.drawable.checkbox_unchecked);
                mText.setShadowLayer(0, 4, -4, mText.getShadowColor());
                shadowEnabled = false;
            } else {
                enableShadow.setImageResource(R.drawable.checkbox_checked);
                mText.setShadowLayer(1, 4, -4, mText.getShadowColor());
                shadowEnabled = true;
            }
        });
        final Button ok = textDialog.findViewById(R.id.ok);
        final Button close = textDialog.findViewById(R.id.close);
        ok.setOnClickListener(view -> {

            // Both the preview and the edit field must hold text. In either case the dialog
            // closes, so an empty OK only shows the toast.
            if (mText.getText().toString().isEmpty() || edittext.getText().toString().isEmpty()) {
                Toast.makeText(VPCreator.this, "Please add text", Toast.LENGTH_SHORT).show();
            } else {
                Bitmap bitmap = StickerBitmapUtil.viewToBitmap(mText);
                loadSticker(bitmap);
            }
            textDialog.dismiss();
        });
        close.setOnClickListener(view -> textDialog.dismiss());
        textDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));
    }

    /**
     * Background colour dialog. OK paints selectedColor into a new bitmap the size of the current
     * baseBitmap and makes it the new background and committed original. A 1080x1920 background
     * therefore becomes a 1080x1920 solid bitmap, which keeps the effects working on the same
     * dimensions.
     */
    public void getColorSelected() {
        colorDialog = new Dialog(this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);
        final Button okButton = colorDialog.findViewById(R.id.ok);
        final Button cancelButton = colorDialog.findViewById(R.id.cancel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            okButton.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));

            cancelButton.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));

        } else {
            okButton.setText(Html.fromHtml("O<u>K</u>"));

            cancelButton.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        okButton.setOnClickListener(view -> {
            // If the activity is already finishing, the tap is ignored and the dialog stays up
            // until onDestroy dismisses it.
            if (isFinishing()) {
            } else {
                // selectedColor is set only by the picker's change listener, so OK on a first
                // opening without a tap lands here even though white looks selected.
                if (selectedColor != 0) {
                    colorDialog.dismiss();

                    Drawable mColor = new ColorDrawable(selectedColor);
                    photoView.setImageDrawable(mColor);

                    Bitmap bitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    mColor.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    mColor.draw(canvas);
                    baseBitmap = bitmap;
                    // A mutable copy, so later effect previews on baseBitmap cannot alter what
                    // Back restores.
                    originalBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    colorDialog.dismiss();
                    Toast.makeText(VPCreator.this, "Please Select color", Toast.LENGTH_SHORT).show();
                }

            }

        });
        cancelButton.setOnClickListener(view -> colorDialog.dismiss());
        LineColorPicker picker = colorDialog.findViewById(R.id.picker);
        picker.setColors(getAccentColors(getApplicationContext()));
        picker.setSelectedColor(Color.WHITE);
        picker.setOnColorChangedListener(color -> {
            selectedColor = color;
        });
        colorDialog.show();
    }

    /**
     * Handles results only when resultCode is RESULT_OK; a cancel only logs. Checks run in a fixed
     * order: frame editor (6666), then EasyImage for every code, then text generator (9090),
     * bubble (7070), and finally eraser (368) or cropper (203). Each block tests its own request
     * code, so at most one of the non-EasyImage blocks acts on a given result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 6666) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        // The frame editor returns a file path under "picWithframe", which is
                        // decoded straight into a sticker.
                        String newPath = (String) data.getExtras().get("picWithframe");
                        loadSticker(BitmapFactory.decodeFile(newPath));

                    }
                }
            }
            // Called for every OK result, whatever the request code; EasyImage decides for itself
            // whether the result is one of its gallery picks. On a picker error it reopens the
            // gallery through GalleryLauncher with the same type.
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                @Override
                public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                    super.onImagePickerError(e, source, type);
                    GalleryLauncher.launch(VPCreator.this, type);
                }

                @Override
                public void onImagesPicked(List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                    // The type passed when the gallery was opened picks the route: 1 replaces the
                    // background, 2 offers the sticker chooser, 3 starts the cropper and 4 opens
                    // the frame editor. Only the first returned file is used.
                    if (type == 1) {
                        baseBitmap = BitmapFactory.decodeFile(imagesFiles.get(0).getPath());
                        // The decoded picture is sent through compressBitmap before it is shown
                        // and before originalBitmap is copied from it.
                        baseBitmap = compressBitmap(baseBitmap);

                        photoView.setImageBitmap(baseBitmap);
                        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        originalBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    } else if (type == 2) {
                        displayDialogChooser(imagesFiles.get(0));
                    } else if (type == 3) {
                        // Launches the cropper for the picked file; its result returns under
                        // request code 203. CROP_KEY is set true right after the launch.
                        CropImage.b_2 d = CropImage.a(Uri.fromFile(imagesFiles.get(0)));
                        d.a(false);
                        d.a(VPCreator.this);
                        setPreference("CROP_KEY", true);
                    } else if (type == 4) {
                        openFrameEditor(imagesFiles.get(0).getAbsolutePath());
                    }
                }
            });
            // The text generator returns text, font file name, colour and layout type. color and
            // type are cast to Integer and unboxed, so both extras must be present.
            if (requestCode == 9090) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        String textStrg = (String) data.getExtras().get("text");
                        String font = (String) data.getExtras().get("font");
                        int color = (Integer) data.getExtras().get("color");
                        int type = (Integer) data.getExtras().get("type");
                        addTextSticker(textStrg, font, color, type);

                    }
                }
            }

            // The bubble screen returns a file path under "bitmapBubble", which is decoded into a
            // sticker.
            if (requestCode == 7070) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        String picUri = (String) data.getExtras().get("bitmapBubble");
                        loadSticker(BitmapFactory.decodeFile(picUri));
                    }
                }
            }
            // Loads the eraser's result Uri asynchronously with Glide. The sticker appears only
            // once onResourceReady runs, so it can arrive after other stickers added later.
            if (requestCode == 368) {
                RequestBuilder<Drawable> imageLoader = Glide.with(getApplicationContext()).asDrawable();
                imageLoader.load(EraserHelper.getResultUri(data));
                imageLoader.into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        stickerView.a(new DrawableSticker(resource));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

            } else if (requestCode == 203) {

                // When the crop result is null, resultUri stays null; the picture is then read
                // through getBitmap with a null Uri.
                CropImageView.a_2 result = CropImage.a(data);
                Uri resultUri = null;

                if (result != null) {
                    resultUri = result.g();
                }
                // The cropped picture is compressed and then framed with an initial border of 6 px
                // in the border dialog. On an IOException the trace is printed and no sticker is
                // added.
                try {

                    Bitmap cropped = MediaStore.Images.Media.getBitmap(
                            this.getContentResolver(), resultUri);
                    cropped = compressBitmap(cropped);
                    showBorderDialog(cropped, 6);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } else if (resultCode == RESULT_CANCELED) {
            Log.d("RESULT_CANCELED", "OnBackPressed");
        }
    }

    /**
     * Back does not close the editor directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * A background chosen in BackgroundFragment becomes both the shown background and, as a
     * mutable copy, the committed original.
     */
    @Override
    public void onBackgroundClick(Bitmap bitmap) {
        baseBitmap = bitmap;
        originalBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        photoView.setImageBitmap(bitmap);
    }

    /**
     * Only type 1 is handled: it opens the gallery for a background and closes the fragment. Other
     * type values are ignored.
     */
    @Override
    public void onBackgroundGalleryClick(int type) {
        if (type == 1) {
            pickBackgroundFromGallery();
            backgroundFragment.dismiss();
        }
    }

    /**
     * Sets up a full-screen, title-less window and then wires every toolbar button to its dialog,
     * fragment or picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vpcreator);
        // initViews must run first: it creates aspectRatios and binds the view fields that the
        // following lines use.
        initViews();
        aspectRatios.add(new AspectRatio(9, 16, "[9:16]"));

        aspectRatios.add(new AspectRatio(4, 3, "[4:3]"));
        aspectRatios.add(new AspectRatio(1, 1, "[1:1]"));
        // The first layout uses the narrow placement that matches the first entry, 9:16.
        applyAspectLayout(false);

        frameButton = findViewById(R.id.frame);
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 4 routes the picked picture to the frame editor in onActivityResult.
                EasyImage.openGallery(VPCreator.this, 4);
            }
        });
        // Starting from index 0, taps apply 4:3 (index 1), then 1:1 (index 2). On the third tap
        // the index becomes 3, which is past size() - 1 = 2, so it wraps to 0 and applies 9:16.
        aspectRatioButton.setOnClickListener(view -> {
            aspectIndex++;
            if (aspectIndex <= aspectRatios.size() - 1) {
                switch (aspectIndex) {
                    case 0:
                        applyAspectRatio(0);
                        break;
                    case 1:
                        applyAspectRatio(1);
                        break;
                    case 2:
                        applyAspectRatio(2);
                        break;
                }
            } else {
                aspectIndex = 0;
                applyAspectRatio(0);
            }
        });
        strokeButton = findViewById(R.id.strk);
        strokeButton.setOnClickListener(view -> showStrokeText());

        closeAllButton.setOnClickListener(view -> showExitDialog());

        // On Marshmallow and later, saving starts only when PermissionHelper reports request 1812
        // granted; otherwise the permission is requested and onRequestPermissionsResult starts the
        // save. Older versions save at once.
        saveButton.setOnClickListener(view -> {
            PermissionHelper permissionHelper;
            permissionHelper = new PermissionHelper(VPCreator.this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (permissionHelper.hasPermission(1812)) {
                    new SaveImageTask(VPCreator.this).execute(stickerView.d());
                } else {
                    permissionHelper.requestPermission(1812);
                }
            } else {
                new SaveImageTask(VPCreator.this).execute(stickerView.d());
            }
        });

        // One BackgroundFragment instance is reused for every opening. Both setListener calls
        // register this activity, once through each listener interface.
        backgroundFragment = new BackgroundFragment();
        bgButton.setOnClickListener(view -> backgroundFragment.show(getSupportFragmentManager(), backgroundFragment.getTag()));
        backgroundFragment.setListener((BackgroundFragment.BackgroundListener) this);
        backgroundFragment.setListener((BackgroundFragment.GalleryListener) this);

        stickerFragment = new StickerFragment();
        stickerFragment.setListener(this);
        // Must follow initViews, because setupStickerView reads the stickerView, alpha and
        // sticker-button fields.
        setupStickerView();
        stickerButton.setOnClickListener(view -> stickerFragment.show(getSupportFragmentManager(), stickerFragment.getTag()));
        colorButton.setOnClickListener(view -> getColorSelected());
        textButton.setOnClickListener(view -> showTextDialog());
        // Shows the effect panel and builds a fresh effect list from the current baseBitmap each
        // time.
        effectButton.setOnClickListener(view -> {
            effectConfigLayout.setVisibility(View.VISIBLE);
            showEffectChooser();
        });
        ImageView back = findViewById(R.id.effectBack);
        // Back discards any preview: baseBitmap returns to originalBitmap and the pending result
        // is cleared.
        back.setOnClickListener(view -> {
            baseBitmap = originalBitmap;
            effectResultBitmap = null;
            photoView.setImageBitmap(baseBitmap);
            effectConfigLayout.setVisibility(View.GONE);
        });

        ImageView done = findViewById(R.id.effectDone);
        // Done commits the previewed result, if there is one, and makes it the new original. With
        // no preview, the current baseBitmap is committed unchanged.
        done.setOnClickListener(view -> {
            if (effectResultBitmap != null)
                baseBitmap = effectResultBitmap;
            originalBitmap = baseBitmap;
            photoView.setImageBitmap(baseBitmap);
            effectConfigLayout.setVisibility(View.GONE);
        });
        textButton.setOnClickListener(view -> showTextDialog());
        ImageButton textSTylish = findViewById(R.id.textstylishib);
        // Opens the text generator; its text, font, colour and type come back under request code
        // 9090 and become a TextSticker.
        textSTylish.setOnClickListener(view -> {
            Intent textGenerator = new Intent(this, TextGenerator.class);
            startActivityForResult(textGenerator, 9090);
        });
        ImageButton bubbleActivity = findViewById(R.id.pixel_bubbleicon);
        // Opens the bubble screen; its result path comes back under request code 7070.
        bubbleActivity.setOnClickListener(view -> {
            Intent bubbleControl = new Intent(this, BubbleControl.class);
            startActivityForResult(bubbleControl, 7070);
        });
        // Type 3 sends the picked picture through the cropper and then the border dialog.
        overcropButton.setOnClickListener(view -> EasyImage.openGallery(VPCreator.this, 3));
    }


    @Override
    public void onCreatedStickerClick(boolean backstickerclicked) {
        if (backstickerclicked) {
            stickerFragment.dismiss();
            if (!canPickImage()) {
                GalleryLauncher.launch(VPCreator.this, 2);
            } else {
                try {
                    EasyImage.openGallery(VPCreator.this, 2);
                } catch (Exception ex) {
                    GalleryLauncher.launch(VPCreator.this, 2);
                }
            }

        }
    }

    /**
     * Dismisses any dialog still stored in these fields so none stays attached to the destroyed
     * activity's window. Only the last dialog assigned to each field is reachable here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chooserDialog != null)
            chooserDialog.dismiss();
        if (colorDialog != null)
            colorDialog.dismiss();
        if (savingDialog != null)
            savingDialog.dismiss();
        if (fontDialog != null)
            fontDialog.dismiss();
        if (textDialog != null)
            textDialog.dismiss();
        if (borderDialog != null)
            borderDialog.dismiss();
        if (strokeTextDialog != null)
            strokeTextDialog.dismiss();
    }

    /**
     * Starts the save only when request 1812 returns with its first result granted; a denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 1812 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new SaveImageTask(VPCreator.this).execute(stickerView.d());
        }
    }

    /**
     * Prefers StickerBitmapUtil.trimBitmap's result, then cropBitmap's, and adds the untouched
     * bitmap only when both return null.
     */
    @Override
    public void onStickerClick(Bitmap bitmap) {
        Bitmap cutBitmap = StickerBitmapUtil.trimBitmap(bitmap);
        if (cutBitmap !=null){
            loadSticker(cutBitmap);
        }else{
            cutBitmap=StickerBitmapUtil.cropBitmap(bitmap);
            if (cutBitmap != null){
                loadSticker(cutBitmap);
            }else{
                loadSticker(bitmap);
            }
        }
    }

    /**
     * Installs the sticker controls: delete, scale and flip handlers, plus an alpha icon whose
     * handler also wires the alpha seek bar and the clone and rotate buttons. It then registers a
     * listener that shows or hides the icons when a sticker is clicked.
     */
    public void setupStickerView() {
        Drawable closeDrawable = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp);
        Drawable scaleDrawable = ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp);

        Drawable flipDrawable = ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp);
        Drawable alphaDrawable = ContextCompat.getDrawable(this, R.drawable.sticker_ic_transparent_white_18dp);

        StickerIcon deleteIcon = new StickerIcon(closeDrawable, 0);
        deleteIcon.setIconHandler(new DeleteIconHandler());

        StickerIcon scaleIcon = new StickerIcon(scaleDrawable, 3);
        scaleIcon.setIconHandler(new ScaleIconHandler());

        StickerIcon flipIcon = new StickerIcon(flipDrawable, 1);
        flipIcon.setIconHandler(new FlipIconHandler());

        StickerIcon alphaIcon = new StickerIcon(alphaDrawable, 2);
        // Custom handler; only the touch release does anything.
        alphaIcon.setIconHandler(new StickerActionListener() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionUp(final StickerView stickerView, MotionEvent event) {
                // Each release toggles the alpha panel. The seek bar and its label are then synced
                // to the current sticker, if one is selected.
                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    alphaLayout.setVisibility(View.GONE);
                } else {
                    alphaLayout.setVisibility(View.VISIBLE);
                }
                if (stickerView.getCurrentSticker() != null) {
                    alphaSeekBar.setProgress(stickerView.getCurrentSticker().a());
                    alphaValueText.setText(stickerView.getCurrentSticker().a() + "");
                }
                // The clone, rotate and alpha listeners are attached here, inside the icon
                // handler, so those controls do nothing until the alpha icon has been released at
                // least once. Each later release replaces the listeners.
                cloneStickerButton.setOnClickListener(view -> {

                    if (stickerView.getCurrentSticker() == null) return;
                    // Clone the sticker
                    Drawable myDrawable = stickerView.getCurrentSticker().c();
                    if (myDrawable.getConstantState() != null) {
                        // Mutates the drawable so that each instance of this drawable can vary
                        Drawable mutatedDrawable = myDrawable.getConstantState().newDrawable().mutate();

                        // Create a new sticker with the mutated drawable
                        DrawableSticker sticker2 = new DrawableSticker(mutatedDrawable);
                        stickerView.a(sticker2);
                        stickerView.invalidate();
                    }

                });
                rotateStickerButton.setOnClickListener(view -> {

                    if (stickerView.getCurrentSticker() == null) return;
                    stickerView.getCurrentSticker().b(90);

                    stickerView.invalidate();
                });
                // Every progress change updates the label and the selected sticker, then redraws;
                // with no sticker selected the label is left unchanged.
                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        if (stickerView.getCurrentSticker() != null) {
                            alphaValueText.setText(i + "");

                            stickerView.getCurrentSticker().a(i);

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
        });

        // The alpha icon is included only on KitKat and later. This list is the one restored when
        // hidden icons are shown again.
        List<StickerIcon> icons = new ArrayList<>();
        icons.add(deleteIcon);
        icons.add(scaleIcon);
        icons.add(flipIcon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            icons.add(alphaIcon);
        }
        stickerView.setIcons(icons);
        stickerView.b(false);
        stickerView.a(true);
        stickerView.a(new StickerView.a_2() {
            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // Hiding installs a new empty list; showing puts back the icons list built above.
                // The alpha panel is closed either way.
                if (!stickersHidden) {
                    stickerView.a();
                    List<StickerIcon> icons = new ArrayList<>();
                    stickerView.setIcons(icons);
                    stickersHidden = true;
                } else {
                    stickerView.setIcons(icons);
                    stickersHidden = false;
                }
                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    alphaLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Closes the alpha panel so its seek bar no longer targets the deleted sticker.
                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    alphaLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {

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
            public void displayMenu() {

            }

            @Override
            public void hideMenu() {

            }

            @Override
            public void onStickerRotated(Sticker sticker) {

            }
        });
    }

    /**
     * Stroke-text dialog. The user types text, may change the font, and taps a style in the
     * horizontal list, which renders a preview bitmap with textRenderer. OK adds the last preview
     * as a sticker.
     */
    public void showStrokeText() {
        strokeTextDialog = new Dialog(this);
        strokeTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        strokeTextDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        strokeTextDialog.setCancelable(true);
        strokeTextDialog.setContentView(R.layout.stroketext);
        ImageView text = strokeTextDialog.findViewById(R.id.text);
        EditText edittext = strokeTextDialog.findViewById(R.id.edittext);
        ImageView font = strokeTextDialog.findViewById(R.id.font);
        RecyclerView gridView = strokeTextDialog.findViewById(R.id.strokeStyle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        gridView.setLayoutManager(layoutManager);
        // Each opening resets the font to LemonMilkbold.otf and clears the previous preview, so no
        // state carries over from an earlier dialog.
        fontFileName = "LemonMilkbold.otf";
        strokeTextBitmap = null;
        final Button ok = strokeTextDialog.findViewById(R.id.ok);
        final Button close = strokeTextDialog.findViewById(R.id.close);
        StrokeStyleAdapter adapter = new StrokeStyleAdapter(this.getApplicationContext(), (view, position) -> {
            // A preview is only rendered when a style is tapped with non-empty text. Until then
            // strokeTextBitmap stays null, as it is cleared each time the dialog opens.
            if (!edittext.getText().toString().isEmpty()) {
                strokeTextBitmap = textRenderer.render(position, edittext.getText().toString(), Typeface.createFromAsset(getAssets(), "fonts/" + fontFileName));
                text.setImageBitmap(strokeTextBitmap);
            } else {
                Toast.makeText(VPCreator.this, "Please add text", Toast.LENGTH_SHORT).show();
            }
        }, textRenderer, fontFileName);
        // Uses the overload that also updates the style adapter and fontFileName.
        font.setOnClickListener(view -> showFontDialog(adapter, edittext));
        gridView.setAdapter(adapter);
        // With no preview rendered, OK only closes the dialog.
        ok.setOnClickListener(view -> {
            if (strokeTextBitmap != null)
                loadSticker(strokeTextBitmap);
            strokeTextDialog.dismiss();
        });
        close.setOnClickListener(view -> strokeTextDialog.dismiss());
        strokeTextDialog.show();
    }

    /**
     * Confirmation before leaving; stored in chooserDialog so onDestroy can dismiss it.
     */
    private void showExitDialog() {
        chooserDialog = new Dialog(this);
        chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        chooserDialog.setCancelable(true);
        chooserDialog.setContentView(R.layout.bottomdialog);
        ImageView progress = chooserDialog.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        LinearLayout buttons = chooserDialog.findViewById(R.id.buttons);
        buttons.setVisibility(View.VISIBLE);
        TextView textView = chooserDialog.findViewById(R.id.text);
        textView.setText("Are you sure you want to exit?");
        ImageButton closeButton = chooserDialog.findViewById(R.id.close);
        closeButton.setOnClickListener(view -> chooserDialog.dismiss());
        // The button with id share is labelled YES and finishes the activity; the one with id
        // delete is labelled NO and only closes the dialog.
        Button removeBg = chooserDialog.findViewById(R.id.share);
        removeBg.setText("YES");
        Button shareIt = chooserDialog.findViewById(R.id.delete);
        removeBg.setOnClickListener(view -> {
            chooserDialog.dismiss();
            this.finish();
        });
        shareIt.setText("NO");
        shareIt.setOnClickListener(view -> chooserDialog.dismiss());
        chooserDialog.show();
    }

    /**
     * Fills the effect recycler with EffectListProvider's effects. A tap with a ready overlay
     * bitmap records the effect kind and runs ImageFilterTask with that overlay and the current
     * baseBitmap; a null bitmap only shows a waiting toast.
     */
    private void showEffectChooser() {

        EffectListProvider effectProvider = new EffectListProvider();
        EffectAdapter effectAdapter = new EffectAdapter(this.getApplicationContext(), Arrays.asList(effectProvider.getEffects()), (view, bitmap, type) -> {
            if (bitmap != null) {
                effectType = type;
                // Effects are always computed from baseBitmap, not from the preview on screen, so
                // trying one effect after another does not stack them until Done commits.
                new ImageFilterTask().execute(bitmap, baseBitmap);
            } else {
                Toast.makeText(this, "Waiting for image ...", Toast.LENGTH_SHORT).show();
            }
        }, baseBitmap);
        RecyclerView myView = findViewById(R.id.effectRecycler);
        myView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        myView.setHasFixedSize(true);
        myView.setAdapter(effectAdapter);


    }

    /**
     * Outer margin in dp around the aspect layout: 6 on tablet-sized screens, 4 otherwise.
     */
    private float getMarginDp() {
        if (isTabletScreen()) {
            return 6;
        } else {
            return 4;
        }
    }

    /**
     * Inner padding in dp of the aspect layout: 4 on tablet-sized screens, 2 otherwise.
     */
    private float getPaddingDp() {
        if (isTabletScreen()) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Binds view fields and creates the starting state: a GPU image object, the default background
     * decoded from R.drawable.bg with a mutable copy as originalBitmap, and an empty aspectRatios
     * list.
     */
    private void initViews() {
        gpuImage = new jp.co.cyberagent.android.gpuimage.b_2(getApplicationContext());
        rotateStickerButton = findViewById(R.id.rotateSticker);
        overcropButton = findViewById(R.id.overcrop);
        effectConfigLayout = findViewById(R.id.effectConfig);
        baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        originalBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        aspectRatios = new ArrayList<AspectRatio>();
        aspectRatioLayout = findViewById(R.id.fixedAspect);
        aspectRatioButton = findViewById(R.id.aspectRatio);
        bgButton = findViewById(R.id.bg);
        effectButton = findViewById(R.id.effect);
        colorButton = findViewById(R.id.color);
        stickerButton = findViewById(R.id.sticker);
        textButton = findViewById(R.id.text);
        photoView = findViewById(R.id.fullimg);
        alphaLayout = findViewById(R.id.alphaLL);
        alphaSeekBar = findViewById(R.id.alpha);
        alphaValueText = findViewById(R.id.textValueAlpha);
        stickerView = findViewById(R.id.stickerView);
        closeAllButton = findViewById(R.id.closeall);
        saveButton = findViewById(R.id.save);
        ImageView close = findViewById(R.id.close);
        cloneStickerButton = findViewById(R.id.cloneSticker);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to test.jpg in the app's files directory. Every
     * call overwrites the same file. A write error is only logged, and the File is returned
     * anyway.
     */
    private File saveBitmapToTempFile(Bitmap bitmap) {
        Context appContext = getApplicationContext();
        File pictureFile = new File(appContext.getFilesDir(), "test.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception error) {
            Log.e(VPCreator.class.getSimpleName(), "Error writing bitmap", error);
        }
        return pictureFile;
    }

    /**
     * Produces the shadow effect: a fresh bitmap of the same size, a copy of the input drawn onto
     * it, then a blur with shadowRadius drawn through the same canvas.
     */
    private Bitmap applyShadowEffect(Bitmap workingBitmap) {
        // The previous shadow result is recycled before a new one is allocated. It is skipped when
        // it is the very bitmap being processed, since recycling the input would leave nothing to
        // draw from, or when it is the result currently shown.
        if (shadowBitmap != null && workingBitmap != shadowBitmap && shadowBitmap != effectResultBitmap) {
            shadowBitmap.recycle();
        }
        shadowBitmap = Bitmap.createBitmap(workingBitmap.getWidth(),
                workingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadowBitmap);
        canvas.drawBitmap(workingBitmap, 0, 0, null);
        // Skipped when shadowRadius is null or not positive, in which case the result is an exact
        // copy of the input.
        if (null != shadowRadius && shadowRadius > 0) {
            GpuBlurUtil.applyBlur(workingBitmap, canvas, shadowRadius);
        }
        return shadowBitmap;
    }

    /**
     * Font picker for the text-sticker preview; it only sets the chosen asset font on the given
     * TextView.
     */
    private void showFontDialog(final TextView mText) {
        fontDialog = new Dialog(this);
        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fontDialog.setCancelable(true);
        fontDialog.setContentView(R.layout.font_chooser_dialog);
        RecyclerView reciver = fontDialog.findViewById(R.id.listview);
        reciver.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 1));
        reciver.setHasFixedSize(true);
        FontAdapter adapter = new FontAdapter(this.getApplicationContext());
        reciver.setAdapter(adapter);
        adapter.setOnFontClickListener(fontname -> {
            mText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontname));
            fontDialog.dismiss();
        });

        fontDialog.show();
    }

    /**
     * Treats a screen as tablet-sized when its physical diagonal is at least 6.5 inches, from
     * pixel counts divided by dpi on each axis. For example, 1080x1920 px at 420 dpi is about 2.57
     * by 4.57 inches, a diagonal near 5.24, so it is not a tablet.
     */
    public boolean isTabletScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float dmHeight = dm.heightPixels / dm.ydpi;
        float dmWidth = dm.widthPixels / dm.xdpi;
        double dgl = Math.sqrt(dmWidth * dmWidth + dmHeight * dmHeight);
        return dgl >= 6.5;
    }

    /**
     * Intent used only to test whether any gallery activity can handle ACTION_PICK on external
     * images.
     */
    public Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return intent;
    }

    /**
     * Writes the bitmap to the shared temp file and returns the bitmap produced from that file by
     * the configured handler (JPEG format, value 90). Because the temp file is reused, two
     * conversions must not overlap.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        c.e.a.b_2.b_3 handler = new c.e.a.b_2.b_3(this);
        handler.a(Bitmap.CompressFormat.JPEG);
        handler.a(90);
        Bitmap compressed = handler.a().a(saveBitmapToTempFile(bitmap));
        return compressed;
    }

    /**
     * Colour picker for the text-sticker preview. OK applies selectedColorTemp to each target
     * whose isPicking flag is set: text colour, stroke (drawn as the shadow colour) or background.
     * It also repaints the matching colour circle.
     */
    public void getColorSelected(final TextView preview, final CircleImageView mTextColor, final CircleImageView mStrokeColor, final CircleImageView mBgColor) {
        colorDialog = new Dialog(this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);
        final Button okButton = colorDialog.findViewById(R.id.ok);
        final Button cancelButton = colorDialog.findViewById(R.id.cancel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            okButton.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));

            cancelButton.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));

        } else {
            okButton.setText(Html.fromHtml("O<u>K</u>"));

            cancelButton.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        okButton.setOnClickListener(view -> {
            if (isFinishing()) {
            } else {
                if (selectedColorTemp != 0) {
                    colorDialog.dismiss();
                    if (isPickingText) {
                        mTextColor.setImageDrawable(new ColorDrawable(selectedColorTemp));
                        preview.setTextColor(selectedColorTemp);
                        preview.invalidate();
                    }

                    if (isPickingStroke) {
                        mStrokeColor.setImageDrawable(new ColorDrawable(selectedColorTemp));

                        // Stroke colour works through the shadow layer: radius and offsets are
                        // kept, only the colour changes. With the shadow turned off (radius 0),
                        // the new colour does not show.
                        preview.setShadowLayer(preview.getShadowRadius(),
                                preview.getShadowDx(), preview.getShadowDy(), selectedColorTemp);
                        preview.invalidate();
                    }
                    if (isPickingBackground) {
                        mBgColor.setImageDrawable(new ColorDrawable(selectedColorTemp));
                        preview.setBackgroundColor(selectedColorTemp);
                        preview.invalidate();
                    }

                } else {
                    colorDialog.dismiss();
                    Toast.makeText(VPCreator.this, "Please Select color", Toast.LENGTH_SHORT).show();
                }

            }

        });
        cancelButton.setOnClickListener(view -> colorDialog.dismiss());
        LineColorPicker picker = colorDialog.findViewById(R.id.picker);
        picker.setColors(getAccentColors(getApplicationContext()));
        picker.setSelectedColor(Color.WHITE);
        picker.setOnColorChangedListener(color -> {
            selectedColorTemp = color;
        });
        colorDialog.show();
    }

    /**
     * Shows the ratio's label and chooses the placement: a ratio narrower than it is tall (9:16)
     * sits between the toolbar and bottom bar, while 4:3 and 1:1 fail the strict test and are
     * centred freely. The layout then gets the ratio's width and height and plays a landing
     * animation.
     */
    private void applyAspectRatio(int i) {
        aspectRatioButton.setText(aspectRatios.get(i).getAspectRatioName());
        if (aspectRatios.get(i).getWidth() < aspectRatios.get(i).getHeight()) {
            applyAspectLayout(false);
        } else {
            applyAspectLayout(true);
        }
        aspectRatioLayout.setmAspectRatioWidth(aspectRatios.get(i).getWidth());
        aspectRatioLayout.setmAspectRatioHeight(aspectRatios.get(i).getHeight());
        YoYo.with(Techniques.Landing).playOn(aspectRatioLayout);
    }

    /**
     * Broadcasts a media-scanner request for the saved file so the gallery lists it; used only on
     * the pre-Q save path.
     */
    private void scanMediaFile(String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        scanIntent.setData(contentUri);
        sendBroadcast(scanIntent);
    }

    /**
     * Starts the frame editor with the picture's path; its result returns under request code 6666.
     */
    private void openFrameEditor(String picUri) {
        Intent intent = new Intent(VPCreator.this, frameEditor.class);
        intent.putExtra("photoPath", picUri);
        startActivityForResult(intent, 6666);
    }

    /**
     * Inner AsyncTask that computes one effect preview off the UI thread and shows it. It reads
     * effectType and the shared GPU image object, and writes effectBitmap and effectResultBitmap.
     */
    @SuppressLint("StaticFieldLeak")
    public class ImageFilterTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * params[0] is the effect's overlay bitmap and params[1] the background; only the blend
         * branch uses params[0].
         */
        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            Bitmap bitmap = null;
            if (effectType == 0) {
                effectBitmap = applyShadowEffect(params[1]);
                bitmap = effectBitmap;
            } else if (effectType == 1) {
                effectBitmap = applyGpuFilter(params[1]);
                bitmap = effectBitmap;
            } else {
                jp.co.cyberagent.android.gpuimage.f.k filter = BlendFilters.createFilter(getApplicationContext(),
                        BlendFilters.BlendMode.BLEND_ALPHA, params[0], 0, 2, 0);

                if (filter != null) {
                    gpuImage.a(filter);
                    effectBitmap = gpuImage.a(params[1]);
                    gpuImage.a();
                }
                // Without a filter the previous effect result is shown again
                bitmap = effectBitmap;
            }

            return bitmap;
        }

        /**
         * Runs on the UI thread: records the result as the pending preview that Done commits and
         * shows it.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            effectResultBitmap = bitmap;

            photoView.setImageBitmap(effectResultBitmap);
        }
    }

    /**
     * Inner AsyncTask that writes a bitmap to Pictures/VAPORGRAM as a PNG. A non-cancelable
     * progress dialog is shown while it runs, and a toast reports the outcome.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask<Bitmap, Integer, String> {
        TextView progressText;
        Context context;
        /**
         * Set by any failure in doInBackground and read in onPostExecute to choose the toast.
         */
        boolean saveFailed;

        SaveImageTask(Context context){
            this.context=context;
        }

        /**
         * Reuses the bottom dialog layout with the progress image shown and the buttons hidden. It
         * is stored in savingDialog so onDestroy can dismiss it.
         */
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            savingDialog = new Dialog(VPCreator.this);
            savingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            savingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            savingDialog.setCancelable(false);
            savingDialog.setContentView(R.layout.bottomdialog);
            ImageView progress = savingDialog.findViewById(R.id.progress);
            progress.setVisibility(View.VISIBLE);
            LinearLayout buttons = savingDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);
            progressText = savingDialog.findViewById(R.id.text);
            progressText.setText("Saving ...\n\nUse #VAPORGRAMAPP if you share it");
            savingDialog.show();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            OutputStream fos = null;
            Uri imageUri;
            ContentValues values;
            // The name is "VAPORGRAM", then the current time in milliseconds, then ".png", so each
            // save gets a new name.
            savedFileName = "VAPORGRAM" + System.currentTimeMillis() + ".png";
            // On Android Q and later, the file goes through MediaStore with a relative path
            // instead of a direct file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver localContentResolver =context.getContentResolver();
                values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, savedFileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + "VAPORGRAM");
                // IS_PENDING 1 marks the entry as being written; it is cleared to 0 further down
                // once writing finishes.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                imageUri = localContentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                if (imageUri != null) {
                    try (ParcelFileDescriptor pfd = localContentResolver.openFileDescriptor(imageUri, "w", null)) {
                        if (pfd != null) {
                            fos = new FileOutputStream(pfd.getFileDescriptor());
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a write error, the half-created MediaStore entry is deleted and
                        // imageUri is set to null, which skips the IS_PENDING update.
                        localContentResolver.delete(imageUri, null, null);
                        imageUri = null;
                        saveFailed = true;
                    }
                }
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                if (imageUri != null)
                    localContentResolver.update(imageUri, values, null, null);
            } else {
                // Before Q, the file is written directly under the public Pictures directory,
                // creating VAPORGRAM if needed. When mkdirs or opening the stream fails, fos stays
                // null and the save counts as failed.
                File imagesDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + "/" + "VAPORGRAM");
                boolean success = true;
                if (!imagesDir.exists()) {
                    success = imagesDir.mkdirs();
                }
                if (success) {
                    File image = new File(imagesDir, savedFileName);
                    savedPath = image.getAbsolutePath();
                    try {
                        fos = new FileOutputStream(image);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
                try {

                    if (fos != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        scanMediaFile(savedPath);
                    } else {
                        saveFailed = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    saveFailed = true;
                }

            }
            savingDialog.dismiss();
            return savedPath;
        }

        /**
         * Shows a failure or success toast depending on saveFailed; the returned path is not used
         * here.
         */
        @Override
        protected void onPostExecute(String uri) {
            super.onPostExecute(uri);
            savingDialog.dismiss();
            if (saveFailed) {
                Toast.makeText(VPCreator.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(VPCreator.this, "Image saved successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs ColorFilterEffect over the image through the shared GPU image object and returns the
     * filtered bitmap.
     */
    private Bitmap applyGpuFilter(Bitmap image) {
        gpuImage.b(image);
        gpuImage.a(new ColorFilterEffect());
        image = gpuImage.b();
        return image;
    }

    /**
     * Sets the aspect layout's padding and margins in pixels from the dp values. For example, at
     * density 2.625, 4 dp becomes 10.5 px and is truncated to 10. For wide ratios the layout is
     * centred with no anchors; otherwise it sits below the toolbar and above the bottom bar.
     */
    private void applyAspectLayout(boolean isWide) {
        Resources r = getResources();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getPaddingDp(), r.getDisplayMetrics());
        int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getMarginDp(), r.getDisplayMetrics());
        if (isWide) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Adding a rule with anchor 0 clears any ABOVE or BELOW rule, so a centred wide layout
            // is not tied to the bars.
            params.addRule(RelativeLayout.ABOVE, 0);
            params.addRule(RelativeLayout.BELOW, 0);
            aspectRatioLayout.setPadding(padding, padding, padding, padding);
            params.setMargins(margins, margins, margins, margins);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            aspectRatioLayout.setLayoutParams(params);

        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, R.id.bottom);
            params.addRule(RelativeLayout.BELOW, R.id.toolbar);
            aspectRatioLayout.setPadding(padding, padding, padding, padding);
            params.setMargins(margins, margins, margins, margins);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            aspectRatioLayout.setLayoutParams(params);

        }
    }

    public boolean canPickImage() {
        Intent intent = createPickImageIntent();
        return intent.resolveActivity(getPackageManager()) != null;
    }

    /**
     * Builds a TextSticker from the text generator's result with the given asset font and colour,
     * centred. Type 0 uses sticker_transparent_background; any other type uses the full-width
     * variant. Below Lollipop, the getDrawable overload without a theme is used.
     */
    private void addTextSticker(String text, String font, int color, int type) {
        TextSticker sticker = new TextSticker(this);
        if (type == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sticker.a(getResources().getDrawable(R.drawable.sticker_transparent_background,
                        getApplicationContext().getTheme()));
            } else {
                sticker.a(getResources().getDrawable(R.drawable.sticker_transparent_background));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sticker.a(getResources().getDrawable(R.drawable.sticker_transparent_background_fullwidth,
                        getApplicationContext().getTheme()));
            } else {
                sticker.a(getResources().getDrawable(R.drawable.sticker_transparent_background_fullwidth));
            }

        }
        sticker.a(text);
        sticker.a(Typeface.createFromAsset(getAssets(), "fonts/" + font));
        sticker.c(color);
        sticker.a(Layout.Alignment.ALIGN_CENTER);
        sticker.k();
        // Turns the sticker view's border display off whenever a text sticker is added.
        stickerView.setShowBorder(false);
        stickerView.a(sticker);
    }

    /**
     * Border dialog for a cropped picture. It previews a square border built by addBorder and a
     * circular view whose border width and colour follow the seek bar. OK turns the chosen form
     * into a sticker. Both OK and close reset the colour to white and the seek bar to 6.
     */
    private void showBorderDialog(final Bitmap bitmap, final int mBorder) {
        borderDialog = new Dialog(this);
        borderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        borderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        borderDialog.setCancelable(true);
        borderDialog.setContentView(R.layout.bordersetting);
        ImageView img = borderDialog.findViewById(R.id.borderimg);
        final CircularImageView circlebordered = borderDialog.findViewById(R.id.borderCircleimg);
        SeekBar border = borderDialog.findViewById(R.id.seedBorder);
        CircleImageView circleImageView = borderDialog.findViewById(R.id.borderColor);
        // The first preview uses mBorder, which is 6 from the crop path, matching the seek bar's
        // reset value.
        borderBitmap = addBorder(bitmap, mBorder, borderColor);
        img.setImageBitmap(borderBitmap);
        circlebordered.setImageBitmap(borderBitmap);
        final ImageView squareChecker = borderDialog.findViewById(R.id.squareChecker);
        final ImageView circleChecker = borderDialog.findViewById(R.id.circleChecker);
        squareChecker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                circleBorder = false;
                circleChecker.setImageResource(R.drawable.checkbox_unchecked);
                squareChecker.setImageResource(R.drawable.checkbox_checked);
            }
        });
        circleChecker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                circleBorder = true;
                circleChecker.setImageResource(R.drawable.checkbox_checked);
                squareChecker.setImageResource(R.drawable.checkbox_unchecked);
            }
        });
        border.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The square preview is rebuilt from the unbordered input each time, so borders
                // never accumulate.
                borderBitmap = addBorder(bitmap, i, borderColor);
                img.setImageBitmap(borderBitmap);
                circlebordered.setBorderWidth(i);
                circlebordered.setBorderColor(borderColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The colour picker receives the seek bar's progress at the moment of the tap, so it
        // redraws the preview at that border width.
        circleImageView.setOnClickListener(view -> {
            showBorderColorPicker(circleImageView, bitmap, border.getProgress(), img, circlebordered);
        });
        final Button ok = borderDialog.findViewById(R.id.ok);
        final Button close = borderDialog.findViewById(R.id.close);
        // The circle option rasterises the circular preview view as it is on screen. The square
        // option uses the last borderBitmap.
        ok.setOnClickListener(view -> {
            if (circleBorder) {
                loadSticker(captureView(circlebordered));
            } else {
                loadSticker(borderBitmap);
            }
            circleBorder = false;
            borderColor = Color.WHITE;
            border.setProgress(6);
            borderDialog.dismiss();
        });
        close.setOnClickListener(view -> {
            borderDialog.dismiss();
            borderColor = Color.WHITE;
            border.setProgress(6);
        });
        borderDialog.show();
    }

    /**
     * Returns a new bitmap enlarged by borderSize on every side, filled with the colour and with
     * the input drawn at (borderSize, borderSize). For example, 100x80 with border 6 becomes
     * 112x92. The input bitmap's config is reused.
     */
    private Bitmap addBorder(Bitmap bmp, int borderSize, int customColor) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(customColor);
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        return bmpWithBorder;
    }

    /**
     * Border colour picker for the border dialog. OK stores the pick in borderColor and redraws
     * the square and circular previews at the border width passed in.
     */
    public void showBorderColorPicker(final CircleImageView borderColorCircle, final Bitmap bitmap, final int mBorder, final ImageView img, final CircularImageView circlebordered) {
        colorDialog = new Dialog(this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);
        final Button ok = colorDialog.findViewById(R.id.ok);
        final Button close = colorDialog.findViewById(R.id.cancel);
        // Seeded with the current borderColor, so OK without a new pick keeps that colour. It is
        // not reset to 0, unlike the other colour dialogs' first opening.
        final int[] pickedBorderColor = {borderColor};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ok.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));

            close.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));

        } else {
            ok.setText(Html.fromHtml("O<u>K</u>"));

            close.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        ok.setOnClickListener(view -> {
            if (isFinishing()) {
            } else {
                borderColor = pickedBorderColor[0];
                if (borderColor != 0) {
                    colorDialog.dismiss();
                    borderColorCircle.setImageDrawable(new ColorDrawable(borderColor));
                    borderBitmap = addBorder(bitmap, mBorder, borderColor);
                    img.setImageBitmap(borderBitmap);
                    circlebordered.setBorderWidth(mBorder);
                    circlebordered.setBorderColor(borderColor);
                } else {
                    colorDialog.dismiss();
                    Toast.makeText(VPCreator.this, "Please Select color", Toast.LENGTH_SHORT).show();
                }

            }

        });
        close.setOnClickListener(view -> colorDialog.dismiss());
        LineColorPicker picker = colorDialog.findViewById(R.id.picker);
        picker.setColors(getAccentColors(getApplicationContext()));
        picker.setSelectedColor(Color.WHITE);
        picker.setOnColorChangedListener(color -> {
            pickedBorderColor[0] = color;
        });
        colorDialog.show();
    }


}

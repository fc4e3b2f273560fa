/*
 * Loads the photo named by the "uri" extra, turns it into a layered, tinted composite, lets the
 * user place stickers, text and bubble images over it, and saves the sticker view as a PNG. In
 * onCreate, Glide delivers the source at 1000x1000, and applyDuoTone recolours it on the main
 * thread. FilterImageTask then tints it, masks it with scan lines and stacks offset copies in the
 * background before showing the result in userPhotoView. Picking a duo-tone entry repeats that
 * path from the unfiltered sourceBitmap. Stickers come from the sticker fragment, the image
 * picker, the eraser and bubble activities, and two text dialogs, and almost all of them end in
 * loadSticker. The dialogs share the fields selectedColor, strokeProgress and fontName, and
 * SaveImageTask writes a snapshot of stickerView through MediaStore on Android 10+ or to a public
 * folder on older versions.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

import d.a.a.a.g_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Bubble.BubbleControl;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.ColorFilterGenerator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.CustomImageView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.DuoToneFilter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Eraser.EraserHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Fragments.StickerFragment;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.MagicTextView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.StickerBitmapUtil;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adapters.BackgroundAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adapters.DuoToneAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adapters.FilterAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adapters.FontAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adapters.PictureTextAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adapters.StrokeStyleAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.data.BackgroundProvider;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.data.TextStyleProvider;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.render.TextBitmapRenderer;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.DeleteIconHandler;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.DrawableSticker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.FlipIconHandler;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.ScaleIconHandler;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.Sticker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.StickerActionListener;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.StickerIcon;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.sticker.StickerView;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import uz.shift.colorpicker.LineColorPicker;

public class RetrowavePhotoMaker extends AppCompatActivity implements StickerFragment.StickerFragmentListener {
   ImageButton frameTypeButton;
   ImageView saveButton;
   StickerFragment stickerOptions;
   RelativeLayout rootLayout;
   private StickerView stickerView;
   private TextView loadingText;
   /**
    * Scan-line pattern decoded once in onCreate; FilterImageTask stretches it to each filter
    * input's size and uses it as a mask, so it must be loaded before the first filter runs.
    */
   Bitmap bgLinesBitmap;
   private LinearLayout bgConfigPanel;
   private LinearLayout duoToneConfigPanel;
   /**
    * Whether the sticker handles are hidden; each sticker tap flips it and swaps the icon list
    * between empty and full.
    */
   private boolean iconsHidden;
   private ImageButton addStickersButton;
   private ImageButton rotateButton;
   private ImageButton cloneButton;
   private LinearLayout alphaPanel;
   private SeekBar alphaSeekBar;
   TextView alphaValueText;
   private ImageButton frameColorButton;
   CustomImageView userPhotoView;
   PhotoView backgroundView;
   /**
    * Unfiltered source as delivered by Glide; each duo-tone pick recolours this bitmap, so filters
    * never stack on earlier results.
    */
   Bitmap sourceBitmap;
   private Dialog savingDialog;
   /**
    * Stroke colour for the retro text preview; -1 as an int is opaque white, and the colour picker
    * overwrites it on every change.
    */
   private int selectedColor = -1;
   private Dialog colorDialog;
   private Dialog fontDialog;
   private Dialog textDialog;
   /**
    * Last stroke width from the retro text dialog's seek bar, reused when the colour picker's OK
    * applies a new stroke colour.
    */
   private int strokeProgress;
   private Dialog strokeTextDialog;
   private Dialog stickerChooserDialog;
   /**
    * Image decoded from the file chosen in the picker, kept so the "keep it" choice can add it
    * without decoding again.
    */
   private Bitmap pickedBitmap;
   /**
    * Rendered stroke text; null until a style is picked in the current stroke-text dialog, and the
    * OK button refuses to add a sticker while it is null.
    */
   private Bitmap strokeTextBitmap;
   private TextBitmapRenderer textRenderer = new TextBitmapRenderer(this);
   /**
    * Font asset file name under "fonts/" used when rendering stroke text; reset by showStrokeText
    * and replaced by showFontDialog.
    */
   private String fontName;
   ImageView duoToneDoneView;
   ImageView duoToneBackView;
   ImageView bgDoneView;
   ImageView bgBackView;
   String imageUri;
   /**
    * Absolute path of the last file written on the pre-Android-10 branch, used for the media scan
    * and as the task's return value.
    */
   private String savedImagePath;

   /**
    * Offers two ways to use a picked image: "remove background" hands the file to the eraser flow
    * through onPhotosReturned, while "keep it" adds the already decoded bitmap straight away as a
    * sticker.
    */
   private void displayDialogChooser(final File imagefile) {
      this.stickerChooserDialog = new Dialog(this);
      this.stickerChooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.stickerChooserDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      this.stickerChooserDialog.setCancelable(true);
      this.stickerChooserDialog.setContentView(R.layout.sticker_operation_chooser);
      ((ImageButton)this.stickerChooserDialog.findViewById(R.id.close)).setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.stickerChooserDialog.dismiss();
         }
      });
      LinearLayout removebg = this.stickerChooserDialog.findViewById(R.id.removebg);
      LinearLayout keepit = this.stickerChooserDialog.findViewById(R.id.keepit);
      // Decoded before either button is tapped, so the "keep it" path has the bitmap ready; the
      // remove-background path ignores it and works from the file instead.
      this.pickedBitmap = BitmapFactory.decodeFile(imagefile.getPath());
      removebg.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.stickerChooserDialog.dismiss();
            RetrowavePhotoMaker.this.onPhotosReturned(imagefile);
         }
      });
      keepit.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.stickerChooserDialog.dismiss();
            // Halves both sides once when either side exceeds 1000, keeping the aspect ratio;
            // 1200x800 becomes 600x400, and 3000x2000 becomes 1500x1000, which can still be above
            // 1000 on one side.
            if(RetrowavePhotoMaker.this.pickedBitmap.getWidth() > 1000 || RetrowavePhotoMaker.this.pickedBitmap.getHeight() > 1000) {
               RetrowavePhotoMaker.this.pickedBitmap = Bitmap.createScaledBitmap(RetrowavePhotoMaker.this.pickedBitmap, RetrowavePhotoMaker.this.pickedBitmap.getWidth() / 2, RetrowavePhotoMaker.this.pickedBitmap.getHeight() / 2, true);
            }

            RetrowavePhotoMaker.this.loadSticker(RetrowavePhotoMaker.this.pickedBitmap);
         }
      });
      this.stickerChooserDialog.show();
   }

   /**
    * Fifteen fixed colours read from resources, returned in the order the line colour picker lays
    * them out in showColorPicker.
    */
   public static int[] getAccentColors(Context context) {
      return new int[]{ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.black), ContextCompat.getColor(context, R.color.md_red_500), ContextCompat.getColor(context, R.color.md_purple_500), ContextCompat.getColor(context, R.color.md_deep_purple_500), ContextCompat.getColor(context, R.color.md_blue_500), ContextCompat.getColor(context, R.color.md_light_blue_500), ContextCompat.getColor(context, R.color.md_cyan_500), ContextCompat.getColor(context, R.color.md_teal_500), ContextCompat.getColor(context, R.color.md_green_500), ContextCompat.getColor(context, R.color.md_yellow_500), ContextCompat.getColor(context, R.color.md_orange_500), ContextCompat.getColor(context, R.color.md_deep_orange_500), ContextCompat.getColor(context, R.color.md_brown_500), ContextCompat.getColor(context, R.color.md_blue_grey_500)};
   }

   /**
    * Binds the views the rest of the activity works on; it must run after setContentView, since
    * every later listener in onCreate dereferences these fields.
    */
   private void initViews() {
      this.addStickersButton = this.findViewById(R.id.addStickers);
      this.rotateButton = this.findViewById(R.id.rotateSticker);
      this.cloneButton = this.findViewById(R.id.cloneSticker);
      this.alphaPanel = this.findViewById(R.id.alphaLL);
      this.alphaSeekBar = this.findViewById(R.id.alpha);
      this.alphaValueText = this.findViewById(R.id.textValueAlpha);
      this.saveButton = this.findViewById(R.id.save);
      this.rootLayout = this.findViewById(R.id.mother);
      this.stickerView = this.findViewById(R.id.sticker_view);
      this.userPhotoView = this.findViewById(R.id.userphoto);
      this.frameColorButton = this.findViewById(R.id.framecolor);
      this.backgroundView = this.findViewById(R.id.bg);
      this.duoToneConfigPanel = this.findViewById(R.id.duoToneConfig);
      this.duoToneBackView = this.findViewById(R.id.duoToneBack);
      this.frameTypeButton = this.findViewById(R.id.frameType);
      this.loadingText = this.findViewById(R.id.gifloading);
      this.bgConfigPanel = this.findViewById(R.id.bgConfig);
      this.bgDoneView = this.findViewById(R.id.bgDone);
      this.bgBackView = this.findViewById(R.id.bgBack);
   }

   /**
    * Wraps the bitmap in a BitmapDrawable with this activity's resources and adds it to the
    * sticker view; the text, bubble, picker and fragment paths all end here.
    */
   private void loadSticker(Bitmap bitmap) {
      Drawable drawable = new BitmapDrawable(this.getResources(), bitmap);
      this.stickerView.addSticker(new DrawableSticker(drawable));
   }

   /**
    * Stores the picked file's URI string under "erasedImage" in the "EraserSharedPreference"
    * preferences, then starts the eraser; apply() updates the in-memory preferences at once, so
    * the value is readable before the disk write finishes.
    */
   private void onPhotosReturned(File returnedPhotos) {
      SharedPreferences photoPreferences = this.getSharedPreferences("EraserSharedPreference", Context.MODE_PRIVATE);
      Editor editor = photoPreferences.edit();
      editor.putString("erasedImage", Uri.fromFile(returnedPhotos).toString());
      editor.apply();
      EraserHelper.getInstance().start(this);
   }

   /**
    * The context handed to super is the one g_2.a returns for base, not base itself.
    */
   protected void attachBaseContext(Context base) {
      super.attachBaseContext(g_2.a(base));
   }

   /**
    * Draws the view into a new ARGB_8888 bitmap of the view's current size: first its background
    * if it has one, otherwise full transparency, then the view itself. The view must already be
    * laid out, because a zero width or height makes createBitmap throw.
    */
   public static Bitmap captureView(View view) {
      Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Config.ARGB_8888);
      Canvas bigcanvas = new Canvas(bm);
      Drawable bgDrawable = view.getBackground();
      if(bgDrawable != null) {
         bgDrawable.draw(bigcanvas);
      } else {
         bigcanvas.drawColor(0);
      }

      view.draw(bigcanvas);
      return bm;
   }

   /**
    * Font chooser for the stroke-text dialog. A pick updates the style adapter's previews, records
    * fontName for the next renderText call, and sets the typeface on the edit box.
    */
   private void showFontDialog(final StrokeStyleAdapter styleAdapter, final EditText editText) {
      this.fontDialog = new Dialog(this);
      this.fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      this.fontDialog.setCancelable(true);
      this.fontDialog.setContentView(R.layout.font_chooser_dialog);
      RecyclerView fontListView = this.fontDialog.findViewById(R.id.listview);
      fontListView.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 1));
      fontListView.setHasFixedSize(true);
      FontAdapter fontAdapter = new FontAdapter(this.getApplicationContext());
      fontListView.setAdapter(fontAdapter);
      fontAdapter.setOnFontItemSelectListener(new FontAdapter.FontItemSelectListener() {
         public void onFontItemSelected(String font) {
            styleAdapter.setFont(font);
            styleAdapter.notifyDataSetChanged();
            RetrowavePhotoMaker.this.fontName = font;
            editText.setTypeface(Typeface.createFromAsset(RetrowavePhotoMaker.this.getAssets(), "fonts/" + font));
            RetrowavePhotoMaker.this.fontDialog.dismiss();
         }
      });
      this.fontDialog.show();
   }

   /**
    * Builds the retro text dialog around a MagicTextView preview. Typing mirrors into the preview,
    * the style list loads an image through Glide into a TextPreviewTarget bound to the preview,
    * and the seek bars set text size and stroke width. OK snapshots the preview as a sticker.
    */
   private void showTextDialog() {
      this.textDialog = new Dialog(this);
      this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.textDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
      this.textDialog.setCancelable(true);
      this.textDialog.setContentView(R.layout.retrotext);
      final EditText t = this.textDialog.findViewById(R.id.edtxt_one);
      RecyclerView alp = this.textDialog.findViewById(R.id.recyclerView_txt);
      SeekBar seekBarSize = this.textDialog.findViewById(R.id.seekvolume);
      SeekBar seekBarStroke = this.textDialog.findViewById(R.id.seekbarborder);
      final MagicTextView tv = this.textDialog.findViewById(R.id.center);
      tv.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Gobold Bold Italic.ttf"));
      t.addTextChangedListener(new TextWatcher() {
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Appending "" turns the CharSequence into a String before it is set on the preview.
            tv.setText(s + "");
            tv.invalidate();
         }

         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void afterTextChanged(Editable s) {
         }
      });
      // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the style thumbnails scroll sideways.
      alp.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), 0, false));
      alp.setHasFixedSize(true);
      TextStyleProvider text = new TextStyleProvider();
      PictureTextAdapter pictureTextAdapter = new PictureTextAdapter(this.getApplicationContext(), Arrays.asList(text.getTextStyles()), new PictureTextAdapter.OnTextItemSelectListener() {
         public void onItemSelected(View view, String imagepath) {
            final RequestBuilder<Drawable> itemTarget = Glide.with(RetrowavePhotoMaker.this.getApplicationContext()).load(imagepath);
            TextPreviewTarget glideTarget = new TextPreviewTarget(RetrowavePhotoMaker.this, tv);
            itemTarget.into(glideTarget);
         }
      }, R.layout.picture_txt_horizontal);
      alp.setAdapter(pictureTextAdapter);
      seekBarSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The seek value is used directly as the text size in scaled pixels, so progress 40
            // gives a 40sp preview and 0 shrinks it to nothing.
            tv.setTextSize((float)progress);
         }

         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         public void onStopTrackingTouch(SeekBar seekBar) {
         }
      });
      seekBarStroke.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Saved so the colour picker's OK can reapply the same width with a new colour.
            RetrowavePhotoMaker.this.strokeProgress = progress;
            // Uses whatever colour is current, which is white until the colour picker reports
            // another one.
            tv.setStroke(progress, RetrowavePhotoMaker.this.selectedColor);
            tv.invalidate();
         }

         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         public void onStopTrackingTouch(SeekBar seekBar) {
         }
      });
      ((ImageView)this.textDialog.findViewById(R.id.font)).setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.showFontPicker(tv, t);
         }
      });
      ((ImageView)this.textDialog.findViewById(R.id.color)).setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.showColorPicker(tv);
         }
      });
      ((Button)this.textDialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {
         // The preview is captured at its current on-screen size and stroke, so what the user sees
         // in the dialog is exactly what becomes the sticker.
         public void onClick(View v) {
            RetrowavePhotoMaker.this.textDialog.dismiss();
            Bitmap capturedBitmap = RetrowavePhotoMaker.captureView(tv);
            RetrowavePhotoMaker.this.loadSticker(capturedBitmap);
         }
      });
      ((Button)this.textDialog.findViewById(R.id.close)).setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.textDialog.dismiss();
         }
      });
      this.textDialog.show();
   }

   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // -1 and 0 are RESULT_OK and RESULT_CANCELED. OK results are dispatched by request code;
      // picker results are passed on whatever their result code.
      if(resultCode == -1 || requestCode == 4972) {
         // Picker results go to EasyImage even when cancelled, so its onCanceled can clean up a
         // half-taken camera photo.
         if(requestCode == 4972) {
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
               public void onCanceled(EasyImage.ImageSource source, int type) {
                  super.onCanceled(source, type);
                  if(source == EasyImage.ImageSource.CAMERA_IMAGE) {
                     // A cancelled camera capture can leave a file behind; it is deleted here when
                     // EasyImage still knows about it.
                     File photoFile = EasyImage.lastlyTakenButCanceledPhoto(RetrowavePhotoMaker.this.getApplicationContext());
                     if(photoFile != null) {
                        photoFile.delete();
                     }

                  }
               }

               public void onImagesPicked(List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                  // Only the first returned file is used; any further selections are ignored.
                  RetrowavePhotoMaker.this.displayDialogChooser(imagesFiles.get(0));
               }
            });
         } else if(requestCode == 7070) {
            // The bubble screen reports its result as a file path in the "bitmapBubble" extra;
            // without extras nothing is added.
            if(data == null || data.getExtras() == null) {
               return;
            }

            String savedimg = (String)data.getExtras().get("bitmapBubble");
            Bitmap bubbleBitmap = BitmapFactory.decodeFile(savedimg);
            this.loadSticker(bubbleBitmap);
         } else if(requestCode == 368) {
            try {
               // The eraser result arrives as a URI, and MediaStore reads the full image from it;
               // an IOException only logs, and no sticker is added.
               Uri uri = EraserHelper.getResultUri(data);
               Bitmap sticker = Images.Media.getBitmap(this.getContentResolver(), uri);
               Drawable drawable = new BitmapDrawable(this.getResources(), sticker);
               this.stickerView.addSticker(new DrawableSticker(drawable));
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      } else if(resultCode == 0) {
         Log.d("RESULT_CANCELED", "OnBackPressed");
      }

   }

   @SuppressLint({"ClickableViewAccessibility"})
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Window features must be requested before setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      this.setContentView(R.layout.activity_retrowave_photo_maker);
      this.initViews();
      ImageView closeAll = this.findViewById(R.id.closeall);
      closeAll.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.finish();
         }
      });
      Bundle extras = this.getIntent().getExtras();
      this.bgLinesBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.bglines);
      if(extras != null) {
         this.imageUri = extras.getString("uri");
         RequestBuilder<Bitmap> requestBuilder = Glide.with(this.getApplicationContext()).asBitmap();
         requestBuilder.load(this.imageUri);
         // The 1000x1000 target size is handed to Glide, so the source arrives sized for that box
         // rather than at the full photo size.
         CustomTarget<Bitmap> glideTarget = new CustomTarget<Bitmap>(1000, 1000) {
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
               // sourceBitmap must be set before setupDuoToneList runs, because that list and its
               // later filter picks read it.
               RetrowavePhotoMaker.this.sourceBitmap = resource;
               RetrowavePhotoMaker.this.rootLayout.setVisibility(View.VISIBLE);
               RetrowavePhotoMaker.FilterImageTask filterTask = RetrowavePhotoMaker.this.new FilterImageTask();
               // The initial look uses a fixed pair of duo-tone colours; the recolour runs here on
               // the main thread, and only the layering moves to the background task.
               filterTask.execute(new Bitmap[]{RetrowavePhotoMaker.this.applyDuoTone(resource, 7014343, 13881558, 1)});
               RetrowavePhotoMaker.this.loadingText.setVisibility(View.GONE);
               RetrowavePhotoMaker.this.setupDuoToneList();
               RetrowavePhotoMaker.this.duoToneConfigPanel.setVisibility(View.VISIBLE);
            }

            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
         };
         ((RequestBuilder)((RequestBuilder)requestBuilder.a(true)).a(com.bumptech.glide.load.o.j.b)).into(glideTarget);
         CustomTarget<Bitmap> backgroundTarget = new CustomTarget<Bitmap>(1000, 1000) {
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
               RetrowavePhotoMaker.this.backgroundView.setImageBitmap(resource);
            }

            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
         };
         // Default background image shown behind the composite until the user picks another from
         // the frame-type list.
         Glide.with(this.getApplicationContext()).asBitmap().load(Integer.valueOf(R.drawable.bgr)).into(backgroundTarget);
      }

      this.duoToneDoneView = this.findViewById(R.id.duoToneDone);
      this.duoToneDoneView.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            // Done and back on both panels simply close every config panel; nothing is undone.
            RetrowavePhotoMaker.this.hideConfigPanels();
         }
      });
      this.frameColorButton.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.hideConfigPanels();
            // Panels are closed first so at most one config panel is visible at a time.
            RetrowavePhotoMaker.this.duoToneConfigPanel.setVisibility(View.VISIBLE);
         }
      });
      this.duoToneBackView.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.hideConfigPanels();
         }
      });
      this.frameTypeButton.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.hideConfigPanels();
            RetrowavePhotoMaker.this.bgConfigPanel.setVisibility(View.VISIBLE);
            // The background list and its adapter are rebuilt on every tap of the frame-type
            // button.
            RetrowavePhotoMaker.this.setupBackgroundList();
         }
      });
      this.bgDoneView.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.hideConfigPanels();
         }
      });
      this.bgBackView.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.hideConfigPanels();
         }
      });
      this.saveButton.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            // Each tap runs a new task whose onPreExecute creates a fresh saving dialog in
            // savingDialog.
            SaveImageTask saveTask = RetrowavePhotoMaker.this.new SaveImageTask(RetrowavePhotoMaker.this);
            saveTask.execute(new Bitmap[0]);
         }
      });
      this.stickerOptions = new StickerFragment();
      this.stickerOptions.setListener(this);
      this.setupStickerView();
      this.addStickersButton.setOnClickListener(new OnClickListener() {
         public void onClick(View view) {
            // The sticker sheet reports back through this activity's onStickerClick and
            // onCreatedStickerClick, set up by setListener above.
            RetrowavePhotoMaker.this.stickerOptions.show(RetrowavePhotoMaker.this.getSupportFragmentManager(), RetrowavePhotoMaker.this.stickerOptions.getTag());
         }
      });
      this.setupStickerView();
      ImageButton bubbleButton = this.findViewById(R.id.pixel_bubble);
      bubbleButton.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            // The bubble screen's result returns through onActivityResult under request code 7070.
            RetrowavePhotoMaker.this.startActivityForResult(new Intent(RetrowavePhotoMaker.this, BubbleControl.class), 7070);
         }
      });
      ImageButton strokeTextButton = this.findViewById(R.id.strk);
      strokeTextButton.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.showStrokeText();
         }
      });
      ImageButton retroTextButton = this.findViewById(R.id.retrotext);
      retroTextButton.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.showTextDialog();
         }
      });
   }

   /**
    * Called by the sticker fragment when its create-sticker option is used; the sheet is closed
    * before EasyImage.b is called with this activity.
    */
   public void onCreatedStickerClick(boolean clicked) {
      if(clicked) {
         this.stickerOptions.dismiss();
         EasyImage.b(this, 2);
      }

   }

   /**
    * Dismisses any dialog still open so its window is not left attached to a destroyed activity;
    * fields for dialogs never opened are null and are skipped.
    */
   protected void onDestroy() {
      super.onDestroy();
      if(this.savingDialog != null) {
         this.savingDialog.dismiss();
      }

      if(this.strokeTextDialog != null) {
         this.strokeTextDialog.dismiss();
      }

      if(this.fontDialog != null) {
         this.fontDialog.dismiss();
      }

      if(this.textDialog != null) {
         this.textDialog.dismiss();
      }

      if(this.colorDialog != null) {
         this.colorDialog.dismiss();
      }

   }

   /**
    * Tries StickerBitmapUtil.cropToContent first, then scaleDown, and falls back to the untouched
    * bitmap; each null result moves on to the next option, so some bitmap is always added.
    */
   public void onStickerClick(Bitmap sticker) {
      Bitmap manipulatedSticker = StickerBitmapUtil.cropToContent(sticker);
      if(manipulatedSticker != null) {
         this.loadSticker(manipulatedSticker);
      } else {
         manipulatedSticker = StickerBitmapUtil.scaleDown(sticker);
         if(manipulatedSticker != null) {
            this.loadSticker(manipulatedSticker);
         } else {
            this.loadSticker(sticker);
         }
      }

   }

   /**
    * Installs the sticker handles and the selection listener. The alpha handle's release toggles
    * the alpha panel and binds the clone button, the rotate button and the alpha seek bar to the
    * touched sticker view. Those three controls get their listeners only there, so they do nothing
    * before the alpha handle is first used.
    */
   public void setupStickerView() {
      StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
      deleteIcon.setIconEvent(new DeleteIconHandler());
      StickerIcon scaleIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
      scaleIcon.setIconEvent(new ScaleIconHandler());
      StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
      flipIcon.setIconEvent(new FlipIconHandler());
      StickerIcon alphaIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_transparent_white_18dp), 2);
      alphaIcon.setIconEvent(new StickerActionListener() {
         public void onActionDown(StickerView view, MotionEvent event) {
         }

         public void onActionMove(StickerView view, MotionEvent event) {
         }

         public void onActionUp(final StickerView view, MotionEvent event) {
            if(RetrowavePhotoMaker.this.alphaPanel.getVisibility() == View.VISIBLE) {
               RetrowavePhotoMaker.this.alphaPanel.setVisibility(View.GONE);
            } else {
               RetrowavePhotoMaker.this.alphaPanel.setVisibility(View.VISIBLE);
            }

            if(view.getCurrentSticker() != null) {
               // Syncs the seek bar and label to the selected sticker's current alpha before the
               // user drags.
               RetrowavePhotoMaker.this.alphaSeekBar.setProgress(view.getCurrentSticker().getAlpha());
               RetrowavePhotoMaker.this.alphaValueText.setText(view.getCurrentSticker().getAlpha() + "");
            }

            RetrowavePhotoMaker.this.cloneButton.setOnClickListener(new OnClickListener() {
               public void onClick(View v) {
                  if(view.getCurrentSticker() == null) {
                     return;
                  }
                  Drawable drawable = view.getCurrentSticker().getDrawable();
                  if(drawable.getConstantState() != null) {
                     // newDrawable().mutate() gives the copy its own state, so changing the
                     // clone's alpha or bounds does not change the original; drawables without
                     // constant state are not cloned.
                     drawable = drawable.getConstantState().newDrawable().mutate();
                     view.addSticker(new DrawableSticker(drawable));
                     view.invalidate();
                  }

               }
            });
            RetrowavePhotoMaker.this.rotateButton.setOnClickListener(new OnClickListener() {
               public void onClick(View v) {
                  if(view.getCurrentSticker() == null) {
                     return;
                  }
                  // Each tap adds 90 degrees, so four taps bring the sticker back to its starting
                  // angle.
                  view.getCurrentSticker().rotate(90);
                  view.invalidate();
               }
            });
            RetrowavePhotoMaker.this.alphaSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
               public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                  // With no sticker selected, seek bar moves change nothing, not even the label.
                  if(view.getCurrentSticker() != null) {
                     int alpha = progress;
                     RetrowavePhotoMaker.this.alphaValueText.setText(alpha + "");
                     view.getCurrentSticker().setAlpha(alpha);
                     view.invalidate();
                  }

               }

               public void onStartTrackingTouch(SeekBar seekBar) {
               }

               public void onStopTrackingTouch(SeekBar seekBar) {
               }
            });
         }
      });
      // Kept final and unparameterised so the click listener below can restore this exact list
      // when the handles are shown again.
      final ArrayList icons = new ArrayList();
      icons.add(deleteIcon);
      icons.add(scaleIcon);
      icons.add(flipIcon);
      // The transparency handle is only offered on API 19 and above; older devices get the other
      // three handles.
      if(VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
         icons.add(alphaIcon);
      }

      this.stickerView.setIcons(icons);
      this.stickerView.setLocked(false);
      this.stickerView.setConstrained(true);
      this.stickerView.setStickerListener(new StickerView.StickerListener() {
         public void onStickerAdded(Sticker sticker) {
         }

         public void onStickerClicked(Sticker sticker) {
            // Tapping a sticker toggles the handle icons on and off
            if(!RetrowavePhotoMaker.this.iconsHidden) {
               RetrowavePhotoMaker.this.stickerView.resetSelection();
               // An empty icon list removes every handle from the sticker view until the next tap
               // restores them.
               ArrayList<StickerIcon> newicons = new ArrayList<>();
               RetrowavePhotoMaker.this.stickerView.setIcons(newicons);
               RetrowavePhotoMaker.this.iconsHidden = true;
            } else {
               RetrowavePhotoMaker.this.stickerView.setIcons(icons);
               RetrowavePhotoMaker.this.iconsHidden = false;
            }

            // Any sticker tap also closes the alpha panel, whichever way the icons were toggled.
            if(RetrowavePhotoMaker.this.alphaPanel.getVisibility() == View.VISIBLE) {
               RetrowavePhotoMaker.this.alphaPanel.setVisibility(View.GONE);
            }

         }

         public void onStickerDeleted(Sticker sticker) {
            if(RetrowavePhotoMaker.this.alphaPanel.getVisibility() == View.VISIBLE) {
               RetrowavePhotoMaker.this.alphaPanel.setVisibility(View.GONE);
            }

         }

         public void onStickerDragFinished(Sticker sticker) {
         }

         public void onStickerTouchedDown(Sticker sticker) {
         }

         public void onStickerZoomFinished(Sticker sticker) {
         }

         public void onStickerFlipped(Sticker sticker) {
         }

         public void onStickerDoubleTapped(Sticker sticker) {
         }

         public void hideMenu() {
         }

         public void displayMenu() {
         }

         public void onStickerRotated(Sticker sticker) {
         }
      });
   }

   /**
    * Builds the stroke-text dialog. Each open resets the font to "LemonMilkbold.otf" and clears
    * any earlier render. Picking a style renders the typed text with that style index and the
    * current font through textRenderer. OK adds the last render as a sticker.
    */
   public void showStrokeText() {
      this.strokeTextDialog = new Dialog(this);
      this.strokeTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.strokeTextDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
      this.strokeTextDialog.setCancelable(true);
      this.strokeTextDialog.setContentView(R.layout.stroketext);
      final ImageView displayImageView = this.strokeTextDialog.findViewById(R.id.text);
      final EditText texttoAdd = this.strokeTextDialog.findViewById(R.id.edittext);
      ImageView fontButton = this.strokeTextDialog.findViewById(R.id.font);
      RecyclerView strokeStyleRV = this.strokeTextDialog.findViewById(R.id.strokeStyle);
      strokeStyleRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      this.fontName = "LemonMilkbold.otf";
      this.strokeTextBitmap = null;
      Button ok = this.strokeTextDialog.findViewById(R.id.ok);
      Button cancel = this.strokeTextDialog.findViewById(R.id.close);
      final StrokeStyleAdapter adapter = new StrokeStyleAdapter(this.getApplicationContext(), new StrokeStyleAdapter.ItemSelectListener() {
         public void onProductItemSelected(View view, int progress) {
            // Empty text only shows a toast and leaves any earlier render unchanged; text edited
            // after a style pick is not re-rendered until a style is picked again.
            if(!texttoAdd.getText().toString().isEmpty()) {
               RetrowavePhotoMaker.this.strokeTextBitmap = RetrowavePhotoMaker.this.textRenderer.renderText(progress, texttoAdd.getText().toString(), Typeface.createFromAsset(RetrowavePhotoMaker.this.getAssets(), "fonts/" + RetrowavePhotoMaker.this.fontName));
               displayImageView.setImageBitmap(RetrowavePhotoMaker.this.strokeTextBitmap);
            } else {
               Toast.makeText(RetrowavePhotoMaker.this, "Please add text", Toast.LENGTH_SHORT).show();
            }

         }
      }, this.textRenderer, this.fontName);
      fontButton.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.showFontDialog(adapter, texttoAdd);
         }
      });
      strokeStyleRV.setAdapter(adapter);
      ok.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            if(RetrowavePhotoMaker.this.strokeTextBitmap == null) {
               Toast.makeText(RetrowavePhotoMaker.this, "Please select a style", Toast.LENGTH_SHORT).show();
               return;
            }
            RetrowavePhotoMaker.this.loadSticker(RetrowavePhotoMaker.this.strokeTextBitmap);
            RetrowavePhotoMaker.this.strokeTextDialog.dismiss();
         }
      });
      cancel.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.strokeTextDialog.dismiss();
         }
      });
      this.strokeTextDialog.show();
   }

   /**
    * Lists every DuoToneFilter value with previews drawn from sourceBitmap. A pick recolours the
    * unfiltered source with that filter's grey and primary colours and hands the result to a new
    * FilterImageTask.
    */
   private void setupDuoToneList() {
      List<DuoToneFilter> duoToneFilters = Arrays.asList(DuoToneFilter.values());
      FilterAdapter.OnItemSelectListener itemSelectListener = new FilterAdapter.OnItemSelectListener() {
         public void onDuoToneItemSelected(View view, DuoToneFilter filter) {
            FilterImageTask filterTask = RetrowavePhotoMaker.this.new FilterImageTask();
            // Started from sourceBitmap every time, so picking filters one after another replaces
            // the look instead of layering it.
            filterTask.execute(new Bitmap[]{RetrowavePhotoMaker.this.applyDuoTone(RetrowavePhotoMaker.this.sourceBitmap, filter.getGreyColor(), filter.getPrimaryColor(), 1)});
            filter.getGreyColor();
            filter.getPrimaryColor();
         }
      };
      DuoToneAdapter duoToneAdapter = new DuoToneAdapter(this.getApplicationContext(), duoToneFilters, itemSelectListener, this.passThroughBitmap(this.sourceBitmap));
      RecyclerView duoToneRecycler = this.findViewById(R.id.duoToneRecycler);
      // Orientation 0 is horizontal, as in the other strips.
      duoToneRecycler.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), 0, false));
      duoToneRecycler.setHasFixedSize(true);
      duoToneRecycler.setAdapter(duoToneAdapter);
   }

   /**
    * Picks the layer offset used by FilterImageTask: 25 pixels for images wider than 1000,
    * otherwise 15; an 800-pixel-wide image gets 15.
    */
   private int getBlurRadius(Bitmap bitmap) {
      return bitmap.getWidth() > 1000?25:15;
   }

   /**
    * Shows the provider's backgrounds in reverse order. A pick loads the image with Glide into a
    * BackgroundTarget sized 1000x1000 for this activity.
    */
   private void setupBackgroundList() {
      BackgroundProvider bgProvider = new BackgroundProvider();
      List<String> backgroundUris = new ArrayList(Arrays.asList(bgProvider.getBackgrounds()));
      Collections.reverse(backgroundUris);
      BackgroundAdapter.OnBackgroundSelectListener bgSelectListener = new BackgroundAdapter.OnBackgroundSelectListener() {
         public void onBackgroundSelected(View view, String imagePath) {
            RequestBuilder<Bitmap> itemTarget = Glide.with(RetrowavePhotoMaker.this.getApplicationContext()).asBitmap().load(imagePath);
            BackgroundTarget bgTarget = new BackgroundTarget(RetrowavePhotoMaker.this, 1000, 1000);
            itemTarget.into(bgTarget);
         }
      };
      BackgroundAdapter bgAdapter = new BackgroundAdapter(this.getApplicationContext(), backgroundUris, bgSelectListener);
      RecyclerView bgRecycler = this.findViewById(R.id.bgRecycler);
      bgRecycler.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), 0, false));
      bgRecycler.setHasFixedSize(true);
      bgRecycler.setAdapter(bgAdapter);
   }

   private void hideConfigPanels() {
      this.bgConfigPanel.setVisibility(View.GONE);
      this.duoToneConfigPanel.setVisibility(View.GONE);
   }

   /**
    * Returns a new bitmap with the source's size and config. The source is drawn at the origin,
    * then the overlay is drawn shifted right and down by offset, and anything past the edges is
    * clipped. With an 800x800 source and an offset of 15, the overlay covers pixels 15 to 799 on
    * each axis.
    */
   public Bitmap overlayBitmap(Bitmap sourceBitmap, Bitmap overlayBitmap, int offset) {
      Bitmap bmOverlay = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
      Canvas canvas = new Canvas(bmOverlay);
      canvas.drawBitmap(sourceBitmap, new Matrix(), null);
      canvas.drawBitmap(overlayBitmap, (float)offset, (float)offset, null);
      return bmOverlay;
   }

   /**
    * Font chooser for the retro text dialog. It changes the preview's and the edit box's typeface
    * but leaves fontName alone, so stroke-text rendering is unaffected. It reuses the fontDialog
    * field also used by showFontDialog.
    */
   private void showFontPicker(final MagicTextView tv, final EditText editText) {
      this.fontDialog = new Dialog(this);
      this.fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      this.fontDialog.setCancelable(true);
      this.fontDialog.setContentView(R.layout.font_chooser_dialog);
      RecyclerView fontListView = this.fontDialog.findViewById(R.id.listview);
      fontListView.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 1));
      fontListView.setHasFixedSize(true);
      FontAdapter fontAdapter = new FontAdapter(this.getApplicationContext());
      fontListView.setAdapter(fontAdapter);
      fontAdapter.setOnFontItemSelectListener(new FontAdapter.FontItemSelectListener() {
         public void onFontItemSelected(String fontName) {
            tv.setTypeface(Typeface.createFromAsset(RetrowavePhotoMaker.this.getAssets(), "fonts/" + fontName));
            editText.setTypeface(Typeface.createFromAsset(RetrowavePhotoMaker.this.getAssets(), "fonts/" + fontName));
            RetrowavePhotoMaker.this.fontDialog.dismiss();
         }
      });
      this.fontDialog.show();
   }

   /**
    * SRC_IN with a colour filter keeps each source pixel's alpha but replaces its colour, giving a
    * solid silhouette of the image in the given colour at the same size.
    */
   private Bitmap tintBitmap(Bitmap bitmap, int color) {
      Paint paint = new Paint();
      paint.setColorFilter(new PorterDuffColorFilter(color, Mode.SRC_IN));
      Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
      Canvas canvasResult = new Canvas(bitmapResult);
      canvasResult.drawBitmap(bitmap, 0.0F, 0.0F, paint);
      return bitmapResult;
   }

   /**
    * Draws the colour bitmap, then draws the mask over it with SRC_ATOP, so mask pixels appear
    * only where the colour bitmap already has coverage and the colour bitmap's alpha is kept. The
    * output takes the mask's size, and the flag 1 turns on anti-aliasing.
    */
   public static Bitmap applyAlphaMask(Bitmap colorBitmap, Bitmap maskedBitmap) {
      Bitmap bitmapColored = Bitmap.createBitmap(maskedBitmap.getWidth(), maskedBitmap.getHeight(), Config.ARGB_8888);
      Canvas canvasResult = new Canvas(bitmapColored);
      Paint paint = new Paint(1);
      paint.setXfermode(new PorterDuffXfermode(Mode.SRC_ATOP));
      canvasResult.drawBitmap(colorBitmap, 0.0F, 0.0F, (Paint)null);
      canvasResult.drawBitmap(maskedBitmap, 0.0F, 0.0F, paint);
      paint.setXfermode((Xfermode)null);
      (new Canvas()).drawBitmap(bitmapColored, 0.0F, 0.0F, new Paint());
      return bitmapColored;
   }

   /**
    * Draws the source into a new ARGB_8888 bitmap through the duo-tone colour filter built from
    * the two colours at full strength; it runs on the caller's thread, which is the main thread
    * for both callers.
    */
   private Bitmap applyDuoTone(Bitmap srcBmp, int greyColor, int primaryColor, int progress) {
      Bitmap adjustedBmp = Bitmap.createBitmap(srcBmp.getWidth(), srcBmp.getHeight(), Config.ARGB_8888);
      Canvas canvas = new Canvas(adjustedBmp);
      Paint paint = new Paint();
      paint.setColorFilter(ColorFilterGenerator.createDuoTone(greyColor, primaryColor, 1.0F));
      canvas.drawBitmap(srcBmp, 0.0F, 0.0F, paint);
      return adjustedBmp;
   }

   /**
    * Asks the media scanner to index the new file so that gallery apps see it; only the
    * pre-Android-10 save path calls this.
    */
   private void scanMediaFile(String path) {
      Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
      File f = new File(path);
      Uri contentUri = Uri.fromFile(f);
      mediaScanIntent.setData(contentUri);
      this.sendBroadcast(mediaScanIntent);
   }

   /**
    * Colour dialog for the retro text stroke. It cannot be cancelled by tapping outside or
    * pressing back, only through its buttons. OK applies selectedColor with the last stroke width,
    * and a selected value of 0 only shows a toast.
    */
   public void showColorPicker(final MagicTextView tv) {
      this.colorDialog = new Dialog(this);
      this.colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      this.colorDialog.setCancelable(false);
      this.colorDialog.setContentView(R.layout.colorpicker);
      Button ok = this.colorDialog.findViewById(R.id.ok);
      Button cancel = this.colorDialog.findViewById(R.id.cancel);
      // The flag-taking Html.fromHtml exists from API 24. Older
      // versions use the one-argument form.
      if(VERSION.SDK_INT >= VERSION_CODES.N) {
         ok.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));
         cancel.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));
      } else {
         ok.setText(Html.fromHtml("O<u>K</u>"));
         cancel.setText(Html.fromHtml("<u>C</u>ancel"));
      }

      ok.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            // No dialog or view work is done once the activity is finishing.
            if(!RetrowavePhotoMaker.this.isFinishing()) {
               if(RetrowavePhotoMaker.this.selectedColor != 0) {
                  RetrowavePhotoMaker.this.colorDialog.dismiss();
                  tv.setStroke(RetrowavePhotoMaker.this.strokeProgress, RetrowavePhotoMaker.this.selectedColor);
                  tv.invalidate();
               } else {
                  RetrowavePhotoMaker.this.colorDialog.dismiss();
                  Toast.makeText(RetrowavePhotoMaker.this, "Please Select color", Toast.LENGTH_SHORT).show();
               }
            }

         }
      });
      cancel.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
            RetrowavePhotoMaker.this.colorDialog.dismiss();
         }
      });
      LineColorPicker picker = this.colorDialog.findViewById(R.id.picker);
      picker.setColors(getAccentColors(this.getApplicationContext()));
      // White is reselected on every open, whatever colour was chosen earlier.
      picker.setSelectedColor(Color.WHITE);
      picker.setOnColorChangedListener(color -> RetrowavePhotoMaker.this.selectedColor = color);
      this.colorDialog.show();
   }

   /**
    * Returns the same instance; the duo-tone previews therefore share sourceBitmap rather than a
    * copy.
    */
   private Bitmap passThroughBitmap(Bitmap bitmap) {
      return bitmap;
   }

   // Builds the retrowave look: two tinted copies, one masked with scan lines, stacked at an offset under the source
   @SuppressLint({"StaticFieldLeak"})
   public class FilterImageTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {
      protected Bitmap doInBackground(Bitmap... params) {
         // Two fixed ARGB colours give the dark and light silhouettes of the input; both have the
         // input's size.
         Bitmap darkTint = RetrowavePhotoMaker.this.tintBitmap(params[0], -14176010);
         Bitmap lightTint = RetrowavePhotoMaker.this.tintBitmap(params[0], -64513);
         Bitmap samplingLines = RetrowavePhotoMaker.this.bgLinesBitmap;
         // The scan-line pattern is stretched without filtering to the tint's exact size, so the
         // lines stay hard-edged and the mask lines up pixel for pixel.
         Bitmap bitmapScaledDown = Bitmap.createScaledBitmap(samplingLines, darkTint.getWidth(), darkTint.getHeight(), false);
         // Keeps the scan lines only inside the dark silhouette, giving a lined shadow layer at
         // the origin.
         Bitmap processedDuoTone = RetrowavePhotoMaker.applyAlphaMask(darkTint, bitmapScaledDown);
         // The light silhouette sits at radius + 10, and the original at radius on top of it. For
         // an 800-pixel-wide input this means 25 and 15 pixels, so both copies step down and right
         // over the lined shadow and get clipped at the edges.
         Bitmap colorBase = RetrowavePhotoMaker.this.overlayBitmap(processedDuoTone, lightTint, RetrowavePhotoMaker.this.getBlurRadius(params[0]) + 10);
         return RetrowavePhotoMaker.this.overlayBitmap(colorBase, params[0], RetrowavePhotoMaker.this.getBlurRadius(params[0]));
      }

      protected void onPreExecute() {
         super.onPreExecute();
         Toast.makeText(RetrowavePhotoMaker.this, "Applying filter ...", Toast.LENGTH_SHORT).show();
      }

      protected void onPostExecute(Bitmap result) {
         super.onPostExecute(result);
         // Tasks started with execute run one after another, so results land in the order the
         // filters were picked.
         RetrowavePhotoMaker.this.userPhotoView.setImageBitmap(result);
      }
   }

   @SuppressLint({"StaticFieldLeak"})
   public class SaveImageTask extends AsyncTask<Bitmap, File, String> {
      // Context used to reach the ContentResolver on the MediaStore branch.
      Context context;
      // Set in doInBackground and read in onPostExecute, which AsyncTask runs after the background
      // work has finished.
      boolean saveFailed;

      SaveImageTask(Context context) {
         this.context = context;
      }

      @SuppressLint({"WrongThread"})
      protected String doInBackground(Bitmap... params) {
         // The snapshot is taken when the task starts, so edits made while saving do not reach the
         // file.
         Bitmap bmp = RetrowavePhotoMaker.this.stickerView.createBitmap();
         // The millisecond timestamp gives each save its own name within the same folder.
         String filename = "VAPORGRAM" + System.currentTimeMillis() + ".png";
         File picturesDir;
         FileOutputStream fos;
         OutputStream outputStream;
         // Android 10+ writes through MediaStore, older versions write into the public Pictures folder
         if(VERSION.SDK_INT >= VERSION_CODES.Q) {
            ContentResolver resolver = this.context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("_display_name", filename);
            values.put("mime_type", "image/png");
            values.put("relative_path", "Pictures/VAPORGRAM");
            // is_pending 1 keeps the entry hidden from other apps while the bytes are being
            // written; it is cleared below.
            values.put("is_pending", Integer.valueOf(1));
            // Inserts the row on the primary external volume; a null URI means the insert failed,
            // and then nothing is written or updated.
            Uri uri = resolver.insert(Images.Media.getContentUri("external_primary"), values);

            try {
               if(uri != null) {
                  ParcelFileDescriptor out = resolver.openFileDescriptor(uri, "w", (CancellationSignal)null);

                  try {
                     if(out != null) {
                        fos = new FileOutputStream(out.getFileDescriptor());
                        bmp.compress(CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                     }
                  } catch (Throwable writeError) {
                     try {
                        if(out != null) {
                           out.close();
                        }
                     } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                     }

                     throw writeError;
                  }

                  if(out != null) {
                     out.close();
                  }
               }
            } catch (IOException e) {
               e.printStackTrace();
               resolver.delete(uri, (String)null, (String[])null);
               uri = null;
               this.saveFailed = true;
            }

            // is_pending is cleared whenever the insert returned a uri and writing did not fail;
            // a failed write's entry is deleted above.
            values.clear();
            values.put("is_pending", Integer.valueOf(0));
            if(uri != null) {
               resolver.update(uri, values, (String)null, (String[])null);
            }
         } else {
            picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/VAPORGRAM");
            // An existing folder is reused; otherwise mkdirs decides whether the save can go
            // ahead.
            boolean isDirectoryCreated = picturesDir.exists()?true:picturesDir.mkdirs();
            outputStream = null;
            if(isDirectoryCreated) {
               File savedImage = new File(picturesDir, filename);
               // Recorded before the stream opens, so it names the intended file even if opening
               // fails.
               RetrowavePhotoMaker.this.savedImagePath = savedImage.getAbsolutePath();

               try {
                  outputStream = new FileOutputStream(savedImage);
               } catch (FileNotFoundException e) {
                  e.printStackTrace();
               }

            }

            try {
               // If the folder or the file could not be opened, outputStream is still null and
               // compress throws; the catch then records the save as failed.
               bmp.compress(CompressFormat.PNG, 100, outputStream);
               if(outputStream != null) {
                  outputStream.flush();
                  outputStream.close();
                  // The scan is requested only after the stream is flushed and closed, so the
                  // scanner reads the complete file.
                  RetrowavePhotoMaker.this.scanMediaFile(RetrowavePhotoMaker.this.savedImagePath);
               }
            } catch (Exception e) {
               e.printStackTrace();
               this.saveFailed = true;
            }
         }

         RetrowavePhotoMaker.this.savingDialog.dismiss();
         // On the MediaStore branch this task does not set savedImagePath; onPostExecute decides
         // success only from saveFailed.
         return RetrowavePhotoMaker.this.savedImagePath;
      }

      // Runs on the main thread before doInBackground: it shows a non-cancellable dialog with its
      // progress image visible and its buttons hidden.
      protected void onPreExecute() {
         super.onPreExecute();
         RetrowavePhotoMaker.this.savingDialog = new Dialog(RetrowavePhotoMaker.this);
         RetrowavePhotoMaker.this.savingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         RetrowavePhotoMaker.this.savingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
         RetrowavePhotoMaker.this.savingDialog.setCancelable(false);
         RetrowavePhotoMaker.this.savingDialog.setContentView(R.layout.bottomdialog);
         ImageView progressGreenView = RetrowavePhotoMaker.this.savingDialog.findViewById(R.id.progress);
         progressGreenView.setVisibility(View.VISIBLE);
         LinearLayout buttonsContainer = RetrowavePhotoMaker.this.savingDialog.findViewById(R.id.buttons);
         buttonsContainer.setVisibility(View.GONE);
         TextView dialogText = RetrowavePhotoMaker.this.savingDialog.findViewById(R.id.text);
         dialogText.setText("Saving ...\n\nUse #VAPORGRAMAPP if you share it");
         RetrowavePhotoMaker.this.savingDialog.show();
      }

      // Shows the success toast unless a write error was recorded above.
      protected void onPostExecute(String imagePath) {
         super.onPostExecute(imagePath);
         // The dialog is dismissed on both outcomes before the toast is chosen.
         RetrowavePhotoMaker.this.savingDialog.dismiss();
         if(this.saveFailed) {
            Toast.makeText(RetrowavePhotoMaker.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
         }
         Toast.makeText(RetrowavePhotoMaker.this, "Image saved successfully", Toast.LENGTH_SHORT).show();
      }
   }
}

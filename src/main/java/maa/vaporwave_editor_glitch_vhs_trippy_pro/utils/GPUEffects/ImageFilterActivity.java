/*
 * Lets the user pick a shader effect for a stored image, adjust it by touch, and return the
 * rendered result as a JPEG file path. onCreate reads the image path from shared preferences,
 * sizes the render frame from the file, loads the picture into a background view and a
 * GPUImageView, and installs a filter for EFFECT_TYPE_NONE. Tapping an item in the horizontal list
 * calls selectEffect, which builds a fresh EffectFilter through createFilter; reapplyFilter
 * rebuilds it the same way when the filter calls back. The done button runs SaveEffectTask, which
 * writes the current render to the cache folder, sets the result and finishes.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.GPUEffects;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.j;

import d.a.a.a.g_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities.BaseActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.PrefsManager;

public class ImageFilterActivity extends AppCompatActivity implements EffectFilter.Callback {
    GPUImageView gpuImageView;
    RecyclerView effectsList;
    private String imagePath;
    /**
     * Chosen effect; selectEffect sets it from the list position and reapplyFilter rebuilds from
     * it.
     */
    public EffectType selectedEffect = EffectType.EFFECT_TYPE_NONE;
    public EffectFilter filter;
    private LinearLayoutManager layoutManager;
    private int imageWidth;
    private int imageHeight;
    /**
     * Measured size of the background view, set once in the pre-draw listener; both stay 0 until
     * then, and the touch listener divides by them.
     */
    public int viewWidth;
    public int viewHeight;
    public EffectAdapter effectAdapter;
    List<EffectItem> effectItems;
    private ImageView backgroundView;
    RelativeLayout motherLayout;
    private Handler handler = new Handler();
    private Dialog progressDialog;
    RelativeLayout tutorialLayout;
    PrefsManager appPrefs;
    /**
     * Frame size handed to every filter; stays 720 by 1280 unless loadImageDimensions computes a
     * size from the picture.
     */
    private float displayWidth  = 720.0f;
    private float displayHeight = 1280.0f;
    /**
     * Reads "absolutePath_GPU" from the "SHARED_PREFS_SOURCE" preferences; if the key is absent,
     * the fixed default string comes back instead.
     */
    private String getSavedImagePath() {
        SharedPreferences settings = getSharedPreferences("SHARED_PREFS_SOURCE", Context.MODE_PRIVATE);
        String savedPath = settings.getString("absolutePath_GPU",
                "https://lh3.googleusercontent.com/6rstVUudpDkEJj6_ozo66yR_4lv6oO8L0ciqfjtqYuNUeDgIz9MgwUQR78fVB5RNbw");
        return savedPath;
    }

    private void setupEffectList() {
        // Set the RecyclerView size to fixed
        effectsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // A horizontal orientation makes the list scroll sideways beneath the image.
        layoutManager.k(RecyclerView.HORIZONTAL);
        effectsList.setLayoutManager(layoutManager);

        effectItems = createEffectItems();
        effectAdapter = new EffectAdapter(this, effectItems);
        effectAdapter.setHasStableIds(true);
        effectsList.hasFixedSize();
        effectsList.setAdapter(effectAdapter);
        // Taps pass the adapter position straight to selectEffect, which works only because
        // createEffectItems builds the list in EffectType order.
        effectAdapter.setOnEffectClickListener(new EffectAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(int position) {
                selectEffect(position, false);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_filter);
        // setContentView must run first, since the findViewById calls below need the inflated
        // layout.
        imagePath = getSavedImagePath();
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        File imgFile = null;
        if (imagePath != null) {
            imgFile = new File(imagePath);
        } else {
            Toast.makeText(this, "Ops", Toast.LENGTH_SHORT).show();
        }
        backgroundView = findViewById(R.id.BG_imgV);

        tutorialLayout = findViewById(R.id.tutorial);
        appPrefs = new PrefsManager(getApplicationContext());
        tutorialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutorialLayout.setVisibility(View.GONE);
                // Once "SWIPER" is true, loadImageDimensions keeps the tutorial hidden on every
                // later launch.
                appPrefs.putBoolean("SWIPER",true);
            }
        });
        ImageButton btnClose = findViewById(R.id.closeall);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ImageView backbuton = findViewById(R.id.button_back);
        backbuton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageFilterActivity.this.finish();
            }
        });

        gpuImageView = findViewById(R.id.gpuimageview);
        effectsList = findViewById(R.id.list_effects);

        // This call uses motherLayout, tutorialLayout and appPrefs, so it has to stay below their
        // assignments.
        loadImageDimensions(imgFile);

        // Stays hidden until the pre-draw listener gives it the background view's size, so it
        // never shows at the wrong size.
        gpuImageView.setVisibility(View.GONE);
        if (imgFile != null) {
            ((j) ((j) ((j) com.bumptech.glide.b_2.d(getApplicationContext())
                    .e()
                    .a(com.bumptech.glide.load.o.j.b))
                    .a(true))
                    .a(BaseActivity.imageSource)
                    .d())
                    .a(new com.bumptech.glide.r.l.c_2<Bitmap>(1900, 1900) {
                        @Override
                        public void c(Drawable placeholder) {

                        }

                        @Override
                        public void a(Bitmap resource, com.bumptech.glide.r.m.b_2<? super Bitmap> transition) {
                            // The same bitmap goes to the plain background view and to
                            // gpuImageView; the background view's measured size then fixes the GL
                            // view's size.
                            backgroundView.setImageBitmap(resource);
                            motherLayout.setVisibility(View.VISIBLE);
                            gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                            backgroundView.getViewTreeObserver().addOnPreDrawListener(
                                    new ViewTreeObserver.OnPreDrawListener() {
                                        @Override
                                        public boolean onPreDraw() {
                                            // Removing the listener first makes this sizing run
                                            // only on the first draw after the bitmap is set.
                                            backgroundView.getViewTreeObserver().removeOnPreDrawListener(this);
                                            viewWidth = backgroundView.getMeasuredWidth();
                                            viewHeight = backgroundView.getMeasuredHeight();
                                            // The GL view gets exactly the background's measured
                                            // size, centred, so view pixels match for touch
                                            // normalisation.
                                            gpuImageView.setLayoutParams(new FrameLayout.LayoutParams(backgroundView.getMeasuredWidth(), backgroundView.getMeasuredHeight(), Gravity.CENTER));
                                            gpuImageView.setVisibility(View.VISIBLE);
                                            return true;
                                        }
                                    });

                            motherLayout.setVisibility(View.VISIBLE);
                            gpuImageView.setImage(resource);
                        }
                    });
        }


        // effectsList was assigned above; filter is built only after the list exists, so a tap can
        // never reach a null filter.
        setupEffectList();
        filter = createFilter(EffectType.EFFECT_TYPE_NONE);
        filter.setCallback(this);
        gpuImageView.setFilter(filter);
        filter.setTouchPoint(0f, 0f);

        // Uses the frame size loadImageDimensions has already worked out, or the 720 by 1280
        // default if it returned early.
        filter.setFrameSize(displayWidth, displayHeight);
        gpuImageView.a();
        gpuImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();

                // Maps the touch to 0..1 with y flipped so 0 is the bottom edge; for a 720 by 1280
                // view, a touch at (360, 320) gives (0.5, 0.75).
                float normalizedX = x / viewWidth;
                float normalizedY = 1.0f - y / viewHeight;

                // Before the pre-draw listener runs, viewWidth and viewHeight are 0, so the
                // division gives Infinity or NaN and this check drops the touch.
                if (normalizedX >= 0 && normalizedX <= 1 && normalizedY >= 0 && normalizedY <= 1) {
                    filter.setTouchPoint(normalizedX, normalizedY);
                    gpuImageView.a();
                }

                // The event is consumed even when it falls outside the image, so no other listener
                // sees it.
                return true;
            }
        });

        ImageView btnSave = findViewById(R.id.button_done);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SaveEffectTask(ImageFilterActivity.this).execute();
            }
        });


    }

    @SuppressLint("StaticFieldLeak")
    public class SaveEffectTask extends AsyncTask<Bitmap, String, String> {

        SaveEffectTask(Context mContext) {

        }
        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(Bitmap... bitmap) {
            OutputStream output = null;
            Bitmap result = gpuImageView.getGPUImage().b();
            boolean dirReady;
            File strFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/maa.vaporwave_editor_glitch_vhs_trippy_pro/cache/");
            if (!strFile.exists()) {
                // If mkdirs returns false, dirReady stays false, nothing is written and null is
                // returned.
                dirReady = strFile.mkdirs();

            } else {
                dirReady = true;
            }
            String outputFileName = null;
            if (dirReady) {
                // The name is fixed, so each save overwrites the last one.
                File fileFinal = new File(strFile, "EffectedGPUImage.jpg");
                outputFileName = fileFinal.getAbsolutePath();
                try {
                    output = new FileOutputStream(fileFinal);
                    // JPEG at quality 100; if compress reports failure, the path is cleared so the
                    // caller does not accept a partial file.
                    if (!result.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                        outputFileName = null;
                    }
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    outputFileName = null;
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            // This is null when the cache directory could not be created or the image could not
            // be written. In that case onPostExecute only closes the dialog and the activity
            // stays open.
            return outputFileName;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity field, so onPostExecute and onDestroy can dismiss it.
            progressDialog = new Dialog(ImageFilterActivity.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so the user cannot leave the dialog while the write is running.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);
            ((ImageView) progressDialog.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
            ((LinearLayout) progressDialog.findViewById(R.id.buttons)).setVisibility(View.GONE);
            ((TextView) progressDialog.findViewById(R.id.text)).setText("Applying Effect ...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String outputFileName) {
            super.onPostExecute(outputFileName);
            progressDialog.dismiss();
            if (outputFileName != null && !outputFileName.isEmpty()) {
                File imgFile = new File(outputFileName);
                // Checks that the file really exists before handing its path back.
                if (imgFile.exists()) {
                    progressDialog.dismiss();
                    Intent returnIntent = new Intent();
                    // The caller reads the saved path from the "bitmapEffectGPU" extra together
                    // with RESULT_OK.
                    returnIntent.putExtra("bitmapEffectGPU", outputFileName);
                    setResult(ImageFilterActivity.this.RESULT_OK, returnIntent);
                    ImageFilterActivity.this.finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is null if no save has started; otherwise it is dismissed so it doesn't
        // outlive the activity.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    public List<EffectItem> createEffectItems() {
        List<EffectItem> items = new ArrayList<>();
        // One item per EffectType in declaration order, so list index equals enum ordinal, which
        // selectEffect depends on.
        for (EffectType type : EffectType.values()) {
            EffectItem item = new EffectItem();
            item.setTitle(type.getTitle());
            item.setIcon(type.getIcon());
            item.setPreview(type.getPreview());
            items.add(item);
        }
        return items;
    }

    /**
     * Decodes the whole file to read its size, then sets the frame so its shorter side is 720
     * pixels.
     */
    private void loadImageDimensions(File imgFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // A failed or out-of-memory decode returns here, leaving the 720 by 1280 frame and the
        // tutorial's visibility as they were.
        if (bitmap == null) {
            Toast.makeText(this, "BITMAP NULL", Toast.LENGTH_SHORT).show();
            return;
        }

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        try {
            a.i.a.a_2 exifInterface = new a.i.a.a_2(imgFile.getAbsolutePath());
            int orientation = exifInterface.a("Orientation", 1);
            // EXIF orientations 6 and 8 are rotated by 90 degrees, so width and height swap
            switch (orientation) {
                case 6:
                    // fall-through
                case 8:
                    imageWidth = originalHeight;
                    imageHeight = originalWidth;
                    break;
                default:
                    imageWidth = originalWidth;
                    imageHeight = originalHeight;
                    break;
            }

            // Portrait example: 3000 by 4000 gives 720 by 4000*720/3000 = 960; a square image
            // takes the else branch and gives 720 by 720.
            if (imageWidth < imageHeight) {
                displayWidth = 720;
                displayHeight = imageHeight * 720.0f / imageWidth;
            } else {
                displayHeight = 720;
                displayWidth = imageWidth * 720.0f / imageHeight;
            }
        } catch (IOException e) {
            // Only the image size falls back here; displayWidth and displayHeight keep their
            // previous values.
            imageWidth = 720;
            imageHeight = 1280;
        }
        motherLayout.setVisibility(View.VISIBLE);
        if (!appPrefs.getBoolean("SWIPER")) {
            tutorialLayout.setVisibility(View.VISIBLE);
        } else {
            tutorialLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every selected flag, so exactly one item is marked, then redraws the whole list.
     */
    public void selectEffect(int position, boolean isFirst) {
        for (EffectItem item : effectItems) {
            item.setSelected(false);
        }
        effectItems.get(position).setSelected(true);
        effectAdapter.notifyDataSetChanged();
        // Valid only while position is within EffectType.values(); the list size guarantees this
        // for positions the adapter reports.
        selectedEffect = EffectType.values()[position];
        // A new filter is built for each selection rather than the old one being reconfigured.
        filter = createFilter(selectedEffect);
        filter.setCallback(this);
        gpuImageView.setFilter(filter);
        // Frame size, touch point and strength are set after setFilter, and each effect starts
        // from its own defaults.
        filter.setFrameSize(displayWidth, displayHeight);
        PointF touch = EffectUtils.getDefaultTouchPoint(selectedEffect);
        filter.setTouchPoint(touch.x, touch.y);
        filter.setStrength(EffectUtils.getDefaultStrength(selectedEffect));
        gpuImageView.a();
    }

    /**
     * Reads the shared vertex shader and the effect's fragment shader, then adapts the fragment
     * shader to sample an ordinary 2D texture.
     */
    public EffectFilter createFilter(EffectType type) {
        final String vertexShader = EffectUtils.readRawResource(this, R.raw.general_vertex_shader);
        String fragmentShader = EffectUtils.readRawResource(this, type.getShaderRes());
        // Still images are bound as sampler2D textures, not external OES textures, so the
        // extension line and sampler type are rewritten; the match needs the exact trailing
        // newline.
        fragmentShader = fragmentShader.replace("#extension GL_OES_EGL_image_external : require\n", "");
        fragmentShader = fragmentShader.replace("samplerExternalOES", "sampler2D");
        // The shader is prepared for the IMAGE source before it is compiled into the filter.
        return new EffectFilter(vertexShader, EffectUtils.prepareShader(fragmentShader, EffectUtils.Source.IMAGE));
    }


    /**
     * Called back by the current filter; rebuilds the filter for the same effect and restores its
     * defaults, which also resets any touch point the user set.
     */
    @Override
    public void reapplyFilter() {
        // The old filter's callback is cleared first, so it can no longer call back into this
        // activity once it is replaced.
        filter.setCallback(null);
        filter = createFilter(selectedEffect);
        filter.setCallback(this);
        gpuImageView.setFilter(filter);
        filter.setFrameSize(displayWidth, displayHeight);
        PointF touch = EffectUtils.getDefaultTouchPoint(selectedEffect);
        filter.setTouchPoint(touch.x, touch.y);
        filter.setStrength(EffectUtils.getDefaultStrength(selectedEffect));
        gpuImageView.a();
    }
}

/*
 * Lets the user apply a GPU filter preset to the shared bitmap in BaseActivity.currentBitmap and
 * returns the result to the calling screen. Glide decodes the bitmap within 1900 px bounds and
 * shows it as a background image. A pre-draw listener then sizes the GPUImageView to that image
 * before revealing it. Picking a thumbnail sets selectedIndex, moving the seek bar sets
 * adjustProgress, and either one rebuilds the whole filter group from those two fields. On Done,
 * the filtered bitmap is rendered, an AsyncTask writes it as a PNG, and the file path is returned
 * under "bitmapFilter".
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image.BaseActivity;

import app.effect.FilterFactory;
import app.effects.ThumbnailAdapter;

public class FilterGPU extends AppCompatActivity {

    /**
     * Maps a 0–100 percentage linearly onto start..end; for example, 50 between 3000 and 7000 gives
     * 5000. Inputs outside 0–100 extrapolate past the ends and are not clamped.
     */
    protected static float interpolate(int percent, float start, float end) {
        return ((end - start) * ((float) percent)) / 100.0f + start;
    }

    /**
     * Renders the filtered image. It stays GONE until the pre-draw listener has sized it to the
     * background image.
     */
    GPUImageView gpuImageView;
    ImageButton closeButton;
    private RecyclerView galleryView;
    ImageView backButton;
    ImageView doneButton;
    RelativeLayout motherLayout;
    SeekBar adjustSeekBar;
    private ImageView backgroundView;
    TextView loadingText;
    /**
     * Backs the thumbnail list. populateGallery fills it with references to the same current
     * bitmap.
     */
    private ArrayList<Bitmap> galleryItems = new ArrayList<>();

    /**
     * Preset index passed to FilterFactory. Thumbnail clicks set it to the clicked adapter
     * position, and it starts at 0.
     */
    private int selectedIndex = 0;
    /**
     * Seek bar progress used as the preset intensity. It starts at 100 to match the bar's initial
     * position.
     */
    private int adjustProgress = 100;

    /**
     * Created in ApplyFilterTask.onPreExecute and dismissed in onPostExecute, so it is held here
     * rather than in the task.
     */
    private Dialog progressDialog;

    /**
     * Uses findViewById, so it has to run after setContentView or every field would be null.
     */
    void initViews() {
        FrameLayout mainFrame = findViewById(R.id.frm);

        closeButton = findViewById(R.id.closeall);
        backButton = findViewById(R.id.controloneBack);
        doneButton = findViewById(R.id.controloneDone);
        galleryView = findViewById(R.id.Gallary_recycler_view);
        adjustSeekBar = findViewById(R.id.seekBarAdjust);
        gpuImageView = findViewById(R.id.Adj_imageV);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        loadingText = findViewById(R.id.gifloading);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_filter_gpu);
        initViews();
        backgroundView = findViewById(R.id.BG_imgV);
        gpuImageView.setVisibility(View.GONE);


        if (BaseActivity.currentBitmap != null) {
            // Both the memory and disk caches are skipped, so each visit decodes the current
            // bitmap again.
            Glide.with(getApplicationContext()).
                    asBitmap().
                    skipMemoryCache(true).
                    diskCacheStrategy(DiskCacheStrategy.NONE).
                    load(BaseActivity.currentBitmap).
                    dontAnimate().
                    into(new CustomTarget<Bitmap>(1900, 1900) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                            backgroundView.setImageBitmap(bitmap);
                            motherLayout.setVisibility(View.VISIBLE);
                            gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                            // Size the GPU view to match the measured background image
                            backgroundView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Removes the listener so the resize happens only once.
                                    // Returning true lets the current frame draw.
                                    backgroundView.getViewTreeObserver().removeOnPreDrawListener(this);
                                    // Matches the GPU view's width and height to the measured
                                    // background image, centred, so the filtered image overlays it
                                    // exactly.
                                    gpuImageView.setLayoutParams(new FrameLayout.LayoutParams(
                                            (backgroundView.getMeasuredWidth()),
                                            (backgroundView.getMeasuredHeight()),
                                            Gravity.CENTER
                                    ));
                                    gpuImageView.setVisibility(View.VISIBLE);

                                    return true;
                                }
                            });
                            motherLayout.setVisibility(View.VISIBLE);
                            // The GPU view renders this bitmap through whatever filter group
                            // applyFilter last set.
                            gpuImageView.setImage(bitmap);

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            loadingText.setText("Something went wrong");
                        }
                    });

        }




        closeButton.setOnClickListener(view -> finish());

        backButton.setOnClickListener(view -> finish());

        doneButton.setOnClickListener(view -> {
            // captureFilteredBitmap renders on the UI thread before the task starts. Only the file
            // write runs in the background.
            new ApplyFilterTask(FilterGPU.this).execute(captureFilteredBitmap());


        });

        // Gallery
        galleryView = findViewById(R.id.Gallary_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(FilterGPU.this, LinearLayoutManager.HORIZONTAL, false);
        galleryView.setLayoutManager(layoutManager);
        galleryView.setNestedScrollingEnabled(true);
        galleryView.setHasFixedSize(true);

        // Records the clicked position, rebuilds the filter chain with the new preset and scrolls
        // the list to keep that thumbnail in view.
        ThumbnailAdapter galleryAdapter = new ThumbnailAdapter(galleryItems, (holder, position) -> {

            selectedIndex = position;
            applyFilter();

            galleryView.smoothScrollToPosition(position);
        } , FilterGPU.this);
        galleryView.setItemAnimator(new DefaultItemAnimator());
        galleryView.setAdapter(galleryAdapter);
        // Adds 35 entries, all the same bitmap reference, one per thumbnail slot.
        populateGallery();


        // Adjust Seek Bar
        adjustSeekBar.setProgress(100);
        // Every progress change rebuilds the full filter chain. The setProgress(100) call above
        // runs before this listener is attached, so it does not trigger it.
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                adjustProgress = progress;
                applyFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Sets a filter group from the starting values, preset 0 at progress 100, before the user
        // changes anything.
        applyFilter();
    }

    @Override
    protected void attachBaseContext(Context base)
    {

        // Wraps the base context with ViewPump so view inflation in this activity goes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Builds a new filter group on each call instead of changing the existing filters, so the
     * displayed group always matches selectedIndex and adjustProgress.
     */
    private void applyFilter() {

        GPUImageFilterGroup filterGroup = buildFilterChain();
        gpuImageView.setFilter(filterGroup);
    }

    // Selected preset followed by a fixed chain of adjustment filters
    private GPUImageFilterGroup buildFilterChain(){
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        // Only selectedIndex and adjustProgress vary here. The three 50s and the four flags are
        // fixed arguments to FilterFactory.
        GPUImageFilterGroup adj = FilterFactory.createFilterChain(selectedIndex,
                adjustProgress,
                50,
                50,
                50,
                false,
                false,
                false,
                true,
                getResources());

        // interpolate(50, 0.5, 1.5) gives a contrast of 1.0.
        GPUImageContrastFilter clarity =
                new GPUImageContrastFilter(interpolate(50, .5f, 1.5f));
        // Shadows get interpolate(0, 0, 1) = 0 and highlights get interpolate(0, 1, 0) = 1.
        GPUImageHighlightShadowFilter grain =
                new GPUImageHighlightShadowFilter(interpolate(0, 0, 1),
                        interpolate(0, 1, 0));

        // Despite its name this is a brightness filter. interpolate(50, -0.4, 0.4) = 0.8 × 0.5 −
        // 0.4 = 0.
        GPUImageBrightnessFilter contrast =
                new GPUImageBrightnessFilter(interpolate(50, -.4f, .4f));
        // interpolate(50, 0, 2) gives a saturation of 1.0.
        GPUImageSaturationFilter saturation =
                new GPUImageSaturationFilter(interpolate(50, .0f, 2f));
        // A sharpen filter with interpolate(0, 0, 2) = 0 sharpness.
        GPUImageSharpenFilter fade =
                new GPUImageSharpenFilter(interpolate(0, 0f, 2f));
        GPUImageWhiteBalanceFilter tint =
                new GPUImageWhiteBalanceFilter();
        // interpolate(50, 3000, 7000) gives a temperature of 5000.
        tint.setTemperature(interpolate(50, 3000F, 7000f));

        // A GPUImageFilterGroup applies its filters in the order they are added, so the preset
        // runs first and the white balance filter runs last.
        filterGroup.addFilter(adj);
        filterGroup.addFilter(clarity);
        filterGroup.addFilter(grain);
        filterGroup.addFilter(contrast);
        filterGroup.addFilter(saturation);
        filterGroup.addFilter(fade);
        filterGroup.addFilter(tint);

        return filterGroup;
    }
    /**
     * Renders the current image through the current filter group and returns a new bitmap. It runs
     * synchronously on the calling thread.
     */
    private Bitmap captureFilteredBitmap(){
        GPUImage gpuImage = gpuImageView.getGPUImage();
        return gpuImage.getBitmapWithFilterApplied();
    }

    private void populateGallery(){
        for (int i = 0; i < 35; i++) {
            galleryItems.add(BaseActivity.currentBitmap);
        }
    }

    /**
     * An inner class, so it reads progressDialog and calls setResult and finish on the enclosing
     * activity. The constructor ignores its context argument.
     */
    @SuppressLint("StaticFieldLeak")
    public class ApplyFilterTask extends AsyncTask<Bitmap, String, String> {

        ApplyFilterTask(Context context) {
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {

            // Only the first argument is used. The Done button passes exactly one bitmap.
            Bitmap filteredBitmap = bitmaps[0];

            File imageFile = null;

            String imagePath = null;

            // A cache directory named after the app's package under external storage.
            File storageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/maa.vaporwave_editor_glitch_vhs_trippy_pro/cache/");
            boolean success = true;
            // mkdirs runs only when the directory is missing. If it fails, imagePath stays null
            // and nothing is written.
            if (!storageDir.exists()) {
                success = storageDir.mkdirs();
            }

            if (success) {
                // Uses a fixed name with no extension, so each save overwrites the previous file.
                imageFile = new File(storageDir, "FilteredImage");
                imagePath = imageFile.getAbsolutePath();
                OutputStream fos;
                try {
                    fos = new FileOutputStream(imageFile);
                    // PNG is lossless, so the quality value of 100 has no effect.
                    boolean saved = filteredBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    if (!saved) {
                        imagePath = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    imagePath = null;
                }

            }

            // Null is returned when the write threw or the bitmap was not written. The caller
            // checks that the file exists before using it.
            return imagePath;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread before doInBackground starts. It is not cancelable, so it
            // stays up until onPostExecute dismisses it.
            progressDialog = new Dialog(FilterGPU.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);
            ImageView progressImage = progressDialog.findViewById(R.id.progress);
            progressImage.setVisibility(View.VISIBLE);
            LinearLayout buttonsLayout = progressDialog.findViewById(R.id.buttons);
            // Shows the progress image and hides the dialog's buttons, so the layout serves only
            // as a busy indicator.
            buttonsLayout.setVisibility(View.GONE);
            TextView messageText = progressDialog.findViewById(R.id.text);
            messageText.setText("Applying Filter ...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String path) {

            super.onPostExecute(path);

            // Dismissed before any finish call, so the dialog is never left attached to a finished
            // activity.
            progressDialog.dismiss();

            // If the path is null or empty, or no file exists there, the activity stays open
            // without setting a result.
            if(path != null && !path.isEmpty() && new File(path).exists()) {

                progressDialog.dismiss();
                Intent returnIntent = new Intent();
                // The caller gets the file path as a String extra under "bitmapFilter", not the
                // bitmap itself.
                returnIntent.putExtra("bitmapFilter", path);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }
    }


}

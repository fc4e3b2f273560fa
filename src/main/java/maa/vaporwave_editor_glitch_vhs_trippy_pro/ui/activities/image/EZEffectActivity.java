/*
 * Lets the user pick a GPU effect for one image, tune it by dragging on the preview or moving a
 * seek bar, and save the filtered result as a JPEG whose path goes back to the caller. onCreate
 * reads the image path and target size from the intent, and Glide decodes a square, center-cropped
 * bitmap. loadBitmap then binds that bitmap to the render view on an IO thread before showing the
 * effect list. Choosing an effect rebuilds the render pipeline from the kept original bitmap, and
 * touch or seek bar input passes two parameters for the current index to EffectFactory. Done
 * renders the pipeline at the original size, writes it to a cache file off the main thread and
 * finishes with that path as the result.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ExitDialog;
import app.effect2.EffectFactory;
import app.effect2.EffectParams;
import app.effects.FilterAdapter;

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import strings.StringResolver;

import async.Emitter;
import async.Single;
import async.SingleObserver;

import schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.CacheFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.EffectConfig;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Implements the exit dialog callback so that confirming the close action can jump back to the
 * main screen.
 */
public class EZEffectActivity extends AppCompatActivity implements ExitDialog.ExitListener {
    private SurfaceFitView renderView;
    private RenderPipeline filterPipeline;
    /**
     * Effect names from EffectFactory; a name's position here is the effect index passed to
     * createEffect and applyEffect, so the indexOf lookups below map names to indexes.
     */
    private ArrayList<String> filterNames;

    /**
     * The unfiltered decoded image; every effect switch rebuilds the pipeline from it, and its
     * size sets the export size.
     */
    private Bitmap originalBitmap;

    private int maxSize;
    private int imageWidth, imageHeight;
    private FrameLayout loadingView;
    private LinearLayout configLayout;
    private int imageSize;
    private RecyclerView filterList;
    private ImageButton closeButton;
    private ImageView doneButton, backButton;
    private SeekBar intensitySeekBar;
    /**
     * Index of the current effect in filterNames; 0 is treated as "no effect" by the done button
     * and is the fallback when an effect fails.
     */
    private int filterIndex;
    private ExitDialog exitDialog;
    private int touchX;
    private int touchY;

    /**
     * Mirrors the "swipeState" preference so the swipe tutorial is started only once.
     */
    private boolean swipeHintShown = false;
    private ProgressBar progressBar;
    private PreferenceStore prefs;
    private RelativeLayout freeEditPanelPlaceholder;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so layout inflation goes through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_ez_effect);
        initViews();

        // The loading overlay stays up until showFilters hides it once the image is bound to the
        // render view.
        loadingView.setVisibility(View.VISIBLE);

        String pathLoaded = getIntent().getStringExtra("path");
        // Target width and height for decoding, defaulting to 2000 when the caller passes none.
        imageSize = getIntent().getIntExtra("IMG_SIZE", 2000);

        // Without a path nothing is decoded and the loading overlay stays visible.
        if (null != pathLoaded) {
            loadImageFromPath(pathLoaded);
        }

        renderView.setOnTouchListener(this::onPreviewTouch);


        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Positions 10 and below are ignored, so the lowest end of the bar sends no
                // update.
                if (progress > 10) {
                    // These four effects take fractions of the progress, e.g. progress 50 gives
                    // 0.5 for both parameters.
                    if (filterIndex == filterNames.indexOf("CHROMA")) {
                        EffectFactory.applyEffect(filterIndex, progress / 100f, progress / 100f);
                    } else if (filterIndex == filterNames.indexOf("CHROMA2")) {
                        EffectFactory.applyEffect(filterIndex, progress / 100f, progress / 100f);
                    } else if (filterIndex == filterNames.indexOf("SINWAVE1")) {
                        EffectFactory.applyEffect(filterIndex, progress / 100f, progress / 100f);
                    } else if (filterIndex == filterNames.indexOf("SINWAVE2")) {
                        EffectFactory.applyEffect(filterIndex, progress / 100f, progress / 100f);
                    } else if (filterIndex == filterNames.indexOf("REDBEAM")) {
                        // REDBEAM scales by one fifth and then by 0.012: progress 50 gives 10 *
                        // 0.012 = 0.12.
                        EffectFactory.applyEffect(filterIndex, ((progress / 5f) * 0.012f),((progress / 5f) * 0.012f));
                    } else {
                        // All other effects receive the raw progress, which can reach maxSize.
                        EffectFactory.applyEffect(filterIndex, progress, progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        doneButton.setOnClickListener(this::onDoneClicked);
        backButton.setOnClickListener(this::onBackClicked);
        closeButton.setOnClickListener(this::onCloseAllClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing dialog keeps it from outliving its activity window.
        if (exitDialog != null && exitDialog.isShowing()) exitDialog.dismiss();
    }

    private void initViews() {
        renderView = findViewById(R.id.render_view);
        configLayout = findViewById(R.id.ezConfig);
        backButton = findViewById(R.id.ezBack);
        doneButton = findViewById(R.id.ezDone);
        // An empty pipeline so setRenderSize and release have an object before the first real
        // pipeline replaces it.
        filterPipeline = new RenderPipeline();
        loadingView = findViewById(R.id.contentLoading);
        filterNames = EffectFactory.loadEffectNames();

        intensitySeekBar = findViewById(R.id.seekBarAdjuster);
        filterList = findViewById(R.id.ezRecyclerView);
        filterList.setHasFixedSize(true);
        freeEditPanelPlaceholder = findViewById(R.id.RelativeLayoutMother);
        filterList.setLayoutManager(ViewUtils.createHorizontalLayoutManager(getApplicationContext()));
        closeButton = findViewById(R.id.closeAll);
        // The activity is both the constructor's second argument and the listener set next.
        exitDialog = new ExitDialog(getApplicationContext(), this);
        exitDialog.setListener(this);
        renderView.setRenderMode(1);
        prefs = new PreferenceStore(getApplicationContext());
        swipeHintShown = prefs.getBoolean("swipeState");
        progressBar = findViewById(R.id.loadingProgress);
    }

    private void loadImageFromPath(String imagePath) {
        // Both caches are skipped, so the file is decoded fresh each time; centerCrop fills an
        // imageSize square, e.g. 4000x3000 scales to 2667x2000 and the middle 2000x2000 is kept.
        Glide.with(this)
                .asBitmap()
                .load(imagePath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(new CustomTarget<Bitmap>(imageSize, imageSize) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed load is only logged; the loading overlay stays up and no
                        // effects are offered.
                        Log.e("VAPORGRAM", "loadImageFromPath image not loaded");
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Kept as the source for every later pipeline and for the export size.
                        originalBitmap = resource;
                        loadBitmap(originalBitmap);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    private boolean onPreviewTouch(View v, MotionEvent event) {
        // Touch coordinates are truncated to whole view pixels before scaling.
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        if (filterIndex == filterNames.indexOf("NIGHTVISION")) {
            // Night vision does not react to touch
        } else if (filterIndex == filterNames.indexOf("CHROMA")) {
            // CHROMA divides x by 50 and y by 100: a touch at (300, 200) gives 6.0 and 2.0.
            EffectFactory.applyEffect(filterIndex, (float) touchX / 50.0F, (float) touchY / 100.0F);
        } else if (filterIndex == filterNames.indexOf("CHROMA2")) {
            EffectFactory.applyEffect(filterIndex, (float) touchX / 100.0F, (float) touchY / 100.0F);
        } else if (filterIndex == filterNames.indexOf("SINWAVE1")) {
            EffectFactory.applyEffect(filterIndex, (float) touchX / 100.0F, (float) touchY / 100.0F);
        } else if (filterIndex == filterNames.indexOf("SINWAVE2")) {
            EffectFactory.applyEffect(filterIndex, (float) touchX / 100.0F, (float) touchY / 100.0F);
        }  else if (filterIndex == filterNames.indexOf("REDBEAM")) {
            // REDBEAM scales as the seek bar does: (300, 200) gives 60 * 0.012 = 0.72 and 40 *
            // 0.012 = 0.48.
            EffectFactory.applyEffect(filterIndex, ((float) touchX / 5.0F) * 0.012f, ((float) touchY / 5.0F) * 0.012f);
        }else {
            // All other effects get the coordinates times 1.5: (300, 200) gives 450 and 300.
            EffectFactory.applyEffect(filterIndex, (float) touchX * 1.5F, (float) touchY * 1.5F);
        }
        // Returning true consumes the event, so move events keep arriving while the finger drags.
        return true;
    }



    private void onDoneClicked(View v) {
        // With no effect there is nothing to render, so the back action finishes without setting a
        // result.
        if (filterIndex == 0) {
            backButton.performClick();
        } else {
            // The filtered bitmap arrives later through the pipeline's output callback, not as a
            // return value.
            renderFilteredBitmap(originalBitmap.getWidth(), originalBitmap.getHeight());
        }
        intensitySeekBar.setVisibility(View.INVISIBLE);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onCloseAllClicked(View v) {
        // The guard keeps a second tap from showing the dialog again.
        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    public void loadBitmap(Bitmap bitmap) {
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        // The larger side sets the seek bar range and a start at one third, e.g. 2000x2000 gives
        // max 2000 and progress 666.
        maxSize = Math.max(imageWidth, imageHeight);

        intensitySeekBar.setMax(maxSize);
        intensitySeekBar.setProgress(maxSize / 3);

        // Binding runs on the IO scheduler; the result is observed on the main thread, where the
        // views can be changed.
        Single.<Boolean>create(emitter -> prepareFilterSource(bitmap, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "resize throw error");
                    }

                    @Override
                    public void onSuccess(Boolean ready) {
                        // prepareFilterSource only ever emits true; failures reach onError
                        // instead.
                        if (ready) {
                            showFilters(filterNames);
                        }
                    }
                });
    }

    private void prepareFilterSource(Bitmap bitmap, Emitter<Boolean> emitter) {
        try {
            // Static fields, so the image size they hold is visible to whatever reads EffectParams
            // after this point.
            EffectParams.height = bitmap.getHeight();
            EffectParams.width = bitmap.getWidth();

            filterPipeline.setRenderSize((int) EffectParams.width, (int) EffectParams.height);
            // Binds the bitmap with no filter so the plain image shows first; this pipeline
            // replaces the field.
            filterPipeline = EZFilter.input(bitmap)
                    .addFilter(null)
                    .into(renderView);

            emitter.onSuccess(true);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    void showFilters(List<String> filterList) {
        // The adapter gets the names, matching drawables and onFilterSelected as its click
        // callback.
        FilterAdapter filterAdapter = new FilterAdapter(this, filterList, EffectConfig.effectDrawables, this::onFilterSelected);
        // Swaps the loading state for the editor views once the image is ready.
        loadingView.setVisibility(View.INVISIBLE);
        this.filterList.setAdapter(filterAdapter);
        progressBar.setVisibility(View.GONE);
        renderView.setVisibility(View.VISIBLE);
        freeEditPanelPlaceholder.setVisibility(View.VISIBLE);
        configLayout.setVisibility(View.VISIBLE);
    }

    private void onFilterSelected(View view, int position) {
        // The pipeline is rebuilt before the seek bar visibility is decided for the new index.
        selectFilter(position);

        if (shouldHideSeekBar(position)) {
            intensitySeekBar.setVisibility(View.INVISIBLE); // Hide it
        } else {
            intensitySeekBar.setVisibility(View.VISIBLE); // Show it
        }

        showSwipeHint();
    }


    public void selectFilter(int index) {
        // The old pipeline is released before a new one is built; both branches below reassign the
        // field, so the released one is not used again.
        filterPipeline.release();

        try {
            filterIndex = index;
            filterPipeline = EZFilter.input(originalBitmap)
                    .addFilter(EffectFactory.createEffect(filterIndex))
                    .into(renderView);
        } catch (Exception e) {
            // A failing effect shows a toast, and the plain image is bound again at position 0.
            ToastUtils.showShort(StringResolver.getString(R.string.filter_not_available));
            // Resetting to 0 makes the done button treat the fallback as no effect.
            filterIndex = 0;
            filterPipeline = EZFilter.input(originalBitmap)
                    .addFilter(null)
                    .into(renderView);
        }
    }

    public void showSwipeHint() {
        // The flag is set and stored before the tutorial starts, so a repeated selection cannot
        // start it again.
        if (prefs != null && !swipeHintShown) {
            swipeHintShown = true;
            prefs.putBoolean("swipeState", true);
            ActivityHelper.startTutorial(this, StringResolver.getString(R.string.effects).toUpperCase(), "android.resource://" + this.getPackageName() + "/2131689515", StringResolver.getString(R.string.movefinger), "effects");
        }
    }



    public void renderFilteredBitmap(int width, int height) {
        // Registers a callback for the rendered bitmap at the given size, then requests a frame
        // from the render view.
        filterPipeline.output(filteredBitmap -> applyBitmapOnUiThread(filteredBitmap), width, height, true);
        renderView.requestRender();
    }

    private void applyBitmapOnUiThread(Bitmap filteredBitmap) {
        // The output callback is not assumed to run on the main thread, and exportResult changes
        // views, so the work is posted to the UI thread.
        runOnUiThread(() -> onFilterBitmapReady(filteredBitmap));
    }

    private void onFilterBitmapReady(Bitmap filteredBitmap) {
        exportResult(filteredBitmap);
    }

    public void exportResult(Bitmap bitmap) {
        // The overlay covers the screen while the file is written.
        loadingView.setVisibility(View.VISIBLE);
        // Writing runs on the IO scheduler and the outcome is handled on the main thread.
        Single.<String>create(emitter -> saveBitmapToFile(bitmap, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "resize throw error");
                        // On failure the overlay is hidden and the activity stays open, so done
                        // can be pressed again.
                        loadingView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSuccess(String path) {
                        if (!(path == null)) {
                            // The bitmap is recycled after it has been written; only the file path
                            // is handed on.
                            BitmapUtils.recycleBitmap(bitmap);
                            loadingView.setVisibility(View.INVISIBLE);
                            Intent resultIntent = new Intent();
                            // The caller reads the saved file's path from the "ezFilter" extra.
                            resultIntent.putExtra("ezFilter", path);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    }
                });
    }

    /**
     * The list is rebuilt on each call; a name missing from filterNames adds -1, and index 0 is
     * always hidden since it means no effect.
     */
    public boolean shouldHideSeekBar(int effectIndex) {
        List<Integer> hiddenIndexes = new ArrayList<>();
        hiddenIndexes.add(0);
        hiddenIndexes.add(filterNames.indexOf("CRT1"));
        hiddenIndexes.add(filterNames.indexOf("CAGE"));
        hiddenIndexes.add(filterNames.indexOf("COMICBOOK"));
        hiddenIndexes.add(filterNames.indexOf("ITALICRED"));
        hiddenIndexes.add(filterNames.indexOf("RAINBOW"));
        hiddenIndexes.add(filterNames.indexOf("Bleach"));
        hiddenIndexes.add(filterNames.indexOf("_70S"));
        hiddenIndexes.add(filterNames.indexOf("_3x3"));
        hiddenIndexes.add(filterNames.indexOf("RADIAL"));
        hiddenIndexes.add(filterNames.indexOf("OLD_TV"));
        hiddenIndexes.add(filterNames.indexOf("EDGE"));
        hiddenIndexes.add(filterNames.indexOf("COLLAGE"));
        hiddenIndexes.add(filterNames.indexOf("VHSPAUSE"));
        hiddenIndexes.add(filterNames.indexOf("TAPE2"));
        hiddenIndexes.add(filterNames.indexOf("WAVE2"));
        hiddenIndexes.add(filterNames.indexOf("NIGHTVISION"));
        hiddenIndexes.add(filterNames.indexOf("PARALLAX"));
        return hiddenIndexes.contains(effectIndex);
    }


    private static void saveBitmapToFile(Bitmap bitmap, Emitter<String> emitter) {
        try {
            // A fixed file name, so each export replaces the previous one.
            File file = CacheFiles.getCacheFile("Ez_filtered.jpg");
            if (file.exists()) FileUtils.delete(file);
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (null != bitmap) {
                    // JPEG at quality 100. Write failures are reported as an error instead of
                    // a path.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                emitter.onError(e);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
                return;
            }
            // The path is emitted only after try-with-resources has closed the stream.
            emitter.onSuccess(file.getAbsolutePath());
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    @Override
    public void onExitConfirmed(boolean showInterstitial) {
        // Only a true flag opens the main screen and finishes; false leaves this activity open.
        if (showInterstitial) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

}

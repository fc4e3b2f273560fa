/*
 * Lets the user apply a shader effect to one loaded image, preview it live, tune it by touch or
 * seek bar, and then record a GIF. The image path arrives as the "path" intent extra. Glide
 * decodes it, its size goes into EffectParams, and a render pipeline is built off the main thread
 * before the filter list appears. Picking a filter rebuilds the pipeline with a new FilterRender
 * from ShaderFactory, and touch or seek-bar input then pushes parameters into ShaderFactory for
 * the current filter index. Recording captures frames into mFrames on a 500 ms timer, then encodes
 * them into a GIF on an io thread, with the loading dialog reporting progress in both phases.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.gif;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.TextureFitView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.waynejo.androidndkgif.GifEncoder;

import strings.StringResolver;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import async.Emitter;
import async.Single;
import async.SingleObserver;

import schedulers.Schedulers;

import app.storage.MediaStorage;
import app.dialogs.ExitDialog;
import app.dialogs.LoadingDialog;
import app.dorviria.BitmapReader;
import app.effects.FilterAdapter;
import app.effect2.EffectParams;
import app.effect2.ShaderFactory;

import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.EffectConfig;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own ExitDialog listener. The dialog leads back to MainActivity only when
 * onExitConfirmed receives true.
 */
public class CreateGIF extends AppCompatActivity implements ExitDialog.ExitListener {

    private PreferenceStore preferenceStore;
    private ImageButton filterButton;
    private TextureFitView renderView;
    private GifImageView gifProgressView;
    private LinearLayout configLayout;
    private ProgressBar loadingProgress;
    private RecyclerView filterList;
    private RelativeLayout motherLayout;
    private List<String> filterNames;
    private ImageButton closeButton;
    private LoadingDialog loadingDialog;
    private String inputPath;
    /**
     * Replaced rather than reused each time a filter is chosen. selectFilter releases the old
     * pipeline first.
     */
    private RenderPipeline _glManager;
    private ImageView doneButton;
    private ExitDialog exitDialog;
    /**
     * Index into filterNames of the applied effect. The value 0 hides the done button and the
     * adjuster, and makes back open the exit dialog instead of confirming.
     */
    private int currentFilter;
    private FilterRender glFilter;
    private SeekBar adjusterSeekBar;
    /**
     * Target edge passed to Glide. It is set in initViews, which must run before loadSourceImage
     * reads it.
     */
    private int maxSize;
    private Bitmap _loadedBitmap;
    /**
     * Gets one bitmap per capture, added on the thread that delivers it, and is later read by
     * encodeGif on an io thread after capturing stops.
     */
    private ArrayList<Bitmap> mFrames = new ArrayList<>();
    private LinearLayout recordLayout;
    private LinearLayout recordButton;
    private FrameLayout loadingLayout;
    private ImageView backButton;
    /**
     * Mirrors the persisted "swipeState" preference, so the tutorial is launched only once across
     * launches.
     */
    private boolean swipeShown;
    private LinearLayout recordButtonWrapper;
    /**
     * Shared between encodeGif's loop and updateFrameProgress so the UI can compute the encoding
     * percentage.
     */
    private int frameIndex = 0;
    private int touchX, touchY;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes view inflation through ViewPump so its interceptors apply to this screen's
        // layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_create_gif);

        // Must run before the listeners below are set and before loading, because it assigns every
        // view, maxSize and filterNames that they use.
        this.initViews();

        // Stays visible until showFilters hides it once the pipeline is ready.
        loadingLayout.setVisibility(View.VISIBLE);

        this.inputPath = getIntent().getStringExtra("path");

        // Without a path nothing is loaded, the pipeline is never built, and the filter list stays
        // hidden.
        if (inputPath != null) {
            loadSourceImage(inputPath);
        }

        //--------------------TOUCH LISTNER ON THE RENDERVIEW--------------------------------//

        renderView.setOnTouchListener((v, event) -> {
            // Raw view coordinates in pixels are kept in fields and scaled per filter below.
            touchX = (int) event.getX();
            touchY = (int) event.getY();

            // Touches do nothing for NIGHTVISION. Other filters get their own scaling: a touch at
            // (250, 400) sends 5.0, 4.0 for CHROMA and 2.5, 4.0 for CHROMA2 and both SINWAVE
            // filters.
            if (currentFilter != filterNames.indexOf("NIGHTVISION")) {
                if (currentFilter == filterNames.indexOf("CHROMA")) {
                    ShaderFactory.applyEffect(currentFilter, touchX / 50.0f, touchY / 100.0f);
                } else if (currentFilter == filterNames.indexOf("CHROMA2")) {
                    ShaderFactory.applyEffect(currentFilter, touchX / 100.0f, touchY / 100.0f);
                } else if (currentFilter == filterNames.indexOf("SINWAVE1")) {
                    ShaderFactory.applyEffect(currentFilter, touchX / 100.0f, touchY / 100.0f);
                } else if (currentFilter == filterNames.indexOf("SINWAVE2")) {
                    ShaderFactory.applyEffect(currentFilter, touchX / 100.0f, touchY / 100.0f);
                } else if (currentFilter == filterNames.indexOf("REDBEAM")) {
                    // For a touch at (250, 400) this sends 0.6 and 0.96.
                    ShaderFactory.applyEffect(currentFilter, (touchX / 5.0f) * 0.012f, (touchY / 5.0f) * 0.012f);
                } else {
                    // Any other filter gets coordinates scaled by 1.5, so (250, 400) becomes
                    // 375.0, 600.0.
                    ShaderFactory.applyEffect(currentFilter, touchX * 1.5f, touchY * 1.5f);
                }
            }

            // Consuming the event keeps MOVE events coming, so dragging updates the effect
            // continuously.
            return true;
        });
        //-------------------ADJUSTER LISTENER--------------------------------//
        adjusterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values of 10 or less are ignored, so the bottom of the range leaves the last
                // parameters in place.
                if (progress > 10) {
                    // Both parameters get the same value. Progress 333 gives 3.33 for SINWAVE1,
                    // 0.7992 for REDBEAM and 333.0 for any other filter.
                    if (currentFilter == filterNames.indexOf("SINWAVE1")) {
                        ShaderFactory.applyEffect(currentFilter, progress / 100.0f, progress / 100.0f);
                    } else if (currentFilter == filterNames.indexOf("REDBEAM")) {
                        ShaderFactory.applyEffect(currentFilter, (progress / 5.0f) * 0.012f, (progress / 5.0f) * 0.012f);
                    } else {
                        ShaderFactory.applyEffect(currentFilter, (float) progress, (float) progress);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //-------------------DONE BUTTON ONCLICK--------------------------------//
        doneButton.setOnClickListener(v -> {
            // Re-applying the current filter rebuilds the pipeline before the controls fade back
            // in with the record layout shown.
            selectFilter(currentFilter);
            fadeIn(true);
            configLayout.setVisibility(View.GONE);
        });

        //-------------------CLOSE BUTTON ONCLICK--------------------------------//
        closeButton.setOnClickListener(v -> {
            // Prevents the dialog from being shown twice on repeated taps.
            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.show();
            }
        });
        //-------------------FILTER BUTTON ONCLICK--------------------------------//
        filterButton.setOnClickListener(v -> {
            // Passing false keeps the record layout hidden while the filter list is open.
            fadeIn(false);
            configLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
        });
        //-------------------START RECORD BUTTON ONCLICK--------------------------------//
        recordButton.setOnClickListener(v -> {
            gifProgressView.setVisibility(View.VISIBLE);
            startCreating();

        });
        //-------------------BACK BUTTON ONCLICK--------------------------------//
        backButton.setOnClickListener(v -> {
            // With a filter chosen, back confirms it like the done button; otherwise it asks to
            // exit.
            if (currentFilter != 0) {
                doneButton.performClick();
            } else {
                closeButton.performClick();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any dialog still showing is dismissed so none stays attached to the destroyed activity,
        // and temporary frame pictures are removed.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        MediaStorage.clearTempPictures();
    }

    @Override
    public void onExitConfirmed(boolean done) {
        // Only a confirmed exit navigates; false leaves the user on this screen.
        if (done) {
            startActivity(new Intent(CreateGIF.this, MainActivity.class));
            finish();
        }
    }

    // Captures a frame every 500 ms until the progress reaches 99%, then encodes the GIF
    public void createGifAndSaveFromDataSource(LoadingDialog loadingDialog, TextureFitView texView, int index) {

        // Progress climbs 5% per captured frame. Index 0 shows 5% and index 18 shows 95%. Index 19
        // gives 100, which is clamped to 99 and ends capturing, so 19 frames (indexes 0 to 18) are
        // captured before encoding.
        int amount = (index + 1) * 5;
        amount = amount >= 99 ? 99 : amount;
        if (amount < 99) {
            loadingDialog.setMessage(StringResolver.getString(R.string.preparing_) + amount + "%)…");
            texView.requestRender();
            // The next capture runs 500 ms later on this thread's looper, so the 19 captures take
            // at least about 9.5 seconds. FrameListener calls back through runOnUiThread, so each
            // step runs on the main looper.
            new Handler().postDelayed(new FrameCaptureTask(index, loadingDialog), 500);
            return;
        }

        String gifPath = maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage.createGifPath(getApplicationContext());
        loadingDialog.setMessage(StringResolver.getString(R.string.generating_gif) + (int) (0) + "%)…");

        // Encoding runs on an io thread, and results come back on the main thread so the dialog
        // can be touched.
        Single.<String>create(emitter -> {
            encodeGif(gifPath, loadingDialog, emitter);
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new SingleObserver<String>() {
            @Override
            public void onError(Throwable e) {
                // On failure, temp JPEGs are removed and the dialog is dismissed, so the user is
                // not left on a stuck progress message.
                MediaStorage.clearTempPictures();
                loadingDialog.dismiss();
                Log.e("VAPORGRAM", "createGifAndSaveOldSDK throw error : " + e.getMessage(), e);
            }

            @Override
            public void onSuccess(String savedPath) {
                // Only a dialog that is still showing leads to the saved-file handling. If it was
                // already dismissed, the result is dropped.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    MediaStorage.clearTempPictures();
                    MediaUtils.onFileSaved(savedPath, CreateGIF.this);
                }
            }
        });
    }

    /**
     * One step of the capture loop. It carries its index and dialog so the listener can resume the
     * loop at index + 1.
     */
    public class FrameCaptureTask implements Runnable {

        int index;
        LoadingDialog loadingDialog;

        public FrameCaptureTask(int index, LoadingDialog loadingDialog) {
            this.index = index;
            this.loadingDialog = loadingDialog;
        }

        public void run() {
            renderView.requestRender();
            // The bitmap is not returned here; it arrives later through
            // FrameListener.onBitmapReady.
            _glManager.capture(new FrameListener(), true);
            renderView.requestRender();
        }

        class FrameListener implements BitmapReader.BitmapListener {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                FrameCaptureTask task = FrameCaptureTask.this;
                int nextIndex = task.index + 1;
                // The bitmap is stored here, but the next step is posted with runOnUiThread, where
                // createGifAndSaveFromDataSource's new Handler gets the main looper.
                mFrames.add(bitmap);
                runOnUiThread(new FrameRunnable(nextIndex));
            }

            class FrameRunnable implements Runnable {
                final int nextIndex;

                FrameRunnable(int nextIndex) {
                    this.nextIndex = nextIndex;
                }

                public void run() {
                    FrameCaptureTask task = FrameCaptureTask.this;
                    // Continues the loop; at nextIndex 19 the called method switches to encoding.
                    createGifAndSaveFromDataSource(task.loadingDialog, renderView, nextIndex);
                }
            }
        }
    }


    private void loadSourceImage(String path) {
        // Glide decodes the file asynchronously, is asked for a maxSize by maxSize target (1000),
        // and delivers the bitmap to onResourceReady.
        Glide.with(this)
                .asBitmap()
                .load(path)
                .into(new CustomTarget<Bitmap>(maxSize, maxSize) {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onBitmapLoaded(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    private void onBitmapLoaded(Bitmap bitmap) {
        // The size goes into the shared EffectParams, which prepareFilter and selectFilter read
        // for the render size.
        _loadedBitmap = bitmap;
        EffectParams.height = bitmap.getHeight();
        EffectParams.width = _loadedBitmap.getWidth();
        prepareSource((int) EffectParams.width, (int) EffectParams.height);
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        maxSize = 1000;
        configLayout = findViewById(R.id.ezConfig);
        renderView = findViewById(R.id.render_view);
        renderView.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);
        renderView.setRenderMode(1);
        backButton = findViewById(R.id.ezBack);
        doneButton = findViewById(R.id.ezDone);
        // An initial pipeline exists so prepareFilter can set its render size before replacing it.
        _glManager = new RenderPipeline();
        loadingLayout = findViewById(R.id.contentLoading);
        filterNames = ShaderFactory.loadEffectNames();
        adjusterSeekBar = findViewById(R.id.seekBarAdjuster);
        filterList = findViewById(R.id.ezRecyclerView);
        filterList.setHasFixedSize(true);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        filterList.setLayoutManager(ViewUtils.createHorizontalLayoutManager(getApplicationContext()));
        closeButton = findViewById(R.id.closeAll);
        exitDialog = new ExitDialog(getApplicationContext(), this);
        exitDialog.setListener(this);
        glFilter = new FilterRender();
        loadingDialog = new LoadingDialog(getApplicationContext(), this);
        recordLayout = findViewById(R.id.recordLayout);
        gifProgressView = findViewById(R.id.horizontalProgressBar);
        recordButton = findViewById(R.id.recordButton);
        filterButton = findViewById(R.id.ezFilter);
        preferenceStore = new PreferenceStore(getApplicationContext());
        // Read once here; showSwipeTutorial updates both this field and the preference.
        swipeShown = preferenceStore.getBoolean("swipeState");
        recordButtonWrapper = findViewById(R.id.recordButtonWrapper);
        loadingProgress = findViewById(R.id.loadingProgress);
        ViewUtils.tintProgressBar(loadingProgress, Color.BLACK);
        // Hidden until selectFilter applies a non-zero filter.
        doneButton.setVisibility(View.GONE);
    }

    private void prepareFilter(Emitter<Boolean> emitter) {
        // Runs on an io thread via prepareSource. Any exception while building the pipeline goes
        // to onError instead of being thrown.
        try {
            _glManager.setRenderSize((int) EffectParams.width, (int) EffectParams.height);
            // Starts with a null filter, so the plain image is shown until the user picks an
            // effect.
            _glManager = EZFilter.input(_loadedBitmap).addFilter(null).into(renderView);
            emitter.onSuccess(true);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    void showFilters(List<String> filterNames) {
        // Selecting an item calls onFilterSelected with its index, which matches the filterNames
        // positions used by the touch and seek-bar handlers.
        FilterAdapter adapter = new FilterAdapter(this, filterNames, EffectConfig.quickEffectDrawables, this::onFilterSelected);

        loadingLayout.setVisibility(View.INVISIBLE);
        filterList.setAdapter(adapter);
        loadingProgress.setVisibility(View.GONE);

        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        configLayout.setVisibility(View.VISIBLE);
    }

    // Hides the controls and starts capturing frames for the GIF
    private void startCreating() {
        // Applying the filter again gives a fresh pipeline for the capture loop. The controls are
        // hidden so they do not cover the preview while frames are captured.
        selectFilter(currentFilter);
        filterButton.setVisibility(View.GONE);
        recordLayout.setVisibility(View.INVISIBLE);
        gifProgressView.setVisibility(View.INVISIBLE);
        motherLayout.setVisibility(View.GONE);
        maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage.createGifPath(getApplicationContext());
        // Shows 0% before the first step reports 5%.
        loadingDialog.show(StringResolver.getString(R.string.preparing_) + 0 + "%)…");
        createGifAndSaveFromDataSource(loadingDialog, renderView, 0);
    }

    // Handles a filter picked from the list
    private void onFilterSelected(View v, int filterIndex) {
        selectFilter(filterIndex);

        if (hidesAdjuster(filterIndex)) {
            adjusterSeekBar.setVisibility(View.INVISIBLE);
        } else {
            adjusterSeekBar.setVisibility(View.VISIBLE);
        }

        // The tutorial is only offered after a non-zero filter is picked, and showSwipeTutorial
        // itself limits it to once.
        if (filterIndex != 0) {
            showSwipeTutorial();
        }
    }

    // Sizing and filter preparing
    public void prepareSource(final int width, final int height) {
        // The seek bar range follows the larger image side and starts at a third of it; 900×600
        // gives max 900 and progress 300.
        int max = Math.max(width, height);
        adjusterSeekBar.setMax(max);
        adjusterSeekBar.setProgress(max / 3);

        Single.create(this::prepareFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("VAPORGRAM", "resize throw error : " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Boolean completed) {
                        // showFilters runs only on true. An error is just logged, and the loading
                        // layout stays visible.
                        if (completed) {
                            showFilters(filterNames);
                        }
                    }
                });
    }

    // preparing effect with its value of gl
    public void selectFilter(int position) {
        // Releases the previous pipeline before building a new one from _loadedBitmap, so the
        // bitmap must already be loaded.
        _glManager.release();
        currentFilter = position;
        glFilter = ShaderFactory.createEffect(getApplicationContext(), currentFilter);
        // Index 0 hides the done button, which matches back's branch that opens the exit dialog.
        if (currentFilter == 0) {
            doneButton.setVisibility(View.GONE);
        } else {
            doneButton.setVisibility(View.VISIBLE);
        }
        try {
            _glManager.setRenderSize((int) EffectParams.width, (int) EffectParams.height);
            _glManager = EZFilter.input(_loadedBitmap).addFilter(glFilter).into(renderView);
        } catch (Exception e) {
            ToastUtils.showShort(StringResolver.getString(R.string.filter_not_available));
        }
    }

    // Shows the effects tutorial once
    public void showSwipeTutorial() {
        // The flag is set in memory and in preferences before launching, so later selections do
        // not relaunch the tutorial.
        if (preferenceStore != null && !swipeShown) {
            swipeShown = true;
            preferenceStore.putBoolean("swipeState", true);
            ActivityHelper.startTutorial(this, StringResolver.getString(R.string.effects).toUpperCase(), "android.resource://" + getPackageName() + "/2131689515", StringResolver.getString(R.string.movefingerVideo), "effects");
        }
    }

    // Returns true if the adjuster seek bar should be hidden for the given filter
    public boolean hidesAdjuster(int tab) {
        // The list is rebuilt on every call, and a name absent from filterNames adds -1. If CRT1
        // sits at index 4, hidesAdjuster(4) returns true.
        List<Integer> modes = new ArrayList<>();
        modes.add(0);
        modes.add(filterNames.indexOf("CRT1"));
        modes.add(filterNames.indexOf("OLD_TV"));
        modes.add(filterNames.indexOf("COLLAGE"));
        modes.add(filterNames.indexOf("VHSPAUSE"));
        modes.add(filterNames.indexOf("TAPE2"));
        modes.add(filterNames.indexOf("WAVE2"));
        modes.add(filterNames.indexOf("NIGHTVISION"));
        return modes.contains(tab);
    }

    // Each frame is written to a temporary JPEG and read back before it is added to the GIF
    private void encodeGif(String gifPath, LoadingDialog loadingDialog, Emitter<String> emitter) {
        GifEncoder gifEncoder;
        Bitmap sizeFrame;
        try {
            gifEncoder = new GifEncoder();
            // The GIF size comes from the second captured frame (index 1). With fewer than two
            // frames, get throws and the error goes to onError.
            sizeFrame = mFrames.get(1);
            gifEncoder.init(sizeFrame.getWidth(), sizeFrame.getHeight(), gifPath, GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);
            for (frameIndex = 0; frameIndex < mFrames.size(); ++frameIndex) {

                // Each frame goes through a JPEG at quality 70 and is read back before encoding. A
                // null read skips the frame, but its temp file is still deleted.
                ImageUtils.save(mFrames.get(frameIndex), MediaStorage.getTempPicturePath("tmp" + frameIndex + ".jpg"), Bitmap.CompressFormat.JPEG, 70);
                Bitmap frame = ImageUtils.getBitmap(MediaStorage.getTempPicturePath("tmp" + frameIndex + ".jpg"));
                if (frame != null) {
                    // Each frame shows for 100 ms, so 19 captured frames play for 1.9 seconds.
                    int delayMs = 100;
                    gifEncoder.encodeFrame(frame, delayMs);
                    // The posted update reads the shared frameIndex when it runs, which may be
                    // after the loop has moved on.
                    runOnUiThread(() -> updateFrameProgress(loadingDialog));
                }
                FileUtils.delete(MediaStorage.getTempPicturePath("tmp" + frameIndex + ".jpg"));
                BitmapUtils.recycleBitmap(frame);
            }
            gifEncoder.close();
            // close is called before the path is reported, so the file is finished when the
            // observer receives it.
            emitter.onSuccess(gifPath);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void updateFrameProgress(LoadingDialog loadingDialog) {
        // With 19 frames, frameIndex 9 gives (10 / 19) × 100 = 52%. Once the loop ends, frameIndex
        // equals the frame count, giving 105 for 19 frames, which the check below skips.
        float frame = frameIndex + 1;
        int progress = (int) ((frame / mFrames.size()) * 100);
        if (progress < 101) {
            loadingDialog.setMessage(StringResolver.getString(R.string.generating_gif) + progress + "%)…");
        }
    }

    private void fadeIn(boolean showRecord) {
        // The fade-in starts after 60 ms. While it runs, the loading views cover the screen; they
        // swap back when it ends.
        int delay = 60;
        YoYo.with(Techniques.FadeIn).delay(delay).onStart(animator -> onFadeStart(animator)).onEnd(animator -> onFadeEnd(showRecord, animator)).playOn(motherLayout);
    }
    private void onFadeStart(Animator animator) {
        loadingProgress.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.GONE);
    }

    private void onFadeEnd(boolean showRecord, Animator animator) {
        loadingProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.INVISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        // Only the done path shows the record layout; the filter button path keeps it hidden.
        if (showRecord) {
            recordLayout.setVisibility(View.VISIBLE);
        }
        // The record button wrapper shakes at the end of every fade, even when the record layout
        // stays hidden.
        YoYo.with(Techniques.Shake).repeat(1).playOn(recordButtonWrapper);
    }


}

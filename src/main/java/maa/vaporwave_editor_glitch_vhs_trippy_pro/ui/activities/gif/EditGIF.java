/*
 * Opens a media file passed as the "path" intent extra and lets the user preview effects on it and
 * export the result. The flow runs onCreate, then initViews, then loadGif. loadGif transcodes the
 * file to a temporary movie. When that finishes, applySize and setupSizeAndLoad build a plain
 * EZFilter preview on an io thread, and effectsReady fills the effect list on the main thread.
 * Picking an effect calls applyFilter, which rebuilds the pipeline. Touches and the seek bar then
 * feed values to the chosen effect through EffectFactory.applyEffect. Width and height are shared
 * through the static EffectParams fields. The current effect is shared through filterIndex,
 * filterConfig and filterChain.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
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

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.InputRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import com.blankj.utilcode.util.ToastUtils;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.resize.FractionResizer;
import com.otaliastudios.transcoder.resize.PassThroughResizer;
import com.otaliastudios.transcoder.sink.DefaultDataSink;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import async.Emitter;
import async.Single;
import async.SingleObserver;

import schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.EffectConfig;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.GifStickerExporter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

import app.dialogs.ExitDialog;
import app.dialogs.LoadingDialog;
import app.dialogs.SaveChoiceDialog;

import app.effects.FilterAdapter;
import app.effect2.EffectFactory;
import app.effect2.EffectParams;
import app.media.VideoPlayerControl;

/**
 * Implements both dialog listeners, so the exit dialog and the save-choice dialog report back to
 * this activity.
 */
public class EditGIF extends AppCompatActivity implements ExitDialog.ExitListener, SaveChoiceDialog.ChoiceListener {

    private SurfaceFitView renderView;
    private RenderPipeline filterChain;
    private FilterRender filterConfig;
    private ArrayList<String> filterNames;
    private ExitDialog dialogHelper;
    private LoadingDialog progressDialog;
    private SaveChoiceDialog exportHelper;
    private String gifPath;
    private String filePath;
    private PreferenceStore prefs;
    private ImageButton closeAllButton;
    private ImageView backButton, doneButton;
    private FrameLayout loadingContent;
    private RelativeLayout contentLayout;
    private ProgressBar loadingProgress;
    private LinearLayout configLayout;
    private RecyclerView effectList;
    private SeekBar seekBar;
    /**
     * filterIndex is the position in filterNames of the effect last passed to applyFilter; 0 means
     * no effect, and the done button stays hidden. touchX and touchY hold the last touch on the
     * preview.
     */
    private int filterIndex, touchX, touchY;
    private Uri gifUri;
    /**
     * Mirrors the "swipeState" preference, so the tutorial is started at most once per install.
     */
    private boolean swipeShown;
    /**
     * Filled by onDurationReady from the player, or from the file's metadata when the player
     * reports 0.
     */
    private long videoDuration;


    /**
     * Transcodes filePath into a new temp movie at gifPath, then continues the setup chain from
     * onTranscodeCompleted. Failure or cancel dismisses the dialog and closes the activity, so no
     * preview is ever built on a partial file.
     */
    private void loadGif() {
        progressDialog.show(StringResolver.getString(R.string.loading));
        // Both resizers keep the source dimensions (a fraction of 1.0), and the frame rate is
        // fixed at 30.
        DefaultVideoStrategy config = new DefaultVideoStrategy.Builder()
                .addResizer(new PassThroughResizer())
                .addResizer(new FractionResizer(1.0F))
                .frameRate(30)
                .build();
        gifPath = MediaStorage.createTempMoviePath(getApplicationContext());
        TranscoderOptions.Builder builder = Transcoder.into(new DefaultDataSink(gifPath));
        builder.addDataSource(filePath);
        builder.setListener(new TranscoderListener() {

            @Override
            public void onTranscodeProgress(double progress) {

            }

            @Override
            public void onTranscodeCompleted(int successCode) {
                progressDialog.dismiss();


                // gifUri points at the transcoded copy, and every later EZFilter.input and
                // getVideoInfo call reads from it.
                gifUri = com.blankj.utilcode.util.UriUtils.file2Uri(com.blankj.utilcode.util.FileUtils.getFileByPath(gifPath));
                try {
                    applySize();
                } catch (IOException e) {
                    // An IOException here is printed and the editor is closed.
                    e.printStackTrace();
                    finish();
                }

            }

            @Override
            public void onTranscodeFailed(Throwable throwable) {
                progressDialog.dismiss();
                finish();

            }

            @Override
            public void onTranscodeCanceled() {
                progressDialog.dismiss();
                finish();

            }
        }).setVideoTrackStrategy(config)
                .setVideoRotation(0)
                .setSpeed(1.0F)
                .transcode();
    }

    /**
     * Calls applyFilter again so that filterConfig is a fresh effect matching filterIndex. It then
     * hides the editing UI and releases the preview input. Finally it passes the original
     * filePath, not the transcoded copy, with the effect, the loading dialog and the goToMain flag
     * to GifStickerExporter.
     */
    private void saveGif(boolean goToMain) {


        applyFilter(filterIndex);
        configLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        if (filterChain != null) {
            ((InputRender) filterChain.getSource()).release();
        }

        progressDialog.show(StringResolver.getString(R.string.saving));

        String outputPath = MediaStorage.createGifPath(getApplicationContext());
        GifStickerExporter ex = new GifStickerExporter();
        ex.saveGif(EditGIF.this, filePath, outputPath, filterConfig, progressDialog, goToMain);
    }


    /**
     * Reads the file's metadata three times. As a side effect it overwrites the static
     * EffectParams width and height. It returns them with the duration; only onDurationReady uses
     * the result.
     */
    private ActivityHelper.VideoInfo getSizeInfo() {
        EffectParams.height = ActivityHelper.getVideoInfo(getApplicationContext(), gifUri, gifPath).getHeight();
        EffectParams.width = ActivityHelper.getVideoInfo(getApplicationContext(), gifUri, gifPath).getWidth();
        long duration = ActivityHelper.getVideoInfo(getApplicationContext(), gifUri, gifPath).getDuration();


        return new ActivityHelper.VideoInfo((int) EffectParams.width, (int) EffectParams.height, duration);
    }

    /**
     * Same size lookup as getSizeInfo, but it hands the dimensions to setupSizeAndLoad. The
     * declared IOException is caught in onTranscodeCompleted, which closes the activity.
     */
    private void applySize() throws IOException {

        EffectParams.height = ActivityHelper.getVideoInfo(getApplicationContext(), gifUri, gifPath).getHeight();
        EffectParams.width = ActivityHelper.getVideoInfo(getApplicationContext(), gifUri, gifPath).getWidth();
        setupSizeAndLoad((int) EffectParams.width, (int) EffectParams.height);
    }

    /**
     * Must run before loadGif, because loadGif shows progressDialog. It also creates an empty
     * RenderPipeline, so the first setRenderSize call in loadFilterChain has an object to act on.
     */
    private void initViews() {
        configLayout = findViewById(R.id.ezConfig);
        renderView = findViewById(R.id.render_view);
        renderView.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);
        renderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        backButton = findViewById(R.id.ezBack);
        doneButton = findViewById(R.id.ezDone);
        filterChain = new RenderPipeline();
        loadingContent = findViewById(R.id.contentLoading);
        filterNames = EffectFactory.loadEffectNames();
        seekBar = findViewById(R.id.seekBarAdjuster);
        effectList = findViewById(R.id.ezRecyclerView);
        effectList.setHasFixedSize(true);

        contentLayout = findViewById(R.id.RelativeLayoutMother);
        effectList.setLayoutManager(ViewUtils.createHorizontalLayoutManager(getApplicationContext()));
        closeAllButton = findViewById(R.id.closeAll);
        dialogHelper = new ExitDialog(getApplicationContext(), this);
        dialogHelper.setListener(this);
        progressDialog = new LoadingDialog(getApplicationContext(), this);
        filterConfig = new FilterRender();
        prefs = new PreferenceStore(getApplicationContext());
        swipeShown = prefs.getBoolean("swipeState");
        loadingProgress = findViewById(R.id.loadingProgress);
        ViewUtils.tintProgressBar(loadingProgress, Color.BLACK);
        // Done stays hidden until applyFilter sets a non-zero effect index.
        doneButton.setVisibility(View.GONE);

        exportHelper = new SaveChoiceDialog(getApplicationContext(), this);
        exportHelper.setListener(this);
    }


    /**
     * Called by FilterAdapter when an effect is tapped. INVISIBLE rather than GONE keeps the seek
     * bar's space in the layout. The swipe tutorial is offered only for real effects, not index 0.
     */
    private void onFilterSelected(View view, int index) {
        applyFilter(index);
        if(shouldHideSeekBar(index)) {
            seekBar.setVisibility(View.INVISIBLE);
        } else {
            seekBar.setVisibility(View.VISIBLE);
        }
        if (index != 0) {
            showSwipeHint();
        }
    }

    // The touch position on the preview drives the parameters of the selected effect
    private boolean onFilterTouch(View view, MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        // NIGHTVISION ignores touch. For example, a touch at (200, 300) gives CHROMA (4.0, 3.0).
        // It gives REDBEAM (40 × 0.012, 60 × 0.012) = (0.48, 0.72), and any other effect (300,
        // 450).
        if (!(filterIndex == filterNames.indexOf("NIGHTVISION"))) {
            if (filterIndex == filterNames.indexOf("CHROMA")) {
                EffectFactory.applyEffect(filterIndex, (float) touchX / 50, (float) touchY / 100);

            } else if (filterIndex == filterNames.indexOf("CHROMA2")) {
                EffectFactory.applyEffect(filterIndex, (float) touchX / 100, (float) touchY / 100);

            } else if (filterIndex == filterNames.indexOf("SINWAVE1")) {
                EffectFactory.applyEffect(filterIndex, (float) touchX / 100, (float) touchY / 100);

            } else if (filterIndex == filterNames.indexOf("SINWAVE2")) {
                EffectFactory.applyEffect(filterIndex, (float) touchX / 100, (float) touchY / 100);

            } else if (filterIndex == filterNames.indexOf("REDBEAM")) {
                EffectFactory.applyEffect(filterIndex, ((float) touchX / 5) * 0.012f, ((float) touchY / 5) * 0.012f);

            } else {
                EffectFactory.applyEffect(filterIndex, (float) touchX * 1.5f, (float) touchY * 1.5f);
            }
        }
        // Returning true consumes the down event, so Android keeps delivering the move events that
        // update the effect while the finger drags.
        return true;
    }

    /**
     * The isShowing check stops a second save dialog from stacking on a double tap. The chosen
     * option comes back through onFirstChoice or onSecondChoice.
     */
    private void onDoneClicked(View view) {
        if (exportHelper != null && !exportHelper.isShowing()) {
            exportHelper.show(SaveChoiceDialog.SaveOption.SAVE_ANIMATION_OPTION);
        }
    }

    /**
     * Back takes the same path as the close button, so both end in the exit confirmation.
     */
    private void onBackClicked(View view) {
        closeAllButton.performClick();
    }

    private void onCloseAllClicked(View view) {
        if (dialogHelper != null && !dialogHelper.isShowing()) {
            dialogHelper.show();
        }
    }

    /**
     * Prepared listener of the first, unfiltered pipeline. A zero duration from the player falls
     * back to getSizeInfo, which also rewrites EffectParams.
     */
    private void onDurationReady(VideoPlayerControl player) {
        videoDuration = player.getDuration();

        if (videoDuration == 0) {
            videoDuration = getSizeInfo().getDuration();
        }

    }

    /**
     * Runs on the io scheduler. It builds the initial preview with a null filter, so the untouched
     * file is shown. Any exception is passed to onError instead of escaping the thread.
     */
    private void loadFilterChain(Emitter<Boolean> emitter) {
        try {
            filterChain.setRenderSize((int) EffectParams.width, (int) EffectParams.height);
            filterChain = EZFilter.input(gifUri)
                    .addFilter(null)
                    .setPreparedListener(this::onDurationReady)
                    .into(renderView);
            emitter.onSuccess(Boolean.TRUE);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * The seek bar range comes from the larger dimension, and it starts at a third of it. For
     * example, 720 × 1280 gives max 1280 and progress 426. The pipeline is then built off the main
     * thread, and effectsReady runs on the main thread only on success.
     */
    public void setupSizeAndLoad(int width, int height) {
        int maxSize = Math.max(width, height);
        seekBar.setMax(maxSize);


        seekBar.setProgress(maxSize / 3);

        Single.create(this::loadFilterChain)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean loaded) {
                        if (loaded) {
                            effectsReady(filterNames);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logged; effectsReady is not called, so the effect list and controls
                        // stay hidden.
                        Log.e("VAPORGRAM", "resize throw error : " + e.getMessage());
                    }
                });

    }

    /**
     * Releases the current pipeline before building a new one on gifUri with a fresh effect from
     * EffectFactory. filterIndex and filterConfig are updated before the build. If it throws, they
     * already name the new effect while only a toast is shown.
     */
    public void applyFilter(int index) {
        filterChain.release();
        filterIndex = index;
        filterConfig = EffectFactory.createEffect(index);

        if (filterIndex == 0) {
            doneButton.setVisibility(View.GONE);
        } else {
            doneButton.setVisibility(View.VISIBLE);

        }

        try {
            filterChain.setRenderSize((int) EffectParams.width, (int) EffectParams.height);
            filterChain = EZFilter.input(gifUri)
                    .addFilter(filterConfig)
                    .into(renderView);
        } catch (Exception e) {
            ToastUtils.showShort(StringResolver.getString(R.string.filter_not_available));
        }

    }

    /**
     * The flag is set and stored before the tutorial starts, so it is not offered again even if
     * the user leaves it at once.
     */
    public void showSwipeHint() {
        if (prefs != null && !swipeShown) {
            swipeShown = true;
            prefs.putBoolean("swipeState", true);
            ActivityHelper.startTutorial(
                    this,
                    StringResolver.getString(R.string.effects).toUpperCase(),
                    "android.resource://" + getPackageName() + "/2131689515",
                    StringResolver.getString(R.string.movefingerVideo),
                    "effects"
            );
        }
    }

    // Effects for which the seek bar is hidden
    public boolean shouldHideSeekBar(int index) {
        // Rebuilt on every call. Index 0 (no effect) is listed explicitly. Any name missing from
        // filterNames adds -1, which matches no non-negative index.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(filterNames.indexOf("CRT1"));
        list.add(filterNames.indexOf("CAGE"));
        list.add(filterNames.indexOf("COMICBOOK"));
        list.add(filterNames.indexOf("ITALICRED"));
        list.add(filterNames.indexOf("RAINBOW"));
        list.add(filterNames.indexOf("Bleach"));
        list.add(filterNames.indexOf("_70S"));
        list.add(filterNames.indexOf("_3x3"));
        list.add(filterNames.indexOf("RADIAL"));
        list.add(filterNames.indexOf("OLD_TV"));
        list.add(filterNames.indexOf("EDGE"));
        list.add(filterNames.indexOf("COLLAGE"));
        list.add(filterNames.indexOf("VHSPAUSE"));
        list.add(filterNames.indexOf("TAPE2"));
        list.add(filterNames.indexOf("WAVE2"));
        list.add(filterNames.indexOf("NIGHTVISION"));
        list.add(filterNames.indexOf("PARALLAX"));
        return list.contains(index);
    }

    /**
     * First choice saves with goToMain false; the second choice passes true.
     */
    @Override
    public void onFirstChoice() {
        saveGif(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onSecondChoice() {
        saveGif(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_edit_gif);
        initViews();

        loadingContent.setVisibility(View.VISIBLE);
        filePath = getIntent().getStringExtra("path");


        if (filePath != null) {
            loadGif();
        }

        renderView.setOnTouchListener(this::onFilterTouch);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values of 10 or below are ignored, and both effect parameters get the same
                // number. For example, progress 426 gives CHROMA 4.26, REDBEAM (426 / 5) × 0.012 =
                // 1.0224, and other effects the raw 426.
                if (progress > 10) {
                    if (filterIndex == filterNames.indexOf("CHROMA")) {

                        EffectFactory.applyEffect(filterIndex, (float) progress / 100, (float) progress / 100);
                    } else if (filterIndex == filterNames.indexOf("CHROMA2")) {
                        EffectFactory.applyEffect(filterIndex, (float) progress / 100, (float) progress / 100);

                    } else if (filterIndex == filterNames.indexOf("SINWAVE1")) {
                        EffectFactory.applyEffect(filterIndex, (float) progress / 100, (float) progress / 100);

                    } else if (filterIndex == filterNames.indexOf("SINWAVE2")) {
                        EffectFactory.applyEffect(filterIndex, (float) progress / 100, (float) progress / 100);

                    } else if (filterIndex == filterNames.indexOf("REDBEAM")) {
                        EffectFactory.applyEffect(filterIndex, (((float) progress / 5) * 0.012f), (((float) progress / 5) * 0.012f));

                    } else {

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
        closeAllButton.setOnClickListener(this::onCloseAllClicked);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dialogHelper != null && dialogHelper.isShowing()) {
            dialogHelper.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (filterChain != null) {
            InputRender source = (InputRender) filterChain.getSource();
            if (source != null) {
                source.release();
            }
            filterChain.release();
        }
    }

    @Override
    public void onExitConfirmed(boolean condition) {
        if (condition) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Runs on the main thread once the first preview exists. It binds the effect names and
     * EffectConfig.effectDrawables to the list with onFilterSelected as the click callback. It
     * then swaps the loading views for the preview and the controls.
     */
    void effectsReady(List<String> names) {
        FilterAdapter adapter = new FilterAdapter(EditGIF.this, names, EffectConfig.effectDrawables, this::onFilterSelected);
        loadingContent.setVisibility(View.INVISIBLE);
        effectList.setAdapter(adapter);
        loadingProgress.setVisibility(View.GONE);
        renderView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        configLayout.setVisibility(View.VISIBLE);


    }

}

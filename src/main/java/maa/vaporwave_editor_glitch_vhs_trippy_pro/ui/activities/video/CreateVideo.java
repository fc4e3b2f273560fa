/*
 * Lets the user pick a shader effect for one still image, adjust it by touch or seek bar, and
 * record the live rendered preview to an MP4 file. At startup the activity reads the image path
 * from the intent, decodes the bitmap with Glide, stores its size in EffectParams, and builds a
 * render pipeline before it shows the effect list. Every effect choice releases the pipeline,
 * rebuilds it with the new filter and takes the recordable endpoint into recorder again. Touch and
 * seek-bar events send parameters to ShaderFactory, keyed by the selected effect's index in
 * effectNames. The readyToRecord flag makes the single record button alternate between start and
 * stop, and stopping shows a saving dialog until a timer passes the file to MediaUtils.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.video;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.effects.FilterAdapter;

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.GLRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;
import cn.ezandroid.ezfilter.media.record.ISupportRecord;
import cn.ezandroid.ezfilter.media.record.RecordableRender;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.dialogs.ExitDialog;
import app.dialogs.LoadingDialog;

import app.effect2.EffectParams;
import app.effect2.ShaderFactory;

import async.Emitter;
import async.Single;
import async.SingleObserver;

import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.EffectConfig;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

import pl.droidsonroids.gif.GifImageView;

import app.storage.MediaStorage;

import schedulers.Schedulers;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Also acts as the ExitDialog listener, so the dialog's answer comes back through onExitConfirmed.
 */
public class CreateVideo extends AppCompatActivity implements ExitDialog.ExitListener {

    private RecyclerView                   effectsRecyclerView;
    private SurfaceFitView                 renderView;
    /**
     * selectedEffect is both the adapter position and the index into effectNames; 0 means plain
     * image, which hides the done button and seek bar and skips the tutorial. touchX and touchY
     * hold the last touch position in view pixels.
     */
    private int                            selectedEffect, touchX, touchY;
    private ImageButton                    closeButton;
    private ImageView                      doneButton, backButton;
    private SeekBar                        adjusterSeekBar;
    private List<String>                   effectNames;
    private RenderPipeline                 pipeline;
    private FrameLayout                    loadingContent;
    private RelativeLayout                 motherLayout;
    private ExitDialog                     exitDialog;
    /**
     * Taken from the endpoint renders each time a pipeline is built and null until the first build
     * finishes, which is why the record and stop paths check it.
     */
    private ISupportRecord                 recorder;
    private FilterRender                   effectFilter;

    private String                         imagePath;
    private Bitmap                         sourceBitmap;
    private int                            targetSize;
    private LinearLayout                   recordLayout, recordButtonWrapper, configLayout, recordButton;
    /**
     * Fixed once per activity instance, so every recording made on this screen targets the same
     * file.
     */
    private String                         outputPath;
    private LoadingDialog                  loadingDialog;
    private GifImageView                   recordingIndicator;
    private Chronometer                    chronometer;
    private TextView                       titleView;
    private ImageButton                    filterButton;
    private ImageView                      recordIcon;
    /**
     * readyToRecord true means idle, so the next tap starts recording; false means a recording is
     * running. swipeTutorialShown mirrors the "swipeState" preference.
     */
    private boolean                        readyToRecord     = true, swipeTutorialShown;
    private PreferenceStore                preferences;
    private ProgressBar                    loadingProgress;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation for this activity goes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /*
     * When Activity is Created then this method Call
     * */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_create_video);

        initViews();
        // The loading overlay stays up until showEffects hides it after the pipeline is built.
        loadingContent.setVisibility(View.VISIBLE);
        imagePath = getIntent().getStringExtra("path");
        titleView.setText(StringResolver.resolve(R.string.video_maker_exe));
        // Gives a name such as VAPORGRAM plus the current milliseconds plus .mp4 inside the movie
        // folder from MediaStorage.
        outputPath = MediaStorage.getMoviePath("VAPORGRAM" + System.currentTimeMillis() + ".mp4");
        // load  image  from   selected image  path  for  apply  the  shader  Effect
        if (imagePath != null) {
            // Computed again here because initViews ran before imagePath was read from the intent.
            targetSize = EffectConfig.getBitmapTargetSize(imagePath);
            // Loading is asynchronous; the rest of the setup continues from onBitmapLoaded.
            // Without a path no bitmap loads and the pipeline is never built.
            loadImage(imagePath);
        }

        renderView.setOnTouchListener((view, motionEvent) -> onRenderViewTouch(view, motionEvent));

        // Seek Bar For adjust the  Effect values
        adjusterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values of 10 or less are ignored, leaving the last applied value. At progress
                // 50, SINWAVE1 gets 0.5 and 0.5, REDBEAM gets 50 / 5 * 0.012 = 0.12, and any other
                // effect gets 50 raw. A name missing from effectNames gives indexOf -1, which no
                // position matches.
                if (progress > 10) {
                    if (selectedEffect == effectNames.indexOf("SINWAVE1")) {
                        ShaderFactory.applyEffect(selectedEffect, progress / 100f, progress / 100f);
                    }
                    else if (selectedEffect == effectNames.indexOf("REDBEAM")) {
                        ShaderFactory.applyEffect(selectedEffect, progress / 5.0f * 0.012f, progress / 5.0f * 0.012f);
                    }
                    else {
                        ShaderFactory.applyEffect(selectedEffect, progress, progress);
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
        doneButton.setOnClickListener(view -> onDoneClick(view));
        closeButton.setOnClickListener(view -> onCloseClick(view));
        filterButton.setOnClickListener(view -> onFilterClick(view));
        recordButton.setOnClickListener(view -> onRecordClick(view));
        backButton.setOnClickListener(view -> onBackClick(view));
    }

    private void onDoneClick(View view) {
        // Applies the current effect again, which rebuilds the pipeline, then fades the screen
        // back with the record layout shown.
        selectEffect(selectedEffect);
        animateConfigLayout(true);
        configLayout.setVisibility(View.GONE);
    }

    private void onCloseClick(View view) {
        // The isShowing check keeps a second tap from showing the dialog again.
        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    private void onFilterClick(View view) {
        // Passes false so that the end of the fade does not bring back the record layout while the
        // effect panel is open.
        animateConfigLayout(false);
        configLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);
    }

    private void onRecordClick(View view) {
        // The flag flips on every tap; the recording calls run only once a pipeline has supplied
        // recorder.
        if (readyToRecord) {
            readyToRecord = false;
            if (recorder != null) {
                startRecordVideo();
            }
        }
        else {
            readyToRecord = true;
            if (recorder != null) {
                stopRecordVideo();
            }
        }
    }

    private void onBackClick(View view) {
        // With an effect chosen, back acts like done; on the plain image it goes through close and
        // so opens the exit dialog.
        if (selectedEffect != 0) {
            doneButton.performClick();
        }
        else {
            closeButton.performClick();
        }
    }

    private void onConfigAnimationEnd(boolean isTrue, Animator Animator) {
        // Runs when the fade ends: it hides the loading overlay and shows the main layout again.
        loadingProgress.setVisibility(View.GONE);
        loadingContent.setVisibility(View.INVISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        if (isTrue) {
            recordLayout.setVisibility(View.VISIBLE);
        }
        // Shakes the record button wrapper with one repeat to draw attention to it.
        YoYo.with(Techniques.Shake).repeat(1).playOn(recordButtonWrapper);
    }

    private void onConfigAnimationStart(Animator Animator) {
        loadingProgress.setVisibility(View.VISIBLE);
        loadingContent.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the adapter from the effect names and EffectConfig.quickEffectDrawables and sends
     * taps to onEffectSelected, then reveals the preview and effect panel now that a pipeline
     * exists.
     */
    void showEffects(List<String> effectList) {
        final FilterAdapter filterAdapter = new FilterAdapter(this, effectList, EffectConfig.quickEffectDrawables, (view, position) -> onEffectSelected(view, position));
        loadingContent.setVisibility(View.INVISIBLE);
        effectsRecyclerView.setAdapter(filterAdapter);
        loadingProgress.setVisibility(View.GONE);
        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        configLayout.setVisibility(View.VISIBLE);
    }

    private void setUpPipeline(Emitter<Boolean> emitter) {
        try {
            // The size goes to the pipeline object that exists before this call, then a new chain
            // is built from sourceBitmap with a null filter (no effect), recording to outputPath,
            // drawing into renderView.
            pipeline.setRenderSize((int) EffectParams.width, (int) EffectParams.height);
            pipeline = EZFilter.input(sourceBitmap).addFilter(null).enableRecord(outputPath, true, false).into(renderView);
            List<GLRender> filters = pipeline.getEndPointRenders();
            // If several endpoints support recording, the last one in the list becomes recorder.
            for (GLRender filter : filters) {
                if (filter instanceof ISupportRecord) {
                    recorder = (ISupportRecord) filter;
                }
            }
            Log.d("mSupportRecord", (int) EffectParams.width + " | " + (int) EffectParams.height);
            // Any exception from building goes to onError instead, where setUpRenderer only logs
            // it and the effect list is not shown.
            emitter.onSuccess(true);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Runs beginRecording on the subscribe scheduler and reports failure to the observer in
     * startRecordVideo.
     */
    private void startRecordingTask(Emitter<Boolean> emitter) {
        try {
            beginRecording();
            emitter.onSuccess(true);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    public void setUpRenderer(int width, int height) {
        // The seek range is the larger image side; a 1080 x 1920 bitmap gives max 1920 and a
        // starting progress of 640.
        adjusterSeekBar.setMax(Math.max(width, height));
        adjusterSeekBar.setProgress(Math.max(width, height) / 3);

        // The pipeline is built with subscribeOn(Schedulers.io()), and the result is delivered
        // through Schedulers.mainThread() because showEffects changes views.
        Single.<Boolean>create(emitter -> setUpPipeline(emitter)).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                Log.e("VAPORGRAM", "resize throw error : " + e.getMessage());
            }

            @Override
            public void onSuccess(Boolean ready) {
                if (ready) {
                    showEffects(effectNames);
                }
            }
        });
    }

    private void loadImage(String imageUrl) {
        // Decodes the image straight to a Bitmap, with dontAnimate so no transition is applied.
        RequestBuilder<Bitmap> asBitmap = (RequestBuilder<Bitmap>) Glide.with(this).asBitmap().load(imageUrl).dontAnimate();
        asBitmap.into(
            new CustomTarget<Bitmap>(targetSize, targetSize) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    onBitmapLoaded(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            }
        );
    }

    private void animateConfigLayout(boolean isTrue) {

        // The fade on motherLayout starts after 60 ms; the start callback swaps in the loading
        // overlay and the end callback swaps it back out.
        YoYo.with(Techniques.FadeIn)
            .delay(60)
            .onStart(Animator -> onConfigAnimationStart(Animator))
            .onEnd(Animator -> onConfigAnimationEnd(isTrue, Animator))
            .playOn(motherLayout);
    }

    public void selectEffect(int position) {
        // The old chain is released before selectedEffect changes and the new filter is created
        // for that index.
        pipeline.release();
        selectedEffect = position;
        effectFilter = ShaderFactory.createEffect(getApplicationContext(), selectedEffect);
        // Done is offered only when a real effect is selected.
        if (selectedEffect == 0) {
            doneButton.setVisibility(View.GONE);
        }
        else {
            doneButton.setVisibility(View.VISIBLE);
        }
        try {
            pipeline.setRenderSize((int) EffectParams.width, (int) EffectParams.height);
            // Builds the new chain with effectFilter and recording to outputPath; recorder is
            // picked again so that it points at this chain's endpoint, not the released one.
            pipeline = EZFilter.input(sourceBitmap).enableRecord(outputPath, true, false).addFilter(effectFilter).into(renderView);
            List<GLRender> filters = pipeline.getEndPointRenders();
            for (GLRender filter : filters) {
                // The last RecordableRender endpoint becomes recorder.
                if (filter instanceof RecordableRender) {
                    recorder = (ISupportRecord) filter;
                }
            }
            Log.d("mSupportRecord", (int) EffectParams.width + " | " + (int) EffectParams.height);
        } catch (Exception e) {
            // A failure only shows a toast; the old chain was already released above, and recorder
            // keeps whatever it held before.
            ToastUtils.showShort(StringResolver.resolve(R.string.filter_not_available));
        }
    }

    public void showSwipeTutorial() {

        // Runs once per install: the flag is set in memory and saved under "swipeState", which
        // initViews reads back on later launches.
        if (preferences != null && !swipeTutorialShown) {
            swipeTutorialShown = true;
            preferences.putBoolean("swipeState", true);
            ActivityHelper.startTutorial(CreateVideo.this,
                                         StringResolver.resolve(R.string.effects).toUpperCase(),
                                         "android.resource://" + getPackageName() + "/2131689515",
                                         StringResolver.resolve(R.string.movefingerVideo), "effects");
        }
    }

    private void startRecordVideo() {
        // On success the screen switches into recording mode: filter button and panel hidden,
        // pause icon, recording indicator shown, chronometer started.
        Single.<Boolean>create(emitter -> startRecordingTask(emitter)).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {
                Log.e("VAPORGRAM", "startRecordVideo method throw error : " + e.getMessage());
            }

            @Override
            public void onSuccess(Boolean started) {
                if (started) {
                    filterButton.setVisibility(View.GONE);
                    configLayout.setVisibility(View.GONE);
                    recordIcon.setImageResource(R.drawable.ic_pause);
                    recordingIndicator.setVisibility(View.VISIBLE);
                    // Setting the base to elapsedRealtime makes the chronometer count from 00:00.
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                }
            }
        });
    }

    private void beginRecording() {
        // Rebuilding the pipeline first means recorder is taken from the freshly built chain
        // before recorder.startRecording() is called on it.
        selectEffect(selectedEffect);
        recorder.startRecording();
    }

    private void stopRecordVideo() {
        // The idle UI is restored and the saving dialog shown before recorder.stopRecording() is
        // called.
        chronometer.stop();
        loadingDialog.show(getString(R.string.saving));
        recordingIndicator.setVisibility(View.INVISIBLE);
        recordIcon.setImageResource(R.drawable.ic_play);
        filterButton.setVisibility(View.VISIBLE);
        if (recorder != null) {
            recorder.stopRecording();
            // Only onFinish matters: the saving dialog stays up for a fixed 10 seconds after
            // recorder.stopRecording() before onRecordingSaved runs, whatever the actual finish time.
            CountDownTimer timer = new CountDownTimer(10000, 1) {
                // Ticks every 1 ms and does nothing on each tick.
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    onRecordingSaved();
                }
            };
            timer.start();
        }
    }

    /**
     * The list is rebuilt on every call. Position 0 is always in it, and names missing from
     * effectNames add -1, which matches no position.
     */
    public boolean isAdjustmentUnsupported(int effect) {
        List<Integer> effectList = new ArrayList<>();
        effectList.add(0);
        effectList.add(effectNames.indexOf("CRT1"));
        effectList.add(effectNames.indexOf("COLLAGE"));
        effectList.add(effectNames.indexOf("VHSPAUSE"));
        effectList.add(effectNames.indexOf("TAPE2"));
        effectList.add(effectNames.indexOf("WAVE2"));
        effectList.add(effectNames.indexOf("OLD_TV"));
        effectList.add(effectNames.indexOf("NIGHTVISION"));
        return effectList.contains(effect);
    }

    /**
     * Dismisses the saving dialog if it is still showing, then passes outputPath to
     * MediaUtils.onFileSaved.
     */
    private void onRecordingSaved() {
        if (recorder != null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            MediaUtils.onFileSaved(outputPath, this);
        }
    }

    private void initViews() {
        // On the call from onCreate, imagePath is still null at this point.
        targetSize = EffectConfig.getBitmapTargetSize(imagePath);
        configLayout = findViewById(R.id.ezConfig);
        titleView = findViewById(R.id.title);
        renderView = findViewById(R.id.render_view);
        renderView.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);
        renderView.setRenderMode(1);
        backButton = findViewById(R.id.ezBack);
        doneButton = findViewById(R.id.ezDone);
        // An empty RenderPipeline exists before any bitmap loads, so the first setUpPipeline and
        // selectEffect calls have an object to call setRenderSize and release on.
        pipeline = new RenderPipeline();
        loadingContent = findViewById(R.id.contentLoading);
        effectNames = ShaderFactory.loadEffectNames();
        adjusterSeekBar = findViewById(R.id.seekBarAdjuster);
        effectsRecyclerView = findViewById(R.id.ezRecyclerView);
        effectsRecyclerView.setHasFixedSize(true);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        effectsRecyclerView.setLayoutManager(ViewUtils.createHorizontalLayoutManager(getApplicationContext()));
        closeButton = findViewById(R.id.closeAll);
        exitDialog = new ExitDialog(getApplicationContext(), this);
        // Registers this activity so that the dialog's choice reaches onExitConfirmed.
        exitDialog.setListener(this);
        effectFilter = new FilterRender();
        loadingDialog = new LoadingDialog(getApplicationContext(), this);
        recordLayout = findViewById(R.id.recordLayout);
        recordingIndicator = findViewById(R.id.horizontalProgressBar);
        chronometer = findViewById(R.id.timer);
        recordButton = findViewById(R.id.recordButton);
        filterButton = findViewById(R.id.ezFilter);
        chronometer.setText("00:00");
        recordIcon = findViewById(R.id.icon);
        preferences = new PreferenceStore(getApplicationContext());
        // Restores whether the swipe tutorial was already shown in an earlier session.
        swipeTutorialShown = preferences.getBoolean("swipeState");
        recordButtonWrapper = findViewById(R.id.recordButtonWrapper);
        loadingProgress = findViewById(R.id.loadingProgress);
        ViewUtils.tintProgressBar(loadingProgress, Color.BLACK);
        // Starts hidden because selectedEffect begins at 0.
        doneButton.setVisibility(View.GONE);
    }

    private void onEffectSelected(View view, int position) {
        // Rebuilds the pipeline with the chosen effect, then shows the seek bar only for effects
        // that take adjustment.
        selectEffect(position);

        // Added the Effect In ArrayList which are no support for Seek Bar Progress
        if (isAdjustmentUnsupported(position)) {
            // INVISIBLE keeps the seek bar's space in the layout, so the panel does not shift.
            adjusterSeekBar.setVisibility(View.INVISIBLE);
        }
        else {
            adjusterSeekBar.setVisibility(View.VISIBLE);
        }
        if (position != 0) {
            showSwipeTutorial();
        }
    }

    private boolean onRenderViewTouch(View view, MotionEvent motionEvent) {
        // Float coordinates are truncated to whole pixels.
        touchX = (int) motionEvent.getX();
        touchY = (int) motionEvent.getY();
        // NIGHTVISION ignores touch. A touch at (200, 300) gives CHROMA 4.0 and 3.0, CHROMA2 and
        // both SINWAVE effects 2.0 and 3.0, REDBEAM 0.48 and 0.72, and any other effect 300 and
        // 450.
        if (selectedEffect != effectNames.indexOf("NIGHTVISION")) {
            if (selectedEffect == effectNames.indexOf("CHROMA")) {
                ShaderFactory.applyEffect(selectedEffect, touchX / 50.0f, touchY / 100.0f);
            }
            else if (selectedEffect == effectNames.indexOf("CHROMA2")) {
                ShaderFactory.applyEffect(selectedEffect, touchX / 100.0f, touchY / 100.0f);
            }
            else if (selectedEffect == effectNames.indexOf("SINWAVE1")) {
                ShaderFactory.applyEffect(selectedEffect, touchX / 100.0f, touchY / 100.0f);
            }
            else if (selectedEffect == effectNames.indexOf("SINWAVE2")) {
                ShaderFactory.applyEffect(selectedEffect, touchX / 100.0f, touchY / 100.0f);
            }
            else if (selectedEffect == effectNames.indexOf("REDBEAM")) {
                ShaderFactory.applyEffect(selectedEffect, touchX / 5.0f * 0.012f, touchY / 5.0f * 0.012f);
            }
            else {
                ShaderFactory.applyEffect(selectedEffect, touchX * 1.5f, touchY * 1.5f);
            }
        }
        // Returning true consumes the touch, so the following move events reach this listener as
        // well.
        return true;
    }

    private void onBitmapLoaded(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // These static dimensions are read by setUpPipeline and selectEffect when they set the
        // render size.
        EffectParams.height = sourceBitmap.getHeight();
        EffectParams.width = sourceBitmap.getWidth();
        setUpRenderer((int) EffectParams.width, (int) EffectParams.height);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog that is still showing, stops a recording that is still running, and
        // releases the pipeline.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!readyToRecord && recorder != null) {
            recorder.stopRecording();
        }
        if (pipeline != null) {
            pipeline.release();
        }
    }

    @Override
    public void onExitConfirmed(boolean isTrue) {
        // A false answer leaves the user on this screen; true returns to MainActivity and closes
        // this one.
        if (isTrue) {
            Intent mainActivity = new Intent(this, MainActivity.class);
            startActivity(mainActivity);
            finish();
        }
    }
}

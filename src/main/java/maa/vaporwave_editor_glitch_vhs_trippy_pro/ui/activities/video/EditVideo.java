/*
 * Loads a video named by intent extras, previews it through an OpenGL filter pipeline, lets the
 * user pick an effect and tune it by touch or seek bar, then exports the filtered video. onCreate
 * checks the path, binds views, reads the video size and prepares a plain preview off the main
 * thread; once that succeeds the effect list is shown. Picking an effect rebuilds the pipeline
 * with a new FilterRender, and touch or seek values are scaled per effect and passed to
 * EffectFactory.applyEffect. The done button stops the preview and exports on an io scheduler,
 * with or without the audio track, showing percent progress in a loading dialog. The steps share
 * state through fields: filterIndex, effect, filterPipeline, duration and the paths.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.InputRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.FitViewHelper;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import com.blankj.utilcode.util.ToastUtils;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import async.Emitter;
import async.Single;
import async.SingleObserver;

import schedulers.Schedulers;

import app.dialogs.ExitDialog;
import app.dialogs.LoadingDialog;

import app.effect2.EffectFactory;
import app.effect2.EffectParams;

import app.effects.FilterAdapter;

import app.media.VideoPlayerControl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.AudioExtractor;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.AudioMuxer;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.EffectConfig;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.SilentVideoExporter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.VideoExporter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

/**
 * Also acts as the ExitDialog listener, so a confirmed exit arrives in onExitConfirmed.
 */
public class EditVideo extends AppCompatActivity implements ExitDialog.ExitListener {

    private SurfaceFitView renderView;
    private TextView titleText;
    private ImageView doneButton;
    private ImageView backButton;
    private ExitDialog exitDialog;
    private LoadingDialog progressDialog;
    private FrameLayout loadingLayout;
    /**
     * Filter used by the preview and later handed to the exporters; selectEffect replaces it with
     * a fresh instance from EffectFactory.
     */
    private FilterRender effect;
    private Uri videoUri;
    /**
     * videoPath is the file path from the intent, videoUriText the matching URI string, and
     * outputPath the timestamped file that exports write into.
     */
    private String videoUriText,videoPath,outputPath;
    private ProgressBar loadingProgress;
    private RecyclerView recyclerView;
    private ArrayList<String> filterNames;
    private SeekBar adjustSeekBar;
    private LinearLayout configLayout;
    /**
     * Starts as an empty RenderPipeline from bindViews, so the release() in selectEffect has an
     * object to act on before the first real pipeline exists.
     */
    private RenderPipeline filterPipeline;
    /**
     * Filled by readDuration once the player is prepared; while it is 0 every progress reporter
     * stays silent, which also avoids dividing by zero.
     */
    private long duration;
    /**
     * filterIndex is a position in filterNames, and index 0 counts as no effect, so the done
     * button stays hidden; touchX and touchY hold the last touch point in view pixels.
     */
    private int filterIndex,touchX,touchY;
    private ImageButton closeButton;
    private int videoWidth,videoHeight;
    private PreferenceStore preferences;
    /**
     * Mirrors the "swipeState" preference, so the swipe tutorial is shown at most once.
     */
    private boolean swipeShown;
    private RelativeLayout motherLayout;

    /**
     * Turns a touch on the preview into two effect parameters, scaled per effect, and always
     * returns true so the view keeps getting the rest of the gesture.
     */
    private boolean onRenderTouch(View view, MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        // NIGHTVISION ignores touches. If a name is missing from filterNames, indexOf gives -1,
        // which no valid filterIndex equals, so that branch never runs.
        if (filterIndex != filterNames.indexOf("NIGHTVISION")) {
            if (filterIndex == filterNames.indexOf("CHROMA")){
                int v = filterIndex;
                // CHROMA divides x by 50 and y by 100: a touch at (200, 300) gives a = 4.0 and b =
                // 3.0.
                float a = touchX/50f;
                float b = touchY/100f;
                EffectFactory.applyEffect(v,a,b);
            }
            else if (filterIndex == filterNames.indexOf("CHROMA2")){
                int v = filterIndex;
                float a = touchX/100f;
                float b = touchY/100f;
                EffectFactory.applyEffect(v,a,b);
            }
            else if (filterIndex == filterNames.indexOf("SINWAVE1")){
                int v = filterIndex;
                float a = touchX/100f;
                float b = touchY/100f;
                EffectFactory.applyEffect(v,a,b);
            }
            else if (filterIndex == filterNames.indexOf("SINWAVE2")){
                int v = filterIndex;
                float a = touchX/100f;
                float b = touchY/100f;
                EffectFactory.applyEffect(v,a,b);
            }
            else if (filterIndex == filterNames.indexOf("REDBEAM")){
                int v = filterIndex;
                // REDBEAM scales by 0.012/5: a touch at x = 500 gives a = 500/5 * 0.012 = 1.2.
                float a = touchX/5f * .012f;
                float b = touchY/5f * .012f;
                EffectFactory.applyEffect(v,a,b);
            }
            else {
                int v = filterIndex;
                // Any other effect takes the raw position times 1.5, so a touch at (200, 300)
                // gives (300, 450).
                float a = touchX*1.5f;
                float b = touchY*1.5f;
                EffectFactory.applyEffect(v,a,b);
            }
        }
        return true;
    }

    private void onDoneClick(View view) {
        // Rebuilding the pipeline for the current index before stopping it leaves the preview
        // showing the chosen effect when playback halts.
        selectEffect(filterIndex);
        configLayout.setVisibility(View.GONE);
        RenderPipeline pipeline = filterPipeline;
        if (pipeline != null) {
            ((InputRender) pipeline.getSource()).stop();
        }
        if (effect != null) {
            // Gives the exporter a new FilterRender for the chosen index, separate from the one
            // the preview used; this only happens when effect is non-null.
            effect = EffectFactory.createEffect(filterIndex);
        }
        // Files with an audio track go through the path that keeps the sound; otherwise a
        // video-only export is made.
        if (ActivityHelper.hasAudio(videoPath)) {
            saveVideoWithAudio();
        } else {
            saveVideoSilently();
        }
    }

    private void onBackClick(View view) {
        // Goes through the close button's handler, so back and close both open the exit dialog.
        closeButton.performClick();
    }

    private void onCloseClick(View view) {
        // The isShowing check keeps repeated taps from stacking a second show call.
        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * Prepared-listener callback from the preview pipeline; stores the player's duration and falls
     * back to the file's metadata when the player reports 0.
     */
    private void readDuration(VideoPlayerControl player) {
        duration = player.getDuration();
        //check duration
        if (duration == 0){
            duration = readVideoInfo().getDuration();
        }
    }

    /**
     * Runs on the io scheduler; builds a preview with no filter into renderView and emits true, or
     * passes the exception to the observer.
     */
    private void prepareFilterPipeline(Emitter<Boolean> emitter) {
        try {
            // Replaces the empty pipeline made in bindViews; readDuration fires later, once the
            // player is prepared.
            filterPipeline = EZFilter.input(videoUri)
                    .addFilter(null)
                    .setPreparedListener(this::readDuration)
                    .into(renderView);
            emitter.onSuccess(true);
        }catch (Exception ex){
            emitter.onError(ex);
        }
    }

    /**
     * Reports progress of the pre-Lollipop silent export. The timestamp comes in nanoseconds and
     * is turned into milliseconds to match duration.
     */
    private void reportAudioProgress(long prog){
        if (duration != 0){
            // With duration = 10000 and prog = 2,500,000,000 ns: 2500 ms + 1 = 2501, / 10000 =
            // 0.2501, * 100 = 25.01, cast to 25.
            long progress = (int)(((float)(TimeUnit.MILLISECONDS.convert(prog,TimeUnit.NANOSECONDS)+1)/(float)duration)*100);
            // Values above 100, from timestamps past the known duration, are dropped rather than
            // shown.
            if (progress <= 100){
                runOnUiThread(()->updateSavingText(progress));
            }
        }
    }

    /**
     * Runs on the io scheduler and emits the path of the finished file. Lollipop and later use
     * VideoExporter in one step; older releases export silently, then extract the audio and mux it
     * back in.
     */
    private void exportVideo(Emitter<String> emitter) {
        try {
            if (!ActivityHelper.isPreLollipop()) {
                VideoExporter exporter = new VideoExporter(videoPath);
                exporter.setFilter(effect);

                exporter.setProgressListener(this::reportEncodeProgress);

                // Writes into the pre-created outputPath and blocks until done; any exception
                // reaches the outer catch and becomes onError.
                exporter.export(outputPath);
                emitter.onSuccess(outputPath);
            } else {
                SilentVideoExporter videoExporter = new SilentVideoExporter(videoPath);
                videoExporter.setFilter(effect);

                videoExporter.setProgressListener(this::reportAudioProgress);

                videoExporter.export(outputPath);
                // Extract the audio track from the input
                String audioTempPath = MediaStorage.createTempPath(getApplicationContext(), ".aac");
                // An IOException while extracting is only printed, so muxing is still attempted
                // with whatever the temp file holds.
                try {
                    AudioExtractor mediaUtils = new AudioExtractor();
                    mediaUtils.extract(videoPath, audioTempPath, -1, -1, true, false);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.d("VAPORGRAM","AUDIO SIZE = " + com.blankj.utilcode.util.FileUtils.getSize(audioTempPath));

                // Merge the extracted audio with the exported video
                String realRandomMergeOutputPath = MediaStorage.createMoviePath(getApplicationContext());

                AudioMuxer mux = new AudioMuxer();
                // Muxes the silent video and the extracted audio into a new movie path, and the
                // temp audio is deleted whatever the outcome.
                boolean muxingSuccess = mux.mux(outputPath, audioTempPath, realRandomMergeOutputPath);
                Log.d("VAPORGRAM", muxingSuccess ? "YES" : "NO");
                com.blankj.utilcode.util.FileUtils.delete(audioTempPath);

                // On success the silent intermediate is deleted and the muxed file is emitted; on
                // failure the silent video is kept and emitted instead, so the save still
                // completes without sound.
                if (muxingSuccess){
                    com.blankj.utilcode.util.FileUtils.delete(outputPath);
                    emitter.onSuccess(realRandomMergeOutputPath);
                } else {
                    emitter.onSuccess(outputPath);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    private void updateEncodingText(long progress){
        // Turns the saving text into a percent label: if it contains an ellipsis, "X…" with
        // progress 25 becomes "X (25%)…". Runs on the UI thread through runOnUiThread.
        progressDialog.setMessage(StringResolver.getString(R.string.saving).replace("\u2026"," (") + progress + "%)\u2026");
    }

    /**
     * Progress for VideoExporter, with the same nanosecond-to-percent math and the same cap at 100
     * as reportAudioProgress.
     */
    private void reportEncodeProgress(long prog){
        if (duration != 0){
            long progress = (int)(((float)(TimeUnit.MILLISECONDS.convert(prog,TimeUnit.NANOSECONDS)+1)/(float)duration)*100);
            if (progress <= 100){
                runOnUiThread(()->updateEncodingText(progress));
            }
        }
    }

    /**
     * Same message format as updateEncodingText; used for the pre-Lollipop silent export.
     */
    private void updateSavingText(long progress){
        progressDialog.setMessage(StringResolver.getString(R.string.saving).replace("\u2026"," (") + progress + "%)\u2026");
    }

    /**
     * Same message format again; fed by reportMuxingProgress.
     */
    private void updateMuxingText(long progress){
        progressDialog.setMessage(StringResolver.getString(R.string.saving).replace("\u2026"," (") + progress + "%)\u2026");
    }
    /**
     * Drives the progress of exportVideoWithoutAudio, with the same percent math and cap at 100 as
     * the other reporters.
     */
    private void reportMuxingProgress(long prog){
        if (duration != 0){
            long progress = (int)(((float)(TimeUnit.MILLISECONDS.convert(prog,TimeUnit.NANOSECONDS)+1)/(float)duration)*100);
            if (progress <= 100){
                runOnUiThread(()->updateMuxingText(progress));
            }
        }
    }
    /**
     * Runs on the io scheduler; writes a video-only file to outputPath and emits that path, or
     * passes the exception to the observer.
     */
    private void exportVideoWithoutAudio(Emitter<String> emitter) {
        try {
            SilentVideoExporter videoExporter = new SilentVideoExporter(videoPath);
            videoExporter.setFilter(effect);

            videoExporter.setProgressListener(this::reportMuxingProgress);

            videoExporter.export(outputPath);
            emitter.onSuccess(outputPath);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Must run after bindViews, because applyVideoSize goes on into setupPreview, which uses the
     * seek bar and renderView.
     */
    private void loadVideoUri() {
            videoUri = Uri.parse(videoUriText);
            applyVideoSize();
    }
    /**
     * Shows the loading dialog and hides the main layout, then runs exportVideo on io and handles
     * its result on the main thread. An empty videoPath does nothing.
     */
    private void saveVideoWithAudio() {
        if (!videoPath.isEmpty()) {
            progressDialog.show(StringResolver.getString(R.string.saving));
            motherLayout.setVisibility(View.GONE);

            Single.create(this::exportVideo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.mainThread())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onError(Throwable e) {
                            // On failure the dialog closes, both layouts come back so the user can
                            // retry, and the message is shown; String.valueOf turns a null message
                            // into "null" instead of throwing.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            motherLayout.setVisibility(View.VISIBLE);
                            configLayout.setVisibility(View.VISIBLE);
                            ToastUtils.showShort(String.valueOf(e.getMessage()));
                            Log.e("VAPORGRAM", "saveVideo throw error : " + e.getMessage(), e);
                        }

                        @Override
                        public void onSuccess(String path) {
                            // On success the dialog closes and the saved path goes to
                            // MediaUtils.onFileSaved; the layouts stay hidden on this path.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                           MediaUtils.onFileSaved(path,EditVideo.this);
                        }
                    });
        }
    }

    /**
     * Same flow as saveVideoWithAudio, but runs exportVideoWithoutAudio, so the result never has
     * an audio track.
     */
    private void saveVideoSilently() {
        if (!videoPath.isEmpty()) {
            progressDialog.show(StringResolver.getString(R.string.saving));
            motherLayout.setVisibility(View.GONE);
            Single.create(this::exportVideoWithoutAudio)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.mainThread())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onError(Throwable e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            motherLayout.setVisibility(View.VISIBLE);
                            configLayout.setVisibility(View.VISIBLE);
                            ToastUtils.showShort(String.valueOf(e.getMessage()));
                            Log.e("VAPORGRAM", "saveVideo throw error : " + e.getMessage(), e);
                        }

                        @Override
                        public void onSuccess(String path) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            MediaUtils.onFileSaved(path,EditVideo.this);
                        }
                    });
        }
    }

    /**
     * Builds a path under the public Movies directory in a VAPORGRAM folder and creates the empty
     * file, along with any missing parent folders, before an export writes into it.
     */
    private String createOutputFile(String name) {
        File fileDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/VAPORGRAM");
        File outputFile = new File(fileDirectory, name);
        com.blankj.utilcode.util.FileUtils.createOrExistsFile(outputFile);
        return outputFile.getAbsolutePath();
    }

    @SuppressLint("SetTextI18n")
    private ActivityHelper.VideoInfo readVideoInfo() {
        videoWidth = ActivityHelper.getVideoInfo(getApplicationContext(), videoUri, videoPath).getWidth();
        videoHeight = ActivityHelper.getVideoInfo(getApplicationContext(), videoUri, videoPath).getHeight();
        long length = ActivityHelper.getVideoInfo(getApplicationContext(), videoUri, videoPath).getDuration();
        return new ActivityHelper.VideoInfo(videoHeight, videoWidth, length);
    }

    /**
     * Copies the video size into the shared EffectParams used by the effects, then starts the
     * preview with those values.
     */
    private void applyVideoSize() {
        EffectParams.height = ActivityHelper.getVideoInfo(getApplicationContext(), videoUri, videoPath).getWidth();
        EffectParams.width = ActivityHelper.getVideoInfo(getApplicationContext(), videoUri, videoPath).getHeight();
        setupPreview((int) EffectParams.width,(int) EffectParams.height);
    }

    /**
     * Looks up all views and creates the dialogs, filter, preference store and initial pipeline;
     * it must run after setContentView and before anything that reads these fields.
     */
    private void bindViews() {
        configLayout = findViewById(R.id.ezConfig);
        titleText = findViewById(R.id.title);
        renderView = findViewById(R.id.render_view);
        renderView.setScaleType(FitViewHelper.ScaleType.FIT_CENTER);
        renderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        backButton = findViewById(R.id.ezBack);
        doneButton = findViewById(R.id.ezDone);
        filterPipeline = new RenderPipeline();
        loadingLayout = findViewById(R.id.contentLoading);
        filterNames = EffectFactory.loadEffectNames();
        adjustSeekBar = findViewById(R.id.seekBarAdjuster);
        recyclerView = findViewById(R.id.ezRecyclerView);
        recyclerView.setHasFixedSize(true);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        recyclerView.setLayoutManager(ViewUtils.createHorizontalLayoutManager(getApplicationContext()));
        closeButton = findViewById(R.id.closeAll);
        exitDialog = new ExitDialog(getApplicationContext(),this);
        exitDialog.setListener(this);
        progressDialog = new LoadingDialog(getApplicationContext(), this);
        effect = new FilterRender();
        preferences = new PreferenceStore(getApplicationContext());
        // Loads the persisted flag so a tutorial already seen in an earlier session is not shown
        // again.
        swipeShown = preferences.getBoolean("swipeState");
        loadingProgress = findViewById(R.id.loadingProgress);
        ViewUtils.tintProgressBar(loadingProgress, 0xFF000000);
        // Hidden until an effect other than index 0 is chosen in selectEffect.
        doneButton.setVisibility(View.GONE);

    }

    private boolean isValidVideo(String path) {
        // Short-circuit order means a null or empty path never reaches the file checks; the file
        // must exist and hold at least one byte.
        return path != null && !path.isEmpty() && com.blankj.utilcode.util.FileUtils.isFileExists(path) && com.blankj.utilcode.util.FileUtils.getFileLength(path) > 0;
    }

    private void onEffectSelected(View view, int positionIndex) {
        selectEffect(positionIndex);
        // isAdjustableEffect is true for effects in its list, and for those the seek bar is
        // hidden.
        if (isAdjustableEffect(positionIndex)){
            adjustSeekBar.setVisibility(View.INVISIBLE);
        } else {
            adjustSeekBar.setVisibility(View.VISIBLE);
        }
        // Index 0 is the no-effect entry, so only a real effect triggers the one-time swipe hint.
        if (positionIndex != 0) {
            showSwipeHint();
        }
    }

    /**
     * Called once the preview pipeline is ready: fills the effect list with the names and
     * EffectConfig drawables and swaps the loading views for the editor.
     */
    void showEffectList(List<String> filterNames1) {
        FilterAdapter listAdapter = new FilterAdapter(this, filterNames1, EffectConfig.effectDrawables, this::onEffectSelected);
        loadingLayout.setVisibility(View.INVISIBLE);
        recyclerView.setAdapter(listAdapter);
        loadingProgress.setVisibility(View.GONE);
        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        configLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the seek bar range to the larger dimension and starts it at a third: a 1920 x 1080
     * video gives max 1920 and progress 640. It then prepares the preview off the main thread.
     */
    public void setupPreview(int width, int height) {
        int maxValue = Math.max(width,height);
        adjustSeekBar.setMax(maxValue);
        adjustSeekBar.setProgress(maxValue/3);
        Single.create(this::prepareFilterPipeline)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is only logged, so the loading layout stays visible
                        // and the effect list is never shown.
                        Log.e("VAPORGRAM", "resize throw error : " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Boolean ready) {
                        if (ready) {
                            showEffectList(filterNames);
                        }
                    }
                });
    }

    /**
     * Replaces the preview: releases the current pipeline, creates the filter for the index and
     * feeds the video through it into renderView.
     */
    public void selectEffect(int index) {
        // Clear current effect
        filterPipeline.release();
        // Setup new effect
        filterIndex = index;
        effect = EffectFactory.createEffect(filterIndex);
        if (filterIndex == 0){
            doneButton.setVisibility(View.GONE);
        } else {
            doneButton.setVisibility(View.VISIBLE);
        }
        try {
            filterPipeline = EZFilter.input(videoUri)
                    .addFilter(effect)
                    .into(renderView);
        }catch (Exception ex){
            ToastUtils.showShort(StringResolver.getString(R.string.filter_not_available));
        }
    }

    public void showSwipeHint() {
        // Sets the flag and saves it before starting the tutorial, so later effect picks in this
        // or a later session skip it.
        if (preferences != null && !swipeShown) {
            swipeShown = true;
            preferences.putBoolean("swipeState",swipeShown);
            ActivityHelper.startTutorial(this, StringResolver.getString(R.string.effects).toUpperCase(), "android.resource://" + getPackageName() + "/2131689515", StringResolver.getString(R.string.movefingerVideo), "effects");
        }
    }

    public boolean isAdjustableEffect(int positionIndex){
        // Effects for which the adjust seek bar is hidden
        ArrayList<Integer> oldEffectList = new ArrayList<>();
        oldEffectList.add(0);
        oldEffectList.add(filterNames.indexOf("CRT1"));
        oldEffectList.add(filterNames.indexOf("CAGE"));
        oldEffectList.add(filterNames.indexOf("COMICBOOK"));
        oldEffectList.add(filterNames.indexOf("ITALICRED"));
        oldEffectList.add(filterNames.indexOf("RAINBOW"));
        oldEffectList.add(filterNames.indexOf("Bleach"));
        oldEffectList.add(filterNames.indexOf("_70S"));
        oldEffectList.add(filterNames.indexOf("_3x3"));
        oldEffectList.add(filterNames.indexOf("RADIAL"));
        oldEffectList.add(filterNames.indexOf("OLD_TV"));
        oldEffectList.add(filterNames.indexOf("EDGE"));
        oldEffectList.add(filterNames.indexOf("COLLAGE"));
        oldEffectList.add(filterNames.indexOf("VHSPAUSE"));
        oldEffectList.add(filterNames.indexOf("TAPE2"));
        oldEffectList.add(filterNames.indexOf("WAVE2"));
        oldEffectList.add(filterNames.indexOf("NIGHTVISION"));
        oldEffectList.add(filterNames.indexOf("PARALLAX"));
        return oldEffectList.contains(positionIndex);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup runs before setContentView so it is in place when the layout is inflated.
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_edit_video);
        bindViews();
        // The loading overlay stays up until showEffectList hides it after the preview is ready.
        loadingLayout.setVisibility(View.VISIBLE);
        titleText.setText(StringResolver.getString(R.string.video_editor_exe));
        videoPath = getIntent().getStringExtra("path");
        videoUriText = getIntent().getStringExtra("videoUri");
        // finish() only schedules closing, so onCreate returns right after it and creates no
        // output path.
        if (isValidVideo(videoPath)) {
            loadVideoUri();
        } else {
            ToastUtils.showShort(StringResolver.getString(R.string.file_not_exist));
            finish();
            return;
        }
        // The millisecond timestamp gives each session its own output name.
        outputPath = createOutputFile("VAPORGRAM_"+System.currentTimeMillis()+".mp4");
        renderView.setOnTouchListener(this::onRenderTouch);
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int prog, boolean fromUser) {
                // Values of 10 or less are ignored, so moving the bar near zero leaves the last
                // parameters in place.
                if (prog > 10){
                    if (filterIndex == filterNames.indexOf("CHROMA")){
                        int v = filterIndex;
                        // The seek value feeds both parameters: CHROMA at progress 250 gives a = b
                        // = 2.5.
                        float a = (float) prog/100;
                        float b = (float) prog/100;
                        EffectFactory.applyEffect(v,a,b);
                    }
                    else if (filterIndex == filterNames.indexOf("CHROMA2")){
                        int v = filterIndex;
                        float a = (float) prog/100;
                        float b = (float) prog/100;
                        EffectFactory.applyEffect(v,a,b);
                    }
                    else if (filterIndex == filterNames.indexOf("SINWAVE1")){
                        int v = filterIndex;
                        float a = (float) prog/100;
                        float b = (float) prog/100;
                        EffectFactory.applyEffect(v,a,b);
                    }
                    else if (filterIndex == filterNames.indexOf("SINWAVE2")){
                        int v = filterIndex;
                        float a = (float) prog/100;
                        float b = (float) prog/100;
                        EffectFactory.applyEffect(v,a,b);
                    }
                    else if (filterIndex == filterNames.indexOf("REDBEAM")){
                        int v = filterIndex;
                        // REDBEAM uses the same 0.012/5 scale as touch: progress 500 gives 1.2.
                        float a = (float) prog/5 * .012f;
                        float b = (float) prog/5 * .012f;
                        EffectFactory.applyEffect(v,a,b);
                    }
                    else {
                        int v = filterIndex;
                        // Other effects get the raw progress for both parameters, within 0 to the
                        // seek bar max set in setupPreview.
                        float a = (float) prog;
                        float b = (float) prog;
                        EffectFactory.applyEffect(v,a,b);
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            }
        });
        doneButton.setOnClickListener(this::onDoneClick);
        backButton.setOnClickListener(this::onBackClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing when the activity is destroyed would leak their windows, so both
        // are dismissed here.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onExitConfirmed(boolean confirm) {
        // A confirmed exit returns to MainActivity and closes this editor; a false answer leaves
        // the editor open.
        if (confirm) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}

/*
 * Turns an image passed in the "uri" intent extra into a filtered, recordable preview and saves
 * the recording as an MP4. The callback in loadImage re-encodes the Bitmap, stores its size in
 * FrameSize and calls setupFilters. setupFilters starts ProcessImageTask to build the first
 * filterPipeline on a background thread, then wires the filter list, touch and seekbar input to
 * FilterController. Each filter tap rebuilds filterPipeline through applyFilter, which is also the
 * only place the recorder field is set. The record button toggles startRecording and
 * finishRecording, and a 20-second countdown dialog then runs the media scans for outputPath.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.c.f_2;
import b.a.a.e.a.c_2;

import cn.ezandroid.ezfilter.core.environment.TextureFitView;

import com.bumptech.glide.j;
import com.yanzhenjie.mediascanner.MediaScanner;

import d.a.a.a.g_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.frame.FrameSize;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.filter.adapter.FilterAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.filter.controller.FilterController;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.dialog.DialogFactory.DialogFactoryBuilder;

import pl.droidsonroids.gif.GifImageView;

public class VideoMaker extends AppCompatActivity {

    ImageView backButton;
    ImageView doneButton;
    RelativeLayout motherLayout;
    LinearLayout configLayout;
    /**
     * Names from FilterController.getFilterNames; the adapter pairs each position in this list
     * with the same index in filterIcons.
     */
    List<String> filterNames;
    private TextureFitView renderView;
    RecyclerView filterList;

    String inputUri;
    /**
     * Re-encoded image kept by ProcessImageTask; applyFilter rebuilds every later pipeline from
     * it.
     */
    Bitmap sourceBitmap;
    private Dialog progressDialog;
    public String outputPath;
    LinearLayout recordLayout;
    ImageView recordButton;
    TextView loadingText;
    GifImageView gifProgress;
    TextView timerText;

    private LinearLayout swipeIntroLayout;


    /**
     * Position of the last filter tapped; the touch and seekbar handlers read it to choose how
     * coordinates are scaled. Values 5 and 9 are handled specially.
     */
    int filterType = 0;

    /**
     * Stays null until applyFilter finds a c_2 element in a newly built pipeline, so the record
     * button does nothing before that.
     */
    private c_2 recorder;
    private Dialog exitDialog;
    MediaScanner mediaScanner;

    /**
     * Replaced on every applyFilter call; applyFilter calls c() on the previous instance first, so
     * it must already hold ProcessImageTask's result.
     */
    public f_2 filterPipeline;

    /**
     * Order must match the positions FilterController uses, since the adapter passes one position
     * to both this array and applyFilter.
     */
    int[] filterIcons = {
            R.drawable.none,
            R.drawable.crt1,
            R.drawable.magnitude,
            R.drawable.shampain,
            R.drawable.spectrum,
            R.drawable.redbeam,
            R.drawable.glitchblur,
            R.drawable.glitch,
            R.drawable.glitch2,
            R.drawable.nightwave,
            R.drawable.plaza,
            R.drawable.sinwave,
            R.drawable.lines,
            R.drawable.vaporglitch,
            R.drawable.vhspause,
            R.drawable.hotline,
            R.drawable.wave,
            R.drawable.ripple,
            R.drawable.inter,
            R.drawable.clones,
            R.drawable.colorize,
            R.drawable.fall2,
            R.drawable.compression,
            R.drawable.slicer,
            R.drawable.oldmobile,
            R.drawable.data,
    };

    private int screenWidth;

    /**
     * recording flips the record button between start and stop; recordStartTime is the uptime base
     * the timer subtracts from.
     */
    private boolean recording = false;
    long segmentMillis = 0;
    long accumulatedMillis = 0;
    public long recordStartTime = 0;

    /**
     * Stop path of the record toggle: calls stopRecording, removes the timer runnable, restores
     * the play icon and clears the flag. It then hands outputPath to the recorder and opens the
     * save countdown.
     */
    private void finishRecording()
    {
        this.stopRecording();
        handler.removeCallbacks(timerRunnable);
        this.recordButton.setImageResource(R.drawable.play);
        this.gifProgress.setVisibility(View.GONE);
        this.recording = false;
        // Without an output folder there is no file to save.
        if (this.outputPath == null) {
            Toast.makeText(this, "Video not saved", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only when createOutputPath produced a path.
        this.recorder.a(this.outputPath);

        this.startCountdownSave();
    }

    public Handler handler = new Handler();
    /**
     * Updates the mm:ss label from elapsed uptime while recording.
     */
    private Runnable timerRunnable = new Runnable() {
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void run() {
            int seconds;
            // segmentMillis keeps just this session's elapsed time, while totalMillis also adds
            // accumulatedMillis.
            totalMillis = segmentMillis = SystemClock.uptimeMillis() - recordStartTime;
            totalMillis += accumulatedMillis;
            // Example: 75,400 ms gives 75 s, which is minute 1 and second 15, shown as "01:15".
            seconds = (int) (totalMillis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;
            timerText.setText(String.format("%02d", minutes) + ":" +
                    String.format("%02d", seconds));

            // Re-posts itself with no delay, so it keeps running until removeCallbacks in
            // finishRecording or onDestroy stops it.
            handler.postDelayed(this, 0);
        }
    };

    long totalMillis = 0;
    private CountDownTimer saveTimer;


    /**
     * Only looks up views; moreCreatinos and dev are fetched but not used here.
     */
    private void initViews() {
        ImageButton moreCreatinos = findViewById(R.id.ezfilter);
        configLayout = findViewById(R.id.EZConfig);
        this.backButton = findViewById(R.id.EZBack);
        this.doneButton = findViewById(R.id.EZDone);
        this.filterList = findViewById(R.id.EZrecyclerView);
        this.swipeIntroLayout = findViewById(R.id.swipIntro);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        loadingText = findViewById(R.id.gifloading);
        this.renderView = findViewById(R.id.render_view);

        TextView dev = findViewById(R.id.dev);
        this.gifProgress = findViewById(R.id.horizontalprogress);
        this.timerText = findViewById(R.id.timer);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar
        this.setContentView(R.layout.activity_video_maker);

        initViews();
        CoordinatorLayout coordinator = findViewById(R.id.coordinatorLayout);


        swipeIntroLayout.setVisibility(View.GONE);

        // With no extras, no image is loaded and the filter list is never set up.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            inputUri = extras.getString("uri");
            loadImage(inputUri);
        }

        // Runs once per activity, so every recording in this session targets the same file name.
        createOutputPath();
        this.mediaScanner = new MediaScanner(this);

        recordButton = findViewById(R.id.record);
        this.backButton.setOnClickListener(view -> showExitDialog());

        recordLayout = findViewById(R.id.llrecord);
        // Done swaps the filter controls for the record controls.
        this.doneButton.setOnClickListener(view -> {
            configLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            showTooltip(recordButton, "Click here to start record", "startID", 2000);
        });

        recordButton.setImageResource(R.drawable.play);
        gifProgress.setVisibility(View.GONE);
        // The tooltip is requested on every click, before the recorder check.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTooltip(recordButton, "Click here to stop record & create video", "stopID", 5000);
                // Clicks are ignored until applyFilter has found a recorder.
                if (recorder != null) {
                    if (recording) finishRecording();
                    else {
                        startRecording();
                    }
                }
            }
        });

        ImageButton bottomNavigation = findViewById(R.id.closeall);
        bottomNavigation.setOnClickListener(view -> {

            showExitDialog();
        });
    }

    /**
     * Stops the timer loop and the save countdown so neither runs after the activity is gone, and
     * dismisses any open dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timerRunnable);
        // Cancelling keeps onFinish from showing toasts and starting scans on a destroyed
        // activity.
        if (this.saveTimer != null) {
            this.saveTimer.cancel();
        }
        // progressDialog holds either the processing dialog or the save dialog, whichever was
        // created last.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.exitDialog != null && this.exitDialog.isShowing()) {
            this.exitDialog.dismiss();
        }
    }

    /**
     * Starts the media provider's scanner service by explicit component name, passing the volume
     * name as an extra.
     */
    private void startMediaScannerService(Context context, String volume) {
        Bundle bundle = new Bundle();
        bundle.putString("volume", volume);
        context.startService(new Intent().setComponent(new ComponentName("com.android.providers.media", "com.android.providers.media.MediaScannerService")).putExtras(bundle));
    }

    /**
     * Asks MediaScannerConnection to index the file as video/mp4 and shows a toast once the scan
     * reports completion.
     */
    private static void addVideoToGallery(final Context context, String videoPath) {
        //videoPath is video's location you want to add it to gallery
        MediaScannerConnection.scanFile(context,
                new String[]{videoPath},
                new String[]{"video/mp4"},

                new MediaScannerConnection.MediaScannerConnectionClient() {

                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(final String path, final Uri uri) {

                        Toast.makeText(context, "Video added to gallery", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Builds a new confirmation dialog on each call from the shared bottomdialog layout, with the
     * progress icon hidden and the buttons shown.
     */
    private void showExitDialog() {
        this.exitDialog = new Dialog(VideoMaker.this);
        this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only the close, YES or NO buttons dismiss it.
        this.exitDialog.setCancelable(false);
        this.exitDialog.setContentView(R.layout.bottomdialog);
        ImageView progressIcon = this.exitDialog.findViewById(R.id.progress);
        progressIcon.setVisibility(View.GONE);
        LinearLayout buttons = this.exitDialog.findViewById(R.id.buttons);
        buttons.setVisibility(View.VISIBLE);
        TextView text = this.exitDialog.findViewById(R.id.text);
        text.setText("Are you sure you want to exit?");
        ((ImageButton) this.exitDialog.findViewById(R.id.close)).setOnClickListener(view -> exitDialog.dismiss());
        // The view named no is the YES button and finishes the activity; yes is the NO button and
        // only dismisses.
        Button no = this.exitDialog.findViewById(R.id.share);
        no.setText("YES");
        Button yes = this.exitDialog.findViewById(R.id.delete);
        no.setOnClickListener(view -> {
            exitDialog.dismiss();
            finish();
        });
        yes.setText("NO");
        yes.setOnClickListener(view -> exitDialog.dismiss());
        this.exitDialog.show();
    }

    /**
     * Shows a non-cancelable progress dialog for a fixed 20 seconds, then runs three kinds of
     * media scan on outputPath.
     */
    @SuppressLint("SetTextI18n")
    private void startCountdownSave() {
        this.progressDialog = new Dialog(this);
        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setContentView(R.layout.bottomdialog);

        ImageView progressIcon = this.progressDialog.findViewById(R.id.progress);
        progressIcon.setVisibility(View.VISIBLE);
        LinearLayout buttons = this.progressDialog.findViewById(R.id.buttons);
        buttons.setVisibility(View.GONE);
        TextView text = this.progressDialog.findViewById(R.id.text);
        text.setText("Creating Video ... ( 20s remaining )");
        // A scan broadcast is sent at once, before the countdown starts; more scans follow in
        // onFinish.
        scanFile(outputPath);
        this.progressDialog.show();
        // 20,000 ms total, ticking every 1 ms.
        this.saveTimer = new CountDownTimer(20000, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so 19,999 ms left shows "19s".
                text.setText("Creating Video ... ( " + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + "s remaining )");
            }

            @Override
            public void onFinish() {
                VideoMaker.this.progressDialog.dismiss();

                mediaScanner.scan(outputPath);
                addVideoToGallery(VideoMaker.this.getApplicationContext(), outputPath);
                // Any exception from startService is caught and printed, so the "Video Saved"
                // toast still appears.
                try {
                    startMediaScannerService(VideoMaker.this, "external");
                    Toast.makeText(VideoMaker.this, "Media scanner started", Toast.LENGTH_LONG).show();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                Toast.makeText(VideoMaker.this, "Video Saved", Toast.LENGTH_LONG).show();
            }
        }.start();
    }

    /**
     * The pause icon and progress gif are set even when recorder is null, but the flag and timer
     * only start when a recorder exists.
     */
    private void startRecording() {
        Toast.makeText(this, "Recording started ...", Toast.LENGTH_SHORT).show();
        this.recordButton.setImageResource(R.drawable.pause);
        this.gifProgress.setVisibility(View.VISIBLE);
        if (recorder != null) {
            recorder.a();
            recording = true;
            recordStartTime = SystemClock.uptimeMillis();
            handler.postDelayed(timerRunnable, 0);
        }
    }

    /**
     * Builds a path like Movies/VAPORGRAM/VAPORGRAM<current millis>.mp4 in public external
     * storage.
     */
    private void createOutputPath() {
        String fileName = "VAPORGRAM" + System.currentTimeMillis() + ".mp4";
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/VAPORGRAM");

        boolean doSave = true;
        // If the folder is missing and mkdirs fails, outputPath stays null and finishRecording
        // later reports "Video not saved".
        if (!dir.exists()) {
            doSave = dir.mkdirs();
        }

        if (doSave) {
            File file = new File(dir, fileName);
            outputPath = file.getAbsolutePath();
        }
    }


    /**
     * Assumes recorder is non-null, as guaranteed by the record button's check. Also switches back
     * from the record controls to the filter controls.
     */
    public void stopRecording() {
        this.recorder.b();
        Toast.makeText(this, "Recording stopped ...", Toast.LENGTH_SHORT).show();
        recordLayout.setVisibility(View.GONE);
        configLayout.setVisibility(View.VISIBLE);
        this.gifProgress.setVisibility(View.GONE);
        this.recordButton.setImageResource(R.drawable.play);
    }


    /**
     * The anonymous target's a callback gets the loaded Bitmap; it re-encodes it and records its
     * size in FrameSize before setupFilters. ProcessImageTask reads those sizes.
     */
    private void loadImage(String imageUri) {

        j request = com.bumptech.glide.b_2.a(this).e();
        request.a(imageUri);

        ((j) request.d()).a(new com.bumptech.glide.r.l.c_2<Bitmap>(1900, 1900) {
            @Override
            public void a(Bitmap resource, com.bumptech.glide.r.m.b_2<? super Bitmap> transition) {

                // Everything downstream works on the re-encoded copy, not on the Bitmap passed to
                // the callback.
                Bitmap res = compressBitmap(resource);

                FrameSize.height = res.getHeight();
                FrameSize.width = res.getWidth();

                setupFilters(res);
            }

            @Override
            public void c(Drawable placeholder) {
            }
        });
    }

    /**
     * Sizes the seekbar to the screen width, starts the pipeline build, and connects the filter
     * list, touch and seekbar to the current filter. For example, a 1080 px wide screen gives a
     * maximum of 1080 and a starting value of 360.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupFilters(Bitmap res) {


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;

        SeekBar seekBar = findViewById(R.id.seekbarAdjustX);
        seekBar.setMax(screenWidth);
        seekBar.setProgress(screenWidth / 3);

        this.filterNames = FilterController.getFilterNames();
        this.renderView.setRenderMode(1);
        Handler mainHandler = new Handler();

        ProcessImageTask task = new ProcessImageTask();
        // Runs in the background; the preview appears in onPostExecute.
        task.execute(res);

        seekBar.setVisibility(View.GONE);

        FilterAdapter filterAdapter = new FilterAdapter(this, filterNames, filterIcons, (view, position) -> {
            applyFilter(position);
            // usesSlider is true for positions 0, 5 and 9, and for those the seekbar and swipe
            // hint are hidden.
            if (usesSlider(position)) {
                seekBar.setVisibility(View.GONE);
                swipeIntroLayout.setVisibility(View.GONE);
            } else {
                seekBar.setVisibility(View.VISIBLE);
                // The hint is only shown and timed when it is hidden, so repeated taps don't start
                // more hide threads while it is visible.
                if (swipeIntroLayout.getVisibility() == View.GONE) {
                    swipeIntroLayout.setVisibility(View.VISIBLE);
                    hideAfterDelay(swipeIntroLayout);

                }
            }
        });

        this.filterList.setAdapter(filterAdapter);
        this.filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Always consumes the event. Filter 9 ignores touches, filter 5 gets scaled values and the
        // rest get raw pixel coordinates.
        renderView.setOnTouchListener((view, motionEvent) -> {
            touchX = (int) motionEvent.getX();
            touchY = (int) motionEvent.getY();
            if (filterType == 9) return true;
            else {
                // Scale is x / 5 * 0.012, so a touch at x = 500 gives 1.2.
                if (filterType == 5) FilterController.updateFilter(filterType, touchX / 5.0f * 0.012f, touchY / 5.0f * 0.012f);
                else
                    FilterController.updateFilter(filterType, touchX, touchY);
            }
            return true;
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (filterType == 9) return;

                // Values of 10 or less are ignored, and one progress value feeds both axes.
                if (progress > 10) {
                    if (filterType == 5) {

                        // Same scaling as for touches: a progress of 360 gives 0.864 on both axes.
                        FilterController.updateFilter(filterType, progress / 5.0f * 0.012f, progress / 5.0f * 0.012f);
                    } else {

                        FilterController.updateFilter(filterType, progress, progress);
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
    }

    int touchX;
    int touchY;


    /**
     * Round-trips the image through JPEG at quality 70 and decodes it back. The result is a new
     * Bitmap with no alpha channel.
     */
    private Bitmap compressBitmap(Bitmap resource) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        resource.compress(Bitmap.CompressFormat.JPEG, 70, os);

        resource = BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()));
        return resource;
    }

    /**
     * Builds the first, unfiltered pipeline off the UI thread while a processing dialog is shown.
     */
    @SuppressLint("StaticFieldLeak")
    public class ProcessImageTask extends AsyncTask<Bitmap, Void, Void> {

        @Override
        protected Void doInBackground(Bitmap... voids) {

            // Also sets sourceBitmap, which applyFilter relies on for every later rebuild.
            sourceBitmap = voids[0];
            filterPipeline = new f_2();
            filterPipeline.a((int) FrameSize.width, (int) FrameSize.height);
            // The chained result replaces the f_2 made two lines above, and a_6 gets null instead
            // of a filter.
            filterPipeline = b.a.a.b_2.a(sourceBitmap)
                    .a_6(null)
                    .c(renderView);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new Dialog(VideoMaker.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Cancelable, unlike the save dialog, so the user can close it while processing.
            progressDialog.setCancelable(true);
            progressDialog.setContentView(R.layout.bottomdialog);

            ImageView progressIcon = progressDialog.findViewById(R.id.progress);
            progressIcon.setVisibility(View.VISIBLE);
            LinearLayout buttons = progressDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);
            TextView text = progressDialog.findViewById(R.id.text);
            text.setText("Processing ...");
            renderView.setScaleType(cn.ezandroid.ezfilter.core.environment.b_2.a_2.FIT_CENTER);
            progressDialog.show();
        }

        /**
         * Runs on the UI thread after doInBackground, so the views can be shown here.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            showPreview();
        }
    }


    /**
     * Rebuilds the pipeline from sourceBitmap with the chosen filter and outputPath, then picks
     * the recorder out of its elements.
     */
    public void applyFilter(int filterPosition) {

        // Needs filterPipeline from ProcessImageTask; a tap before that has no pipeline to call
        // c() on.
        this.filterPipeline.c();
        try {

            // Set before the build, so if the build throws, input handlers still use the new
            // position.
            this.filterType = filterPosition;
            this.filterPipeline = b.a.a.b_2.a(this.sourceBitmap)

                    .a_6(new FilterController().createFilter(this, filterPosition))
                    .a_7(this.outputPath, true, false)
                    .c(this.renderView);

            // If several elements are c_2 instances, the last one becomes the recorder.
            for (b.a.a.c.d_2 tex : filterPipeline.d()) {

                if (tex instanceof c_2) {
                    this.recorder = (c_2) tex;
                }

            }
        } catch (Exception unused) {
            // On failure, filterPipeline keeps the old instance, on which c() was already called.
            Toast.makeText(getApplicationContext(), "Filter Not Available For Image", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Sends the legacy media-scan broadcast for one file. It is only called from
     * startCountdownSave, after outputPath was checked for null.
     */
    private void scanFile(String imagePath) {

        Intent scanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(new File(imagePath));
        scanFileIntent.setData(contentUri);
        sendBroadcast(scanFileIntent);

    }

    // Returns true for the filters that have no adjustment slider
    public boolean usesSlider(int filterType) {

        // The list is rebuilt on each call; positions 0, 9 and 5 return true.
        List<Integer> noSliderFilters = new ArrayList<>();
        noSliderFilters.add(0);
        noSliderFilters.add(9);
        noSliderFilters.add(5);

        return noSliderFilters.contains(filterType);
    }

    /**
     * Hides the layout after 3 seconds on a plain thread, posting back to the UI thread because
     * views can only change there. An interrupt cuts the wait short.
     */
    private void hideAfterDelay(LinearLayout layout) {

        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                }

                VideoMaker.this.runOnUiThread(() -> {

                    layout.setVisibility(View.GONE);

                });
            }
        };
        t.start();
    }

    /**
     * Called once the first pipeline exists: shows the render and filter layouts and hides the
     * loading text.
     */
    public void showPreview() {
        this.renderView.setVisibility(View.VISIBLE);
        this.motherLayout.setVisibility(View.VISIBLE);
        this.loadingText.setVisibility(View.GONE);
        this.configLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a tooltip dialog pointing at anchorView, with an OK button, a translucent black mask
     * and white text. It passes the key to singleUse and the duration to setDelay.
     */
    protected void showTooltip(View anchorView, String message, String key, int duration) {
        DialogFactoryBuilder builder = new DialogFactoryBuilder(this);
        builder.setTarget(anchorView);
        builder.setDismissText("OK");
        builder.setDismissOnTouch(true);
        builder.setContentTextColor(Color.WHITE);
        builder.setMaskColour(getResources().getColor(R.color.transparent_black));
        builder.setContentText(message);
        builder.setDelay(duration);
        builder.singleUse(key);
        builder.show();
    }
}

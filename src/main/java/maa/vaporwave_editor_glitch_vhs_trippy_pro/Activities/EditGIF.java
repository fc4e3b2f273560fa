/*
 * Loads a GIF whose path is kept in shared preferences, shows a bitmap from it in a live filter
 * preview, and lets the user pick a filter from a horizontal list and tune it by touching the
 * preview or moving a seek bar. Tapping done starts a chain of background tasks: SplitGifTask
 * decodes each frame with its delay, then runs it through the chosen filter on the preview view
 * and captures what that view shows. SaveGifTask then encodes those captures into a new GIF file
 * and opens it in GIFViewer. The steps share state through activity fields: currentFilter,
 * sourceBitmap, the static filterPipeline and lastSavedPath, and the frames and processedFrames
 * lists. setupEditor has to run first, through the Glide callback, because ProcessImageTask is
 * where filterPipeline is first assigned.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ezandroid.ezfilter.core.environment.TextureFitView;

import com.bumptech.glide.j;
import com.bumptech.glide.r.l.c_2;
import com.waynejo.androidndkgif.GifDecoder;
import com.waynejo.androidndkgif.GifEncoder;

import d.a.a.a.g_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Model.BitmapGIFUtil;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.filters.adapters.FilterAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.filters.controller.FilterController;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.frame.FrameSize;

public class EditGIF extends AppCompatActivity {

    ImageView backButton, doneButton;
    RelativeLayout motherLayout;
    TextureFitView renderView;
    RecyclerView filterList;
    /**
     * The dialogs are kept in fields so onDestroy can dismiss any that are still showing;
     * saveDialog is reassigned by both SplitGifTask and SaveGifTask.
     */
    private Dialog pendingDialog, processDialog, saveDialog, exitDialog;

    TextView loadingText;
    LinearLayout configLayout;
    String sourcePath;
    Bitmap sourceBitmap;
    /**
     * Position of the selected filter in the list; positions 5 and 9 get special handling in the
     * touch and seek bar listeners.
     */
    int currentFilter = 0;
    /**
     * Frames decoded from the source GIF, each holding its bitmap and delay; refilled by
     * splitFrames on every run.
     */
    ArrayList<BitmapGIFUtil> frames = new ArrayList<>();
    /**
     * Filtered captures in the same order as frames, handed to SaveGifTask for encoding.
     */
    ArrayList<BitmapGIFUtil> processedFrames = new ArrayList<>();
    /**
     * One icon for each filter entry, 26 in all, passed to FilterAdapter together with
     * filterNames.
     */
    int[] filterIcons = new int[]{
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
            R.drawable.data

    };
    List<String> filterNames;
    /**
     * Last touch position on the preview in view pixels, forwarded to the current filter.
     */
    int touchX, touchY;
    /**
     * Switches the progress label from splitting to generating; reset to false at the start of
     * each split.
     */
    private boolean framesSplit = false;
    /**
     * Static and shared by all tasks. applyFilter and applyFilterToBitmap call into it before
     * replacing it, so ProcessImageTask must already have assigned it.
     */
    public static b.a.a.c.f_2 filterPipeline;
    /**
     * Screen width in pixels, used as the seek bar maximum.
     */
    private int screenWidth;
    private LinearLayout introLayout;
    /**
     * Absolute path of the most recently encoded GIF, assigned before encoding starts and passed
     * to GIFViewer.
     */
    public static String lastSavedPath;

    private void initViews() {
        ImageButton info = findViewById(R.id.ezfilter);
        configLayout = findViewById(R.id.EZConfig);
        backButton = findViewById(R.id.EZBack);
        doneButton = findViewById(R.id.EZDone);
        filterList = findViewById(R.id.EZrecyclerView);
        introLayout = findViewById(R.id.swipIntro);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        loadingText = findViewById(R.id.gifloading);
        TextView dev = findViewById(R.id.dev);
        renderView = findViewById(R.id.render_view);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));
    }

    @Override
    public void onBackPressed()
    {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_gif);

        initViews();
        introLayout.setVisibility(View.GONE);
        // setupEditor runs later, when Glide delivers the loaded resource for this path.
        sourcePath = loadSourcePath();
        loadGifFrame(sourcePath);
        backButton.setOnClickListener(v -> {
            showExitDialog();
        });

        // Each tap starts a new SplitGifTask; the task reads the sourcePath field rather than the
        // argument passed to execute.
        doneButton.setOnClickListener(v -> new SplitGifTask().execute(sourcePath));
        ImageButton closeAll = findViewById(R.id.closeall);
        closeAll.setOnClickListener(v -> showExitDialog());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * Returns the path saved under "absolutePath", or a fixed default string when none has been
     * saved.
     */
    private String loadSourcePath() {
        SharedPreferences sp = getSharedPreferences("SHARED_PREFS_SOURCE", MODE_PRIVATE);
        return sp.getString("absolutePath", "https://lh3.googleusercontent.com/6rstVUudpDkEJj6_ozo66yR_4lv6oO8L0ciqfjtqYuNUeDgIz9MgwUQR78fVB5RNbw");
    }

    /**
     * Builds a new dialog on every call from the bottomdialog layout, with the progress view
     * hidden and the buttons shown. YES dismisses the dialog and finishes the activity; NO and the
     * close button only dismiss it.
     */
    private void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setCancelable(true);
        exitDialog.setContentView(R.layout.bottomdialog);

        ImageView progress = exitDialog.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        LinearLayout buttons = exitDialog.findViewById(R.id.buttons);
        buttons.setVisibility(View.VISIBLE);

        TextView dialogText = exitDialog.findViewById(R.id.text);
        dialogText.setText("Are you sure you want to exit?");

        ImageButton close = exitDialog.findViewById(R.id.close);
        close.setOnClickListener(view -> exitDialog.dismiss());

        Button yes = exitDialog.findViewById(R.id.share);
        yes.setText("YES");
        Button no = exitDialog.findViewById(R.id.delete);

        yes.setOnClickListener(v -> {
            exitDialog.dismiss();
            finish();
        });
        no.setText("NO");
        no.setOnClickListener(v -> exitDialog.dismiss());

        exitDialog.show();
    }

    /**
     * Passes a bitmap taken from the resource Glide delivers to setupEditor; the placeholder
     * callback does nothing.
     */
    private void loadGifFrame(String sourcePath) {
        ((j) com.bumptech.glide.b_2.a(EditGIF.this).g().a(sourcePath).d()).a(new c_2<com.bumptech.glide.load.q.h.c_2>() {
            @Override
            public void a(com.bumptech.glide.load.q.h.c_2 resource,
                    com.bumptech.glide.r.m.b_2<? super com.bumptech.glide.load.q.h.c_2> transition) {
                com.bumptech.glide.load.q.h.c_2 drawable = resource;
                setupEditor(drawable.c());
            }

            @Override
            public void c(Drawable placeholder) {

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupEditor(Bitmap b) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        SeekBar adjust = findViewById(R.id.seekbarAdjustX);
        adjust.setMax(screenWidth);
        adjust.setProgress(screenWidth / 3);
        filterNames = FilterController.getFilterNames();
        renderView.setRenderMode(1);
        Handler handler = new Handler();
        new ProcessImageTask().execute(b);
        adjust.setVisibility(View.GONE);
        // Picking a filter outside 0, 5 and 9 shows the seek bar and shows the intro hint for
        // three seconds. The hint is shown only when it is currently hidden, so repeated picks
        // don't start extra timers.
        FilterAdapter adapter = new FilterAdapter(this, filterNames, filterIcons, (itemView, position) -> {
            applyFilter(position);
            if (isSpecialFilter(position)) {
                adjust.setVisibility(View.GONE);
                introLayout.setVisibility(View.GONE);
            } else {
                adjust.setVisibility(View.VISIBLE);
                if (introLayout.getVisibility() == View.GONE) {
                    introLayout.setVisibility(View.VISIBLE);
                    hideAfterDelay(introLayout);
                }
            }
        });
        filterList.setAdapter(adapter);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        renderView.setOnTouchListener((v, event) -> {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // Touches are ignored for filter 9. Filter 5 gets scaled coordinates, touchX / 5 *
            // 0.012, so x = 500 gives 1.2; every other filter gets raw pixels.
            if (currentFilter != 9) {
                if (currentFilter == 5) {
                    FilterController.adjustFilter(currentFilter, touchX / 5.0f * 0.012f, touchY / 5.0f * 0.012f);
                } else {
                    FilterController.adjustFilter(currentFilter, touchX, touchY);
                }
            }
            // Returning true consumes the event, so the view keeps receiving move events after the
            // initial press.
            return true;
        });
        adjust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A progress of 10 or less is ignored. For filter 5 the progress is scaled the
                // same way as touches, so 360 gives 360 / 5 * 0.012 = 0.864 for both values.
                if (currentFilter != 9 && progress > 10) {
                    if (currentFilter == 5) {
                        FilterController.adjustFilter(currentFilter, progress / 5.0f * 0.012f, progress / 5.0f * 0.012f);
                    } else {
                        FilterController.adjustFilter(currentFilter, progress, progress);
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

    /**
     * Builds a new pipeline from sourceBitmap with the filter that FilterController creates for
     * the index and renders it into renderView. currentFilter is assigned before the build, so it
     * keeps the new index even when the build throws and only the toast appears.
     */
    public void applyFilter(int filterIndex) {
        filterPipeline.c();
        try {
            currentFilter = filterIndex;
            filterPipeline = b.a.a.b_2.a(sourceBitmap).a_6(new FilterController().createFilter(EditGIF.this, filterIndex)).c(renderView);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Filter Not Available For Image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the media scanner to index the saved file through a broadcast.
     */
    private void scanFile(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(uri);
        EditGIF.this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Same as applyFilter, but for any bitmap. The toast is posted through runOnUiThread because
     * SplitGifTask calls this from its background thread.
     */
    public void applyFilterToBitmap(int filterIndex, Bitmap source) {
        filterPipeline.c();
        try {
            currentFilter = filterIndex;
            filterPipeline = b.a.a.b_2.a(source).a_6(new FilterController().createFilter(EditGIF.this, filterIndex)).c(renderView);
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Filter Not Available For Image", Toast.LENGTH_LONG).show());
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class ProcessImageTask extends AsyncTask<Bitmap, Void, Void> {

        @Override
        protected Void doInBackground(Bitmap... params) {
            sourceBitmap = params[0];
            filterPipeline = new b.a.a.c.f_2();
            FrameSize.height = sourceBitmap.getHeight();
            FrameSize.width = sourceBitmap.getWidth();
            filterPipeline.a((int) FrameSize.width, (int) (FrameSize.height));
            filterPipeline = b.a.a.b_2.a(sourceBitmap).a_6(null).c(renderView);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processDialog = new Dialog(EditGIF.this);
            processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            processDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            processDialog.setCancelable(false);
            processDialog.setContentView(R.layout.bottomdialog);

            ImageView progress = processDialog.findViewById(R.id.progress);
            progress.setVisibility(View.VISIBLE);

            LinearLayout buttons = processDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);

            TextView dialogText = processDialog.findViewById(R.id.text);
            dialogText.setText("Processing ...");

            renderView.setScaleType(cn.ezandroid.ezfilter.core.environment.b_2.a_2.FIT_CENTER);

            processDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            processDialog.dismiss();
            showEditor();
        }
    }

    /**
     * Returns true only for positions 0, 5 and 9, which the adapter callback treats as having no
     * seek bar adjustment.
     */
    public boolean isSpecialFilter(int position) {
        ArrayList<Integer> special = new ArrayList<>();
        special.add(0);
        special.add(9);
        special.add(5);
        return special.contains(position);
    }

    /**
     * Sleeps three seconds on its own thread, then hides the view on the UI thread; an interrupt
     * only shortens the wait.
     */
    private void hideAfterDelay(LinearLayout introLayout) {
        new Thread() {

            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
                runOnUiThread(() -> introLayout.setVisibility(View.GONE));
            }
        }.start();
    }

    /**
     * Shows the preview, main layout and filter controls, and hides the loading text.
     */
    public void showEditor() {
        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        configLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    public class SplitGifTask extends AsyncTask<String, Integer, String> {

        GifDecoder decoder;
        TextView progressText;

        public SplitGifTask() {
            String fileName = "VAPORGRAM" + System.currentTimeMillis() + ".gif";
        }

        @Override
        protected String doInBackground(String... strings) {
            splitFrames();
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            decoder = new GifDecoder();
            // The decoder is opened on the UI thread. The toast shows decoder.a(), the same value
            // splitFrames uses as its loop bound.
            decoder.a(sourcePath);
            Toast.makeText(EditGIF.this, "frameNum : " + decoder.a(), Toast.LENGTH_SHORT).show();
            saveDialog = new Dialog(EditGIF.this);
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            saveDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            saveDialog.setCancelable(false);
            saveDialog.setContentView(R.layout.bottomdialog);

            ImageView progress = saveDialog.findViewById(R.id.progress);
            progress.setVisibility(View.VISIBLE);

            LinearLayout buttons = saveDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);

            progressText = saveDialog.findViewById(R.id.text);
            progressText.setText("Split frames from GIF (0%) ...");
            if (!EditGIF.this.isFinishing()) {
                saveDialog.show();
            }
        }

        void splitFrames() {
            // Both lists are cleared so a second tap on done doesn't append to the results of an
            // earlier run.
            frames.clear();
            processedFrames.clear();
            framesSplit = false;
            for (int i = 0; i < decoder.a(); i++) {
                Bitmap bitmap = decoder.b(i);
                int delay = decoder.a(i);
                frames.add(new BitmapGIFUtil(bitmap, delay));
                // Percentage of frames decoded so far: with 4 frames, after i = 1 it is (2 / 4) *
                // 100 = 50.
                publishProgress((int) (((i + 1) / (float) decoder.a()) * 100));
            }
            framesSplit = true;
            // Sent after framesSplit flips, so the label restarts at 0% under the generating text.
            publishProgress(0);
            applyFiltersToFrames(frames);
        }

        /**
         * For each frame, renders it through currentFilter into renderView and waits its own delay
         * in milliseconds. It then captures renderView.getBitmap() with that same delay, so this
         * phase takes at least the sum of all frame delays.
         */
        void applyFiltersToFrames(ArrayList<BitmapGIFUtil> _frames) {
            for (int i = 0; i < _frames.size(); i++) {
                Bitmap bitmap = _frames.get(i).getBitmap();
                int delay = _frames.get(i).getDelay();
                applyFilterToBitmap(currentFilter, bitmap);
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                processedFrames.add(new BitmapGIFUtil(renderView.getBitmap(), delay));
                publishProgress((int) (((i + 1) / (float) _frames.size()) * 100));
            }
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // Saving starts only when the dialog is still showing, so nothing is encoded after
            // onDestroy has dismissed it.
            if (saveDialog != null && saveDialog.isShowing()) {
                saveDialog.dismiss();
                new SaveGifTask().execute(processedFrames);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (framesSplit) {
                progressText.setText("Generating GIF (" + values[0] + "%) ...");
            } else {
                progressText.setText("Split frames from GIF (" + values[0] + "%) ...");
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class SaveGifTask extends AsyncTask<ArrayList<BitmapGIFUtil>, Integer, String> {

        TextView progressText;
        /**
         * The name comes from the millisecond clock when the task object is created, so each save
         * gets its own file.
         */
        String fileName = "VAPORGRAM" + System.currentTimeMillis() + ".gif";

        @SuppressLint("WrongThread")
        @Override
        protected final String doInBackground(ArrayList<BitmapGIFUtil>... thisFrames) {
            // Encoding and scanning run only when the directory already exists or mkdirs succeeds.
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/maa.vaporwave_editor_glitch_vhs_trippy_pro/cache/");
            boolean isDirectoryCreated = dir.exists();
            if (!isDirectoryCreated)
                isDirectoryCreated = dir.mkdirs();
            if (isDirectoryCreated) {
                File video = new File(dir, fileName);
                // Assigned before encoding, so it names the file even when encoding fails; the
                // null return then tells onPostExecute that the save failed.
                lastSavedPath = video.getAbsolutePath();
                try {
                    encodeGif(thisFrames[0], lastSavedPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // Runs only when encoding did not throw, since the catch above returns.
                scanFile(lastSavedPath);
            }
            return lastSavedPath;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            saveDialog = new Dialog(EditGIF.this);
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            saveDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            saveDialog.setCancelable(false);
            saveDialog.setContentView(R.layout.bottomdialog);

            ImageView progress = saveDialog.findViewById(R.id.progress);
            progress.setVisibility(View.VISIBLE);

            LinearLayout buttons = saveDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);

            progressText = saveDialog.findViewById(R.id.text);
            progressText.setText("Saving GIF (0%) ...");
            if (!EditGIF.this.isFinishing()) {
                saveDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            if (saveDialog != null && saveDialog.isShowing()) {
                saveDialog.dismiss();
                if (path == null) {
                    Toast.makeText(EditGIF.this, "Could not save GIF", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(EditGIF.this, GIFViewer.class);
                intent.putExtra("path", lastSavedPath);
                startActivity(intent);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onProgressUpdate(Integer... values) {
            // Called on the UI thread with the percentage that encodeGif publishes after each
            // frame.
            progressText.setText("Saving GIF (" + values[0] + "%) ...");
        }

        /**
         * The output size comes from the first frame, and each frame is added with its own delay.
         * A FileNotFoundException is rethrown unchecked, and an empty list fails at frames.get(0);
         * in both cases doInBackground catches the exception and returns null.
         */
        void encodeGif(ArrayList<BitmapGIFUtil> frames, String path) {
            GifEncoder gifEncoder = new GifEncoder();
            try {
                gifEncoder.a(frames.get(0).getBitmap().getWidth(), frames.get(0).getBitmap().getHeight(), path, GifEncoder.a_2.ENCODING_TYPE_FAST);
                for (int i = 0; i < frames.size(); i++) {
                    gifEncoder.a(frames.get(i).getBitmap(), frames.get(i).getDelay());
                    publishProgress((int) (((i + 1) / (float) frames.size()) * 100));
                }
                gifEncoder.a();
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

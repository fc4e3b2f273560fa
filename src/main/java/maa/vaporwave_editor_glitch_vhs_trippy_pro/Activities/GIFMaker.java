/*
 * Turns an image passed in by URI into an animated GIF. Glide loads the bitmap, PreprocessTask
 * builds an unfiltered render chain into the TextureFitView, and then the preview and controls are
 * revealed. Tapping a filter rebuilds the chain through applyFilter, and touches or the slider
 * adjust the active filter by filterIndex. Done runs SaveGifTask, which snapshots the live view
 * frameRate times, encodes the snapshots with frameDelay, asks the media scanner to index the file
 * and opens GIFViewer. sourceBitmap, filterPipeline and filterIndex are shared between the UI
 * callbacks and both tasks, so the preprocessing step must finish before any filter is applied.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.r.l.c_2;
import com.waynejo.androidndkgif.GifEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import contextwrap.core.base.util.ContextWrapperFactory;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.frame.FrameSize;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.filters.adapter.FilterAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.filters.controller.FilterController;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.guide.DialogFactory;
import render.filter.core.FilterChain;
import render.filter.core.pipeline.RenderPipeline;

/**
 * Inner tasks and listeners read and write this activity's fields directly, so the fields below
 * act as shared state between the UI thread and the background tasks.
 */
public class GIFMaker extends AppCompatActivity {

    private int screenWidth;
    TextureFitView renderView;
    LinearLayout configLayout;
    ImageView backButton;
    ImageView doneButton;
    RecyclerView filterList;
    RelativeLayout motherLayout;
    TextView loadingText;
    /**
     * Index of the active filter. It starts at 0, the first entry of filterIcons, and the touch
     * and slider handlers branch on it: 5 is scaled and 9 is ignored.
     */
    int filterIndex=0;
    /**
     * Bitmap delivered by Glide and stored by PreprocessTask. Each applyFilter call reads it as
     * the input of the rebuilt chain.
     */
    Bitmap sourceBitmap;

    private ImageView settingsButton;
    private Dialog settingsDialog;
    private Dialog exitDialog;
    /**
     * Last touch position on the render view in view pixels, truncated to int.
     */
    int touchX,touchY;
    List<String> filterNames;
    String imageUri;

    private LinearLayout introLayout;
    /**
     * 26 drawable ids passed to FilterAdapter alongside filterNames. The adapter reports a click
     * position, which becomes the filter index used everywhere else.
     */
    int[]  filterIcons = new int[] {R.drawable.none,R.drawable.crt1,R.drawable.magnitude
            ,R.drawable.shampain,R.drawable.spectrum,R.drawable.redbeam,R.drawable.glitchblur,R.drawable.glitch,R.drawable.glitch2
            ,R.drawable.nightwave,R.drawable.plaza,R.drawable.sinwave,R.drawable.lines,R.drawable.vaporglitch,
            R.drawable.vhspause,R.drawable.hotline,R.drawable.wave,R.drawable.ripple,R.drawable.inter,R.drawable.clones,R.drawable.colorize,
            R.drawable.fall2,R.drawable.compression,R.drawable.slicer,R.drawable.oldmobile,R.drawable.data};

    private Dialog processingDialog;
    /**
     * Used as the number of frames captured, not as a playback rate. At 15, collectFrames takes 15
     * snapshots.
     */
    int frameRate = 15;
    /**
     * Per-frame delay passed unchanged to GifEncoder.encodeFrame. The settings dialog labels it in
     * milliseconds.
     */
    int frameDelay = 15;
    /**
     * Selects the progress label. It is false while frames are captured and true once encoding
     * starts.
     */
    private boolean generating = false;
    private Dialog progressDialog;
    /**
     * Static, so the chain survives across instances. It is replaced on every filter change and
     * cleaned before each rebuild.
     */
    public static RenderPipeline filterPipeline;
    /**
     * Written by SaveGifTask before encoding and read again in its onPostExecute to pass the file
     * to GIFViewer.
     */
    public static String savedGifPath;
    /**
     * Only looks up views. The ezfilter and dev locals are fetched but not kept, so they get no
     * listeners here.
     */
    private void initViews() {
        settingsButton=findViewById(R.id.setting);
        ImageButton ezfilter=findViewById(R.id.ezfilter);
        backButton=findViewById(R.id.EZBack);
        doneButton=findViewById(R.id.EZDone);
        configLayout=findViewById(R.id.EZConfig);

        filterList=findViewById(R.id.EZrecyclerView);
        introLayout=findViewById(R.id.swipIntro);
        motherLayout=findViewById(R.id.RelativeLayoutMother);
        loadingText=findViewById(R.id.gifloading);
        renderView=findViewById(R.id.render_view);;
        TextView dev=findViewById(R.id.dev);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource and context lookup in this activity goes through the wrapped context
        // returned by ContextWrapperFactory.
        super.attachBaseContext(ContextWrapperFactory.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. The user must confirm in the exit dialog.
        showExitDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gifmaker);
        initViews();
        // The intro hint stays hidden until a slider-enabled filter is chosen.
        introLayout.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded, so the loading text stays and the preview is never
        // revealed.
        if (bundle != null) {
            imageUri = bundle.getString("uri");
            loadImage(imageUri);
        }
        backButton.setOnClickListener(view -> {showExitDialog();});
        // A new task object is created per tap because an AsyncTask instance can execute only
        // once.
        doneButton.setOnClickListener(view -> {new SaveGifTask().execute();});
        ImageButton close=findViewById(R.id.closeall);
        close.setOnClickListener(view -> {showExitDialog();});
        settingsButton.setOnClickListener(view -> {
            showSettingsDialog();
        });
        showTooltip(settingsButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing any dialog still showing keeps its window from outliving the destroyed
        // activity.
        if (settingsDialog !=null && settingsDialog.isShowing()) settingsDialog.dismiss();
        if (processingDialog !=null && processingDialog.isShowing()) processingDialog.dismiss();
        if (progressDialog !=null && progressDialog.isShowing()) progressDialog.dismiss();
        if (exitDialog !=null && exitDialog.isShowing()) exitDialog.dismiss();
    }



    /**
     * Builds a fresh dialog on each call. The sliders start at the current values, and the labels
     * change only after the listeners fire, since setProgress runs before they are attached.
     */
    private void showSettingsDialog() {
        settingsDialog = new Dialog(this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        settingsDialog.setCancelable(true);
        settingsDialog.setContentView(R.layout.gifsetting);
        SeekBar seekbarfps=settingsDialog.findViewById(R.id.seekbarfps);
        SeekBar seekbardel=settingsDialog.findViewById(R.id.seekbardelay);
        TextView fpstext=settingsDialog.findViewById(R.id.fps);
        TextView deltext=settingsDialog.findViewById(R.id.delay);
        seekbarfps.setProgress(frameRate);
        seekbardel.setProgress(frameDelay);
        seekbarfps.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                fpstext.setText(i+" FPS");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekbardel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                deltext.setText(i+" MS");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        Button ok=settingsDialog.findViewById(R.id.ok);
        Button cancel=settingsDialog.findViewById(R.id.close);
        // Values are committed only on OK. Cancel or an outside touch leaves frameRate and
        // frameDelay unchanged.
        ok.setOnClickListener(view -> {
            frameDelay=seekbardel.getProgress();
            frameRate=seekbarfps.getProgress();
            settingsDialog.dismiss();
        });
        cancel.setOnClickListener(view -> {settingsDialog.dismiss();});
        settingsDialog.show();
    }


    /**
     * Reuses the bottomdialog layout by hiding its spinner, showing its buttons and relabelling
     * the share and delete buttons as YES and NO. Only YES finishes the activity.
     */
    private void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setCancelable(true);
        exitDialog.setContentView(R.layout.bottomdialog);
        ImageView lp =exitDialog.findViewById(R.id.progress);
        lp.setVisibility(View.GONE);
        LinearLayout buttons =exitDialog.findViewById(R.id.buttons);
        buttons.setVisibility(View.VISIBLE);
        TextView text=exitDialog.findViewById(R.id.text);
        text.setText("Are you sure you want to exit?");
        ImageButton close =exitDialog.findViewById(R.id.close);
        close.setOnClickListener(view -> {exitDialog.dismiss();});
        Button yesbtn=exitDialog.findViewById(R.id.share);
        yesbtn.setText("YES");
        Button nobtn=exitDialog.findViewById(R.id.delete);
        yesbtn.setOnClickListener(view -> {exitDialog.dismiss();finish();});
        nobtn.setText("NO");
        nobtn.setOnClickListener(view -> {exitDialog.dismiss();});
        exitDialog.show();
    }

    /**
     * Glide decodes the URI into a Bitmap target constructed with 1900 by 1900. Its a override
     * passes the result to onImageLoaded, and its c override does nothing.
     */
    private void loadImage(String ImageUri) {
        RequestBuilder<Bitmap> fullReq = Glide.with(this).e();
        fullReq.load(ImageUri);
        ((RequestBuilder<Bitmap>) fullReq.d()).into(new c_2<Bitmap>(1900, 1900) {
            @Override
            public void a(Bitmap resource, com.bumptech.glide.r.m.b_2<? super Bitmap> transition) {
                onImageLoaded(resource);
            }

            @Override
            public void c(Drawable placeholder) {
            }
        });
    }



    /**
     * Runs once the bitmap arrives. It sizes the slider to the screen width, starts preprocessing
     * in the background and wires the filter list, touch handler and slider to FilterController.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void onImageLoaded(Bitmap bitmap) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        SeekBar adjust=findViewById(R.id.seekbarAdjustX);
        // setProgress runs while the bar still has its previous maximum, and only then is the
        // maximum raised to the screen width.
        adjust.setProgress(screenWidth/3);
        adjust.setMax(screenWidth);
        filterNames= FilterController.getFilterNames();
        renderView.setRenderMode(1);
        Handler mainHandler = new Handler();

        // The render chain is built asynchronously. The filter callbacks below depend on
        // filterPipeline and sourceBitmap, which are set only inside this task.
        new PreprocessTask().execute(bitmap);
        adjust.setVisibility(View.GONE);
        filterList.setAdapter(new FilterAdapter(this, filterNames, filterIcons, (view, position) -> {
        applyFilter(position);
            // isAdjustableFilter is true for 0, 5 and 9, and for those the slider and hint are
            // hidden. Any other filter shows the slider and flashes the hint for three seconds,
            // but only if it is not already visible.
            if (isAdjustableFilter(position)) {adjust.setVisibility(View.GONE);introLayout.setVisibility(View.GONE);}
            else {
                adjust.setVisibility(View.VISIBLE);
                if (introLayout.getVisibility()==View.GONE){introLayout.setVisibility(View.VISIBLE);
                hideAfterDelay(introLayout);
            }

        }}));
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Every touch event is consumed. Filter 9 ignores touches. Filter 5 receives coordinates
        // divided by 5 and multiplied by 0.012, so a touch at x 500 gives 100 × 0.012 = 1.2. Other
        // filters get the raw point.
        renderView.setOnTouchListener((view, motionEvent) -> {
            touchX = (int)motionEvent.getX();
            touchY= (int)motionEvent.getY();
            if (filterIndex!=9) {
                if (filterIndex==5) {FilterController.adjustFilter(filterIndex,(float)touchX/5*0.012f,(float)touchY/5*0.012f);}
                else {FilterController.adjustFilterAtPoint(filterIndex,touchX,touchY);}

            };
            return true;
        });
        adjust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {if (filterIndex!=9 && i>10){
                if (filterIndex==5) {FilterController.adjustFilter(filterIndex,(float)i/5* 0.012f,(float)i/5*0.012f);}
                else {FilterController.adjustFilter(filterIndex,(float)i,(float)i);};}}
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }


    /**
     * Stores the bitmap and builds the initial pipeline off the UI thread behind an uncancellable
     * dialog, then reveals the editor when done.
     */
    @SuppressLint("StaticFieldLeak")
    public class PreprocessTask extends AsyncTask<Bitmap, Void, Void> {
        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            sourceBitmap = bitmaps[0];
            filterPipeline=new RenderPipeline();
            // Publishes the source dimensions through the static FrameSize fields before the
            // filter chain is created.
            FrameSize.height =sourceBitmap.getHeight();
            FrameSize.width =sourceBitmap.getWidth();
            filterPipeline.setSize((int) FrameSize.width, (int) FrameSize.height);
            // The starting chain is built with a null filter, so the preview shows the unfiltered
            // image until the user picks one.
            filterPipeline = FilterChain.input(sourceBitmap).addFilter(null).into(renderView);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processingDialog = new Dialog(GIFMaker.this);
            processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            processingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            processingDialog.setCancelable(false);
            processingDialog.setContentView(R.layout.bottomdialog);
            ImageView lp = processingDialog.findViewById(R.id.progress);
            lp.setVisibility(View.VISIBLE);
            LinearLayout buttons = processingDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);
            TextView text = processingDialog.findViewById(R.id.text);
            text.setText("Processing ...");

            renderView.setScaleType(cn.ezandroid.ezfilter.core.environment.b_2.a_2.FIT_CENTER);
            processingDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before the preview is revealed, and both steps run on the UI
            // thread.
            processingDialog.dismiss();
            showPreview();
        }
    }





    /**
     * Cleans the current chain first, then rebuilds it from the original bitmap with a new filter.
     * If creation throws, a toast appears, filterIndex still holds the new index and the old chain
     * stays cleaned. A null filterPipeline throws before the try.
     */
    public void applyFilter(int index) {
        filterPipeline.clean();
        try {
            filterIndex=index;
            filterPipeline = FilterChain.input(sourceBitmap).addFilter(new FilterController().createFilter(this, index)).into(renderView);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Filter Not Available For Image", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Broadcasts a media-scanner request for a file URI so the saved GIF gets indexed.
     */
    private void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }
    /**
     * Returns true only for positions 0, 5 and 9, and the caller hides the slider for exactly
     * those.
     */
    public boolean isAdjustableFilter(int position) {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(0);list.add(9);list.add(5);
        return list.contains(position);

    }
    /**
     * Sleeps three seconds on a plain thread, then hides the layout on the UI thread. An interrupt
     * ends the sleep early but still hides the layout.
     */
    private void hideAfterDelay(LinearLayout layout) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                }
                runOnUiThread(() -> {layout.setVisibility(View.GONE);});
            }
        };
        thread.start();
    }


    /**
     * Captures frames, encodes the GIF under the app's external cache folder, scans it, and on
     * success opens GIFViewer with the path.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveGifTask extends AsyncTask<Void, Integer, String> {

        /**
         * The millisecond timestamp is taken when the task is constructed, so each Done tap gets
         * its own file name.
         */
        String fileName = "VAPORGRAM" + System.currentTimeMillis() + ".gif";

        @Override
        @SuppressLint("WrongThread")
        protected final String doInBackground(Void... voids) {
            File destDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/maa.vaporwave_editor_glitch_vhs_trippy_pro/cache/");
            boolean success = true;
            // If the folder is missing and mkdirs fails, the encode and scan steps are skipped.
            if (!destDir.exists()) {
                success = destDir.mkdirs();
            }

            if (success) {
                savedGifPath = new File(destDir, fileName).getAbsolutePath();
                try {
                    encodeGif(collectFrames(), savedGifPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                // The scan runs only when encoding finished without throwing.
                scanMediaFile(savedGifPath);
            }
            return savedGifPath;
        }

        /**
         * Takes frameRate snapshots of the current render view. Each one is round-tripped through
         * JPEG at quality 80, so frames carry JPEG artifacts. Null snapshots are skipped and
         * publish no progress.
         */
        ArrayList<Bitmap> collectFrames() {
            ArrayList<Bitmap> frames = new ArrayList<>();
            for (int i = 0; i < frameRate; i++) {
                Bitmap frame = renderView.getBitmap();
                if (frame != null) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                    byte[] byteArray = outputStream.toByteArray();
                    Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    frames.add(compressedBitmap);
                    // The float cast avoids integer division. With frameRate 15, i = 0 gives 6 and
                    // i = 14 gives 100.
                    int progress = (int) ((i + 1) / (float) frameRate * 100);
                    publishProgress(progress);
                }
            }
            // The flag is set before publishing 0 so the label switches to the Generating text
            // starting at 0 percent.
            generating = true;
            publishProgress(0);
            return frames;
        }

        /**
         * Takes width and height from the first frame, so an empty list throws here. Every frame
         * is encoded with the same frameDelay, and close runs only if all frames encode.
         */
        void encodeGif(ArrayList<Bitmap> frames, String outputPath) {
            GifEncoder gifEncoder = new GifEncoder();
            try {
                gifEncoder.init(frames.get(0).getWidth(), frames.get(0).getHeight(), outputPath, GifEncoder.EncodingType.ENCODING_TYPE_FAST);

                for (int i = 0; i < frames.size(); i++) {
                    gifEncoder.encodeFrame(frames.get(i), frameDelay);
                    // Progress is divided by frameRate, not frames.size(). It reaches 100 only
                    // when no snapshot was skipped.
                    int progress = (int) ((i + 1) / (float) frameRate * 100);
                    publishProgress(progress);
                }
                gifEncoder.close();
            } catch (FileNotFoundException e) {
                // Wrapping as a RuntimeException lets the failure reach the catch in
                // doInBackground.
                throw new RuntimeException(e);
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so a new run starts with the Compressing label.
            generating = false;
            progressDialog = new Dialog(GIFMaker.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);

            ImageView lp = progressDialog.findViewById(R.id.progress);
            lp.setVisibility(View.VISIBLE);
            LinearLayout buttons = progressDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);
            progressText = progressDialog.findViewById(R.id.text);
            progressText.setText("Compressing Images (" + 0 + "%) ...");

            // Showing a dialog on a finishing activity would fail, so the dialog is shown only
            // while the activity is alive.
            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        /**
         * Assigned in onPreExecute, so it is set before any progress update runs.
         */
        TextView progressText;
        @Override
        @SuppressLint("SetTextI18n")
        protected void onProgressUpdate(Integer... values) {
            if (generating) {
                progressText.setText("Generating GIF (" + values[0] + "%) ...");
            } else {
                progressText.setText("Compressing Images (" + values[0] + "%) ...");
            }
        }

        @Override
        protected void onPostExecute(String gifPath) {
            super.onPostExecute(gifPath);
            // The viewer opens only if this dialog is still showing. onDestroy dismisses it, so a
            // destroyed activity starts nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (gifPath != null) {
                    Intent edit = new Intent(GIFMaker.this, GIFViewer.class);
                    edit.putExtra("path", savedGifPath);
                    startActivity(edit);
                }
            }
        }
    }
    /**
     * Reveals the render view and controls and removes the loading text. It is called only after
     * preprocessing finishes.
     */
    public void showPreview(){
        renderView.setVisibility(View.VISIBLE);
        motherLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        configLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Points a one-time hint at the given view with white text over the transparent_black mask, a
     * 2000 delay and the single-use id settingsID.
     */
    protected void showTooltip(View v) {
        DialogFactory.DialogFactoryBuilder builder = new DialogFactory.DialogFactoryBuilder(this);
        builder.setTarget(v);
        builder.setDismissText("OK");
        builder.setDismissOnTouch(true);
        builder.setContentTextColor( Color.WHITE);
        builder.setMaskColor(getResources().getColor(R.color.transparent_black));
        builder.setContentText(("Click here to adjust Frame rate & Delay between each frame of GIF"));
        builder.setDelay(2000);
        builder.setSingleUseId("settingsID");
        builder.show();

    }



}

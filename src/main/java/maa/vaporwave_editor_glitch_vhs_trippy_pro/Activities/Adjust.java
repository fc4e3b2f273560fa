/*
 * Shows the bitmap held in BaseActivity.currentBitmap through a GPUImageView and lets the user
 * tune brightness, contrast, shadows, temperature, saturation, vignette and sharpness. A
 * horizontal tool list picks which of seven 0-100 seek bars is visible. Each bar's listener stores
 * its raw progress in a field and rebuilds a whole GPUImageFilterGroup from all stored values,
 * mapping each progress onto a filter range with progressToValue. The vignette filter exists only
 * after Glide delivers the bitmap, so rebuilds before that point fail inside the catch in
 * onAdjustChanged. Done renders the filtered image, writes it as a PNG in a background task and
 * returns the file path as the activity result.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adjust.AdjustTool;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adjust.AdjustToolAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image.BaseActivity;

/**
 * Activity whose result, on success, is RESULT_OK with the saved PNG path under the "bitmapAdjust"
 * extra; any other outcome either finishes with no result set or leaves the activity open.
 */
public class Adjust extends AppCompatActivity {

    /**
     * All six bars, plus seekBarShadow, run from 0 to 100; only one of them is shown at a time,
     * chosen by the tool adapter callback.
     */
    SeekBar contrastSeekBar, vignetteSeekBar, saturationSeekBar, brightnessSeekBar, temperatureSeekBar, sharpenSeekBar;
    private SeekBar seekBarShadow;

    TextView loadingText;
    ImageView backgroundImage;
    RelativeLayout mainLayout;
    GPUImageFilterGroup filterGroup;
    /**
     * These hold raw seek bar progress (0-100), not filter parameters; applyFilters converts them.
     * The starting values match the initial progress set in initSeekBars, so 50 means neutral and
     * 0 means no effect for sharpen and vignette.
     */
    private float contrastValue = 50.0f;
    private float saturationValue = 50.0f;
    private float sharpenValue = 0.0f;
    private float vignetteValue = 0.0f;
    private float temperatureValue = 50.0f;
    private float brightnessValue = 50.0f;
    LinearLayout controlsLayout;
    ImageView closeButton;
    RecyclerView toolRecyclerView;
    /**
     * Stays null until onResourceReady runs, and the same instance is reused in every rebuilt
     * filter group rather than recreated.
     */
    private GPUImageVignetteFilter vignetteFilter;
    private RelativeLayout seekBarLayout;
    private TextView valueText;
    /**
     * Created by SaveBitmapTask.onPreExecute and dismissed in onPostExecute or onDestroy.
     */
    private Dialog progressDialog;
    /**
     * Normalized coordinates, so (0.5, 0.5) set later places the vignette at the image centre.
     */
    PointF vignetteCenter = new PointF();
    /**
     * Raw 0-100 progress of the shadow bar; unlike the float fields it is passed to applyFilters
     * through the field itself, not as a parameter.
     */
    private int shadowValue=0;

    /**
     * Wraps the base context with ViewPump so views inflated by this activity go through
     * ViewPump's inflation interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    GPUImageView gpuImageView;

    /**
     * Must run after setContentView, since every lookup resolves against the inflated
     * activity_adjust layout.
     */
    void initViews() {
        valueText = findViewById(R.id.txtValue);
        seekBarShadow = findViewById(R.id.seekbar_shadow);
        seekBarLayout = findViewById(R.id.relativeSeekBar);
        toolRecyclerView = findViewById(R.id.adjustRecyclerView);
        brightnessSeekBar = findViewById(R.id.seekbar_brightness);
        contrastSeekBar = findViewById(R.id.seekbar_contrast);
        saturationSeekBar = findViewById(R.id.seekbar_saturation);
        vignetteSeekBar = findViewById(R.id.seekbar_Vigette);
        temperatureSeekBar = findViewById(R.id.seekBarTemperature);
        sharpenSeekBar = findViewById(R.id.seekBarSharpen);
        gpuImageView = findViewById(R.id.Adj_imageV);
        mainLayout = findViewById(R.id.RelativeLayoutMother);
        loadingText = findViewById(R.id.gifloading);
        controlsLayout = findViewById(R.id.controloneConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_adjust);
        initViews();
        // Ranges and starting progress are set here, before any listener is attached further down,
        // so these setProgress calls trigger no filter rebuild.
        initSeekBars();
        controlsLayout.setVisibility(View.VISIBLE);
        closeButton = findViewById(R.id.closeall);
        closeButton.setOnClickListener(view -> finish());
        FrameLayout frm = findViewById(R.id.frm);
        seekBarLayout.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        toolRecyclerView.setLayoutManager(layoutManager);
        toolRecyclerView.setHasFixedSize(true);
        backgroundImage = findViewById(R.id.BG_imgV);
        // The GPU view stays hidden until the pre-draw listener below has sized it to the measured
        // background image.
        gpuImageView.setVisibility(View.GONE);

        // With no current bitmap nothing is loaded, the GPU view stays hidden and vignetteFilter
        // stays null.
        if (BaseActivity.currentBitmap != null) {
            // Both Glide caches are bypassed so the bitmap is decoded afresh each time, and the
            // target asks for a size fitting 1900 by 1900.
            Glide.with(getApplicationContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).load(BaseActivity.currentBitmap).dontAnimate().into(new CustomTarget<Bitmap>(1900, 1900) {
                @Override
                public void onLoadCleared(Drawable drawable) {
                    // Glide calls this when it clears the target; the loading label then shows the
                    // failure text.
                    loadingText.setText("Something went wrong");
                }

                @Override
                public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // The plain ImageView is laid out first and its measured size is then copied
                    // to the GPU view, so both show the image with the same bounds.
                    backgroundImage.setImageBitmap(bitmap);
                    mainLayout.setVisibility(View.VISIBLE);
                    gpuImageView.setScaleType(jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType.CENTER_INSIDE);
                    // Size the GPU view to match the measured background image once it is laid out
                    backgroundImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removing the listener first makes the resize run once, on the first
                            // draw after the bitmap is set.
                            backgroundImage.getViewTreeObserver().removeOnPreDrawListener(this);
                            gpuImageView.setLayoutParams(new FrameLayout
                                    .LayoutParams(backgroundImage.getMeasuredWidth(), backgroundImage.getMeasuredHeight(), Gravity.CENTER));
                            gpuImageView.setVisibility(View.VISIBLE);
                            // Returning true lets the current frame draw instead of cancelling it.
                            return true;
                        }
                    });

                    vignetteCenter.x = 0.5f;
                    vignetteCenter.y = 0.5f;

                    float[] vignetteColor = {0.0f, 0.0f, 0.0f};

                    // Black vignette starting at 0.3 and ending at 0.75; applyFilters later
                    // overwrites only the end value from the vignette bar.
                    vignetteFilter = new GPUImageVignetteFilter(vignetteCenter, vignetteColor, 0.3f, 0.75f);

                    // The GPU view now holds the source bitmap; each setFilter call re-renders
                    // from it, so filters never stack on an earlier result.
                    gpuImageView.setImage(bitmap);
                    PointF centerPoint1 = new PointF();
                    centerPoint1.x = 0.5f;
                    centerPoint1.y = 0.5f;

                    // The tool list is revealed only once an image is present.
                    toolRecyclerView.setVisibility(View.VISIBLE);

                }
            });

        }

        findViewById(R.id.controloneBack).setOnClickListener(view -> finish());

        // getFilteredBitmap runs on the UI thread when Done is tapped; only the PNG write happens
        // in the background task.
        findViewById(R.id.controloneDone).setOnClickListener(view -> new SaveBitmapTask(Adjust.this).execute(getFilteredBitmap()));

        // Each branch shows the seek bar panel, makes the matching bar visible, hides the other
        // six and copies that bar's current progress into valueText. The label turns white when
        // the bar sits at its neutral value (50, or 0 for shadow, vignette and sharpen) and black
        // otherwise.
        RecyclerView.Adapter<AdjustToolAdapter.ViewHolder> mAdapter = new AdjustToolAdapter(Adjust.this, tool -> {
            if (tool.getType() == AdjustTool.Brightness) {
                seekBarLayout.setVisibility(View.VISIBLE);
                brightnessSeekBar.setVisibility(View.VISIBLE);
                vignetteSeekBar.setVisibility(View.GONE);
                contrastSeekBar.setVisibility(View.GONE);
                saturationSeekBar.setVisibility(View.GONE);
                sharpenSeekBar.setVisibility(View.GONE);
                seekBarShadow.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.GONE);
                valueText.setVisibility(View.VISIBLE);

                valueText.setText(String.valueOf(brightnessSeekBar.getProgress()));

                if (brightnessSeekBar.getProgress() == 50) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }
            }
            if (tool.getType() == AdjustTool.Contract) {
                seekBarLayout.setVisibility(View.VISIBLE);
                vignetteSeekBar.setVisibility(View.GONE);
                contrastSeekBar.setVisibility(View.VISIBLE);

                saturationSeekBar.setVisibility(View.GONE);
                sharpenSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.GONE);
                seekBarShadow.setVisibility(View.GONE);


                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(contrastSeekBar.getProgress()));

                if (contrastSeekBar.getProgress() == 50) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }
            }

            if (tool.getType() == AdjustTool.Shadow) {
                seekBarLayout.setVisibility(View.VISIBLE);
                vignetteSeekBar.setVisibility(View.GONE);
                seekBarShadow.setVisibility(View.VISIBLE);
                contrastSeekBar.setVisibility(View.GONE);
                saturationSeekBar.setVisibility(View.GONE);
                sharpenSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.GONE);


                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(seekBarShadow.getProgress()));

                if (seekBarShadow.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }
            }

            if (tool.getType() == AdjustTool.Temperate) {
                seekBarLayout.setVisibility(View.VISIBLE);
                vignetteSeekBar.setVisibility(View.GONE);
                contrastSeekBar.setVisibility(View.GONE);

                sharpenSeekBar.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.VISIBLE);
                seekBarShadow.setVisibility(View.GONE);
                saturationSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);

                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(temperatureSeekBar.getProgress()));

                if (temperatureSeekBar.getProgress() == 50) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }
            }

            if (tool.getType() == AdjustTool.Saturation) {
                seekBarLayout.setVisibility(View.VISIBLE);
                contrastSeekBar.setVisibility(View.GONE);
                seekBarShadow.setVisibility(View.GONE);

                vignetteSeekBar.setVisibility(View.GONE);
                sharpenSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.GONE);
                saturationSeekBar.setVisibility(View.VISIBLE);

                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(saturationSeekBar.getProgress()));


                if (saturationSeekBar.getProgress() == 50) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }

            }

            if (tool.getType() == AdjustTool.Vignette) {
                seekBarLayout.setVisibility(View.VISIBLE);
                contrastSeekBar.setVisibility(View.GONE);
                saturationSeekBar.setVisibility(View.GONE);
                sharpenSeekBar.setVisibility(View.GONE);
                seekBarShadow.setVisibility(View.GONE);
                temperatureSeekBar.setVisibility(View.GONE);
                vignetteSeekBar.setVisibility(View.VISIBLE);

                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(vignetteSeekBar.getProgress()));

                brightnessSeekBar.setVisibility(View.GONE);

                if (vignetteSeekBar.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }

            }

            if (tool.getType() == AdjustTool.Sharpen) {
                seekBarShadow.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.VISIBLE);
                contrastSeekBar.setVisibility(View.GONE);

                saturationSeekBar.setVisibility(View.GONE);

                valueText.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(sharpenSeekBar.getProgress()));

                sharpenSeekBar.setVisibility(View.VISIBLE);
                temperatureSeekBar.setVisibility(View.GONE);
                vignetteSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);

                if (sharpenSeekBar.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }
            }
        });
        // Forces the adapter to bind its items now that it is attached.
        toolRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


        // Every bar listener follows the same pattern: store progress, refresh the label and its
        // neutral colour, then rebuild the full filter chain.
        seekBarShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored as-is; applyFilters maps it to a shadows amount between 0 and 1.
                shadowValue=progress;

                valueText.setText(String.valueOf(progress));
                if (seekBarShadow.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }
                onAdjustChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Brightness 50 maps to 0.0, the brightness filter's no-change value; 0 and 100 give -0.5
        // and 0.5.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightnessValue = progress;
                valueText.setText(String.valueOf(progress));
                if (brightnessSeekBar.getProgress() == 50) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }
                onAdjustChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Low contrast values snap back to zero
                if (progress <= 11) {
                    // For example a drag to 8 sets contrastValue to 0, so the contrast filter gets
                    // 0.0 and the label keeps its previous text because only the else branch
                    // updates it.
                    contrastValue = 0;
                    // Moving the bar to 0 fires this listener again with progress 0, which takes
                    // this branch once more; setting 0 again changes nothing, so the recursion
                    // stops there.
                    contrastSeekBar.setProgress(0);
                } else {
                    contrastValue = progress;
                    valueText.setText(String.valueOf(progress));
                    if (contrastSeekBar.getProgress() == 50) {
                        valueText.setTextColor(Color.WHITE);
                    } else {
                        valueText.setTextColor(Color.BLACK);
                    }
                }
                onAdjustChanged();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Saturation feeds two filters in applyFilters: the saturation filter and the tint
                // of the white balance filter.
                saturationValue = progress;


                valueText.setText(String.valueOf(progress));

                if (saturationSeekBar.getProgress() == 50) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }
                onAdjustChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Higher progress pulls the vignette end inward, so the dark edge grows.
                vignetteValue = progress;

                valueText.setText(String.valueOf(progress));
                if (vignetteSeekBar.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }
                onAdjustChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        temperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Mapped onto 4000-8000 for the white balance filter, with 50 giving 6000.
                temperatureValue = progress;

                valueText.setText(String.valueOf(progress));

                if (temperatureSeekBar.getProgress() == 50) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }
                onAdjustChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sharpenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                sharpenValue = progress;

                valueText.setText(String.valueOf(progress));

                if (sharpenSeekBar.getProgress() == 0) {
                    valueText.setTextColor(Color.WHITE);
                } else {
                    valueText.setTextColor(Color.BLACK);
                }
                // Goes straight to applyFilters with the stored fields, the same call
                // applyCurrentValues makes, but without the try/catch that wraps the other
                // listeners' rebuilds.
                applyFilters(contrastValue, brightnessValue, saturationValue, vignetteValue, temperatureValue, sharpenValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if a save task has started, so the null check covers sessions
        // where Done was never tapped.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Every listener except the sharpen one goes through here, so a failed rebuild, such as one
     * before vignetteFilter exists, is logged instead of thrown.
     */
    private void onAdjustChanged() {
        try {
            applyCurrentValues();
        } catch (Exception e) {
            Log.e("ops", "ops");
        }
    }

    /**
     * Inner class, so it reads and writes the activity's progressDialog and calls setResult and
     * finish on it directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveBitmapTask extends AsyncTask<Bitmap, String, String> {
        SaveBitmapTask(Context context) {
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            // The path is built from external storage plus the package name, so it points at the
            // app's cache folder on shared storage.
            File cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + "maa.vaporwave_editor_glitch_vhs_trippy_pro" + "/cache/");
            boolean doSave = true;
            // If the folder is missing and mkdirs fails, doSave becomes false and the task returns
            // null without writing.
            if (!cacheDir.exists()) {
                doSave = cacheDir.mkdirs();
            }
            if (doSave) {
                // The same file name is used on every save, so each save replaces the previous
                // output.
                File imageFile = new File(cacheDir, "AdjustableImage");
                String stringPath = imageFile.getAbsolutePath();
                try {
                    FileOutputStream outFile = new FileOutputStream(imageFile);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outFile);
                    outFile.close();
                    // A false return from compress or any exception yields null, which
                    // onPostExecute treats as no result.
                    if (!saved) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // Reached only after a successful compress and close.
                return stringPath;
            }

            return null;
        }


        @Override
        @SuppressLint("SetTextI18n")
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is up while the file is
            // being written.
            progressDialog = new Dialog(Adjust.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so the user cannot dismiss it while the write is in progress.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);

            progressDialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            progressDialog.findViewById(R.id.buttons).setVisibility(View.GONE);
            ((TextView) progressDialog.findViewById(R.id.text)).setText("Applying...");

            progressDialog.show();

        }


        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            // Dismissed on every outcome; when the path is null or the file is missing the
            // activity simply stays open.
            progressDialog.dismiss();
            // Only an existing, non-empty path produces a result; the caller reads it back from
            // the "bitmapAdjust" extra.
            if (filePath != null) {
                if (!filePath.isEmpty() && new File(filePath).exists()) {

                    progressDialog.dismiss();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("bitmapAdjust", filePath);
                    setResult(RESULT_OK, returnIntent);
                    finish();

                }
            }
        }
    }

    /**
     * Renders the source image through whatever filter was last set on the GPU view; before any
     * bar moves this is the view's default filter.
     */
    private Bitmap getFilteredBitmap() {
        return gpuImageView.getGPUImage().getBitmapWithFilterApplied();
    }


    /**
     * Visibility is reset first so no bar shows until a tool is picked, then ranges and neutral
     * starting values are set.
     */
    private void initSeekBars() {
        contrastSeekBar.setVisibility(View.GONE);
        vignetteSeekBar.setVisibility(View.GONE);
        sharpenSeekBar.setVisibility(View.GONE);
        brightnessSeekBar.setVisibility(View.GONE);
        temperatureSeekBar.setVisibility(View.GONE);
        saturationSeekBar.setVisibility(View.GONE);
        seekBarShadow.setVisibility(View.GONE);

        // The default SeekBar maximum is already 100, so setting progress before setMax here still
        // lands at the intended value.
        seekBarShadow.setProgress(0);
        seekBarShadow.setMax(100);
        brightnessSeekBar.setProgress(50);


        brightnessSeekBar.setMax(100);
        contrastSeekBar.setMax(100);
        saturationSeekBar.setMax(100);
        vignetteSeekBar.setMax(100);
        sharpenSeekBar.setMax(100);
        temperatureSeekBar.setMax(100);

        // These starting values match the float field defaults, so the stored values and the bars
        // agree before the first change.
        contrastSeekBar.setProgress(50);
        saturationSeekBar.setProgress(50);
        vignetteSeekBar.setProgress(0);
        sharpenSeekBar.setProgress(0);
        temperatureSeekBar.setProgress(50);

    }

    /**
     * Builds a new group on each call, in this order: contrast, brightness, saturation,
     * highlight/shadow, white balance, vignette, sharpen. All parameters are 0-100 progress; the
     * float arguments are truncated to int before mapping.
     */
    private void applyFilters(float contrast, float brightness, float saturation, float vignette, float temperature, float sharpen) {

        // The previous group is dropped; only the vignette filter object carries over between
        // rebuilds.
        filterGroup = new GPUImageFilterGroup();


        // Progress 50 maps to 1.0, the unchanged contrast; 0 gives 0.0 and 100 gives 2.0.
        GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(progressToValue((int) contrast, 0.0f, 2.0f));

        filterGroup.addFilter(contrastFilter);

        GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter(progressToValue((int) brightness, -0.5f, 0.5f));

        filterGroup.addFilter(brightnessFilter);

        // Progress 50 gives 1.0, the original saturation; 0 gives 0.0, a grey image.
        GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(progressToValue((int) saturation, 0.0f, 2.0f));

        filterGroup.addFilter(saturationFilter);

        // Shadows come from shadowValue, so 30 gives 0.3; the highlights argument is
        // progressToValue(0, 1, 0), which always returns 1.0.
        filterGroup.addFilter(new GPUImageHighlightShadowFilter(progressToValue(shadowValue,0,1),progressToValue(0,1,0)));


        // Temperature 50 gives 6000 and saturation 50 gives a tint of -1.0; at saturation 100 the
        // tint reaches -2.0, so the saturation bar also shifts the tint.
        filterGroup.addFilter(new GPUImageWhiteBalanceFilter(progressToValue((int) temperature, 4000.0f, 8000.0f), progressToValue((int) saturation, 0.0f, -2.0f)));



        // The range runs backwards: progress 0 gives an end of 0.75, matching the constructor
        // value, and 100 gives 0.0; progress 40 gives 0.45.
        vignetteFilter.setVignetteEnd(progressToValue((int) vignette, 0.75f, 0.0f));

        filterGroup.addFilter(vignetteFilter);

        // Progress 0 gives 0.0, no sharpening; 100 gives 2.0.
        GPUImageSharpenFilter sharpnessFilter = new GPUImageSharpenFilter(progressToValue((int) sharpen, 0.0f, 2.0f));
        filterGroup.addFilter(sharpnessFilter);

        // Setting the group makes the GPU view re-render its source bitmap through the new chain.
        gpuImageView.setFilter(filterGroup);
    }

    /**
     * Reads all six stored float fields; shadowValue is read inside applyFilters itself.
     */
    private void applyCurrentValues() {
        applyFilters(contrastValue, brightnessValue, saturationValue, vignetteValue, temperatureValue, sharpenValue);
    }


    // Maps a 0-100 seek bar progress linearly onto the range [min, max]
    public float progressToValue(int progress, float min, float max) {

        float range = max - min;
        // The range is a float, so the division is not integer division; for example with min -0.5
        // and max 0.5, progress 75 gives 1.0 * 75 / 100 - 0.5 = 0.25. Inputs outside 0-100
        // extrapolate past the range.
        return (range * progress) / 100 + min;
    }


}

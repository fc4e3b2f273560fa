/*
 * Loads the image named by the "path" intent extra, scales it to fit the screen and places it in
 * an EraserView, where the user erases, restores, magic-wand removes or repositions content, then
 * saves the result as a PNG. Control starts in onCreate with a Glide bitmap load. When the bitmap
 * arrives, displayBitmap builds the EraserView, then initViews binds every button to onClick, then
 * showTutorial runs; this order matters because onClick and initViews use eraserView. onClick
 * switches EraserView modes, toggles the eraser and magic-wand panels and keeps undo/redo enabled
 * to match the view's history. Export saves on an io scheduler, then either returns the file to
 * the caller as a sticker or opens CustomCreator.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image.CustomCreator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.CacheFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.SequenceShowCase;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;

import app.dialogs.LoadingDialog;

import eraser.EraserView;

import async.Emitter;
import async.Single;
import async.SingleObserver;

import schedulers.Schedulers;

public class EraserActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Height-to-width ratio of the source bitmap, set in displayBitmap and compared with
     * screenAspect to choose which screen side the image fills.
     */
    double bitmapAspect;
    /**
     * Size of the bitmap as displayed after fitting to the screen, not its source size; also the
     * EraserView's layout size.
     */
    int bitmapHeight;
    int bitmapWidth;
    ImageView colorButton;
    /**
     * Index 0 to 2 passed to setBackgroundMode; each colorButton tap advances it as (colorMode +
     * 1) % 3, so mode 2 wraps back to 0.
     */
    int colorMode = 0;
    LinearLayout eraserLayout;
    private EraserView eraserView;
    /**
     * Each hint flag starts false and is set true two seconds after its tool is first chosen; the
     * flags only decide whether that delayed mark is scheduled again, and magicHintShown also
     * decides whether the magic tool sets the brush offset.
     */
    boolean eraseHintShown = false;
    boolean magicHintShown = false;
    boolean restoreHintShown = false;
    boolean unEraseHintShown = false;

    private void markRestoreHintShown() {
        restoreHintShown = true;
    }

    private void markUnEraseHintShown() {
        unEraseHintShown = true;
    }

    private void markMagicHintShown() {
        magicHintShown = true;
    }

    private void markEraseHintShown() {
        eraseHintShown = true;
    }

    private FrameLayout loadingLayout;
    private LinearLayout magicWandLayout;
    private SeekBar magicSeekBar;
    private ImageView nextButton;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView eraseButton;
    private ImageView magicButton;
    private ImageView positionButton;
    private ImageView eraseSubButton;
    private ImageView unEraseSubButton;
    private ImageView brushSize1Button;
    private ImageView brushSize2Button;
    private ImageView brushSize3Button;
    private ImageView brushSize4Button;
    private ImageView magicRemoveButton;
    private ImageView magicRestoreButton;
    private PreferenceStore preferenceStore;

    private LoadingDialog progressDialog;
    /**
     * Absolute path of the most recent export, written in saveBitmapToFile on the io thread and
     * then emitted.
     */
    private String savedPath;

    public void prepareMagicMode() {
    }

    private RelativeLayout mainLayout;
    private DiskCacheStrategy cacheStrategy;
    private Bitmap loadedBitmap;
    double screenAspect;
    int screenHeight;
    int screenWidth;
    double screenDensity;
    /**
     * Overwritten in onCreate whenever a path is supplied, together with cacheStrategy.
     */
    private boolean skipMemoryCache = true;
    /**
     * Read only at export time: true returns the saved file to the caller, false opens
     * CustomCreator.
     */
    private boolean isSticker;
    ImageView backButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        // Refreshing both buttons before the switch makes every tap bring them in line with
        // canUndo and canRedo, including after touch edits made since the last tap.
        updateUndoButton();
        updateRedoButton();
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // The four brush sizes map to erase offsets 40, 60, 80 and 100. Each choice clears the
            // other sizes and closes the size panel.
            case R.id.brush_size_1_button:
                deselectBrushSizes();
                eraserView.setEraseOffset(40);
                hideLayout(eraserLayout);
                brushSize1Button.setSelected(true);
                break;
            case R.id.brush_size_2_button:
                deselectBrushSizes();
                eraserView.setEraseOffset(60);
                hideLayout(eraserLayout);
                brushSize2Button.setSelected(true);
                break;
            case R.id.brush_size_3_button:
                deselectBrushSizes();
                eraserView.setEraseOffset(80);
                hideLayout(eraserLayout);
                brushSize3Button.setSelected(true);
                break;
            case R.id.brush_size_4_button:
                deselectBrushSizes();
                eraserView.setEraseOffset(100);
                hideLayout(eraserLayout);
                brushSize4Button.setSelected(true);
                break;
            case R.id.colorButton:
                // The modulo keeps the mode in 0 to 2.
                setBackgroundMode((colorMode + 1) % 3);
                break;
            case R.id.eraseButton:
                eraserView.setMode(EraserView.MODE_ERASE);
                // The erase tool toggles its size panel and always closes the magic panel, so at
                // most one panel is open after this tap.
                if (eraserLayout.getVisibility() == View.VISIBLE) {
                    eraserLayout.setVisibility(View.GONE);
                } else {
                    eraserLayout.setVisibility(View.VISIBLE);
                }
                magicWandLayout.setVisibility(View.GONE);
                deselectToolButtons();
                deselectEraseSubButtons();
                eraseSubButton.setSelected(true);
                eraseButton.setSelected(true);
                if (!eraseHintShown) {
                    // The mark runs two seconds later on this thread's looper; a second tap within
                    // that window schedules another mark.
                    new Handler().postDelayed(this::markEraseHintShown, 2000L);
                }
                break;
            case R.id.erase_sub_button:
                eraserView.setMode(EraserView.MODE_ERASE);
                deselectEraseSubButtons();
                hideLayout(eraserLayout);
                eraseSubButton.setSelected(true);
                break;
            case R.id.magicButton:
                prepareMagicMode();
                eraserView.setMode(EraserView.MODE_MAGIC_REMOVE);
                hideLayout(eraserLayout);
                // Opening or closing the magic panel depends on its current visibility, while the
                // eraser panel is always closed.
                if (magicWandLayout.getVisibility() == View.VISIBLE) {
                    magicWandLayout.setVisibility(View.GONE);
                } else {
                    magicWandLayout.setVisibility(View.VISIBLE);
                }
                deselectToolButtons();
                deselectMagicSubButtons();
                // Each entry into the magic tool starts again from threshold 0, so a value from an
                // earlier session is not reused.
                resetMagicThreshold();
                magicRemoveButton.setSelected(true);
                magicButton.setSelected(true);
                // Until the magic hint has been marked, this returns before the offset change, so
                // the first entry keeps the current brush offset. Entries after the two-second
                // mark force offset 100.
                if (!magicHintShown) {
                    new Handler().postDelayed(this::markMagicHintShown, 2000L);
                    return;
                }
                eraserView.setEraseOffset(100);
                return;
            case R.id.magic_remove_button:
                deselectMagicSubButtons();
                magicRemoveButton.setSelected(true);
                eraserView.setMode(EraserView.MODE_MAGIC_REMOVE);
                resetMagicThreshold();
                return;
            case R.id.magic_restore_button:
                deselectMagicSubButtons();
                magicRestoreButton.setSelected(true);
                eraserView.setMode(EraserView.MODE_MAGIC_RESTORE);
                resetMagicThreshold();
                // Both branches return, so the restore hint only schedules its delayed mark.
                if (!restoreHintShown) {
                    new Handler().postDelayed(this::markRestoreHintShown, 2000L);
                    return;
                }
                return;
            case R.id.nextButton:
                exportImage();
                return;
            case R.id.positionButton:
                // Position mode hides both panels by looking up their ids instead of using the
                // cached fields. Those ids are the same views that initViews stored in
                // eraserLayout and magicWandLayout.
                eraserView.setMode(EraserView.MODE_POSITION);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                deselectToolButtons();
                positionButton.setSelected(true);
                break;
            case R.id.redoButton:
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                // Redo can change both stacks, so both buttons are refreshed afterwards.
                eraserView.redo();
                updateUndoButton();
                updateRedoButton();
                return;
            case R.id.undoButton:
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                // After undo, the undo button is updated inline with the same rule as
                // updateUndoButton, then redo is updated because undo can make redo available.
                eraserView.undo();
                if (eraserView.canUndo()) {
                    undoButton.setEnabled(true);
                    undoButton.setAlpha(1.0f);
                } else {
                    undoButton.setEnabled(false);
                    undoButton.setAlpha(0.3f);
                }
                updateRedoButton();
                return;
            case R.id.unerase_sub_button:
                eraserView.setMode(EraserView.MODE_UNERASE);
                deselectEraseSubButtons();
                hideLayout(eraserLayout);
                unEraseSubButton.setSelected(true);
                if (!unEraseHintShown) {
                    new Handler().postDelayed(this::markUnEraseHintShown, 2000L);
                }
                break;
        }
    }

    public void deselectMagicSubButtons() {
        magicRemoveButton.setSelected(false);
        magicRestoreButton.setSelected(false);
    }

    /**
     * An unavailable undo is both disabled and dimmed to 0.3 alpha so it shows as inactive; redo
     * uses the same rule below.
     */
    public void updateUndoButton() {
        if (eraserView.canUndo()) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
            return;
        }
        undoButton.setEnabled(false);
        undoButton.setAlpha(0.3f);
    }

    public void deselectBrushSizes() {
        brushSize1Button.setSelected(false);
        brushSize2Button.setSelected(false);
        brushSize3Button.setSelected(false);
        brushSize4Button.setSelected(false);
    }

    /**
     * Setting the seek bar and the view together keeps them in step. Seek bar changes reach the
     * view only when a drag ends.
     */
    public void resetMagicThreshold() {
        magicSeekBar.setProgress(0);
        eraserView.setMagicThreshold(0);
    }

    public void updateRedoButton() {
        if (eraserView.canRedo()) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
            return;
        }
        redoButton.setEnabled(false);
        redoButton.setAlpha(0.3f);
    }

    public void deselectEraseSubButtons() {
        eraseSubButton.setSelected(false);
        unEraseSubButton.setSelected(false);
    }

    public void deselectToolButtons() {
        eraseButton.setSelected(false);
        magicButton.setSelected(false);
        positionButton.setSelected(false);
    }

    // Cycles the canvas background: 0 = checkerboard, 1 = white, 2 = black.
    public void setBackgroundMode(int mode) {
        // The button icon shows the next mode's look: white for mode 0, black for mode 1, the
        // checkerboard for mode 2. A mode outside 0 to 2 leaves the background unchanged but is
        // still stored.
        switch (mode) {
            case 0:
                mainLayout.setBackgroundResource(R.drawable.transparent_background);
                colorButton.setImageResource(R.drawable.white_drawable);
                break;
            case 1:
                mainLayout.setBackgroundColor(Color.WHITE);
                colorButton.setImageResource(R.drawable.black_drawable);
                break;
            case 2:
                mainLayout.setBackgroundColor(Color.BLACK);
                colorButton.setImageResource(R.drawable.transparent_drawable);
                break;
        }
        colorMode = mode;
    }

    public void showTutorial() {
        // Builds three showcase steps in this order: magic tool, manual eraser, position tool.
        // Each has an upper-cased title, a description and its own key string.
        ArrayList<SequenceShowCase> sequenceShowCases = new ArrayList<>();

        sequenceShowCases.add(new SequenceShowCase(magicButton, StringResolver.getString(R.string.autoEraser).toUpperCase(), StringResolver.getString(R.string.autoEraser_des), "autoEraser"));
        sequenceShowCases.add(new SequenceShowCase(eraseButton, StringResolver.getString(R.string.manualEraser).toUpperCase(), StringResolver.getString(R.string.manualEraser_des), "manualEraser"));
        sequenceShowCases.add(new SequenceShowCase(positionButton, StringResolver.getString(R.string.positionEraser).toUpperCase(), StringResolver.getString(R.string.positionEraser_des), "positionEraser"));

        // The list and the key "eraserShowCases" go to ActivityHelper.showTutorialOnce.
        ActivityHelper.showTutorialOnce(this, sequenceShowCases, "eraserShowCases");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_eraser);
        getContentResolver();
        Intent intent = getIntent();
        this.mainLayout = findViewById(R.id.main_rel);
        this.loadingLayout = findViewById(R.id.contentLoading);
        // With no "path" extra, nothing is loaded, so displayBitmap and initViews never run and
        // the buttons get no listeners.
        final String path = intent.getStringExtra("path");
        isSticker = intent.getBooleanExtra("isSticker", false);
        if (path != null) {
            // Remote images and local files use different cache settings.
            if (!path.contains("http") || path.contains("stickerImage")) {
                // A path without "http", or any path containing "stickerImage", skips both the
                // disk and memory caches. Other paths cache on disk and in memory; for example, a
                // remote URL containing "stickerImage" still uses NONE.
                cacheStrategy = DiskCacheStrategy.NONE;
                this.skipMemoryCache = true;
            } else {
                cacheStrategy = DiskCacheStrategy.ALL;
                this.skipMemoryCache = false;
            }

            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap().skipMemoryCache(skipMemoryCache);
            // A CustomTarget receives the decoded bitmap directly instead of binding it to an
            // ImageView.
            requestBuilder.diskCacheStrategy(cacheStrategy).load(path).into(new CustomTarget<Bitmap>() {
                // The order is required: displayBitmap creates eraserView, which initViews uses
                // for redo state and for the erase button click it performs at the end.
                private void applyLoadedBitmap() {
                    EraserActivity activity = EraserActivity.this;
                    activity.displayBitmap(activity.loadedBitmap);
                    EraserActivity.this.initViews();
                    EraserActivity.this.showTutorial();
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    loadedBitmap = resource;
                    // The bitmap is stored first, then the view setup runs in a later main-thread
                    // message posted on mainLayout.
                    mainLayout.post(() -> applyLoadedBitmap());
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run after displayBitmap. It looks up each control, registers this activity as the click
     * listener, sets the magic seek bar and finally simulates an erase tap to set up the first
     * state.
     */
    public void initViews() {
        this.preferenceStore = new PreferenceStore(getApplicationContext());
        this.progressDialog = new LoadingDialog(this.getApplicationContext(), this);
        this.eraseButton = findViewById(R.id.eraseButton);
        this.eraseButton.setOnClickListener(this);
        this.magicButton = findViewById(R.id.magicButton);
        this.magicButton.setOnClickListener(this);
        this.positionButton = findViewById(R.id.positionButton);
        this.positionButton.setOnClickListener(this);
        this.eraseSubButton = findViewById(R.id.erase_sub_button);
        this.eraseSubButton.setOnClickListener(this);
        this.unEraseSubButton = findViewById(R.id.unerase_sub_button);
        this.unEraseSubButton.setOnClickListener(this);
        this.brushSize1Button = findViewById(R.id.brush_size_1_button);
        this.brushSize1Button.setOnClickListener(this);
        this.brushSize2Button = findViewById(R.id.brush_size_2_button);
        this.brushSize2Button.setOnClickListener(this);
        this.brushSize3Button = findViewById(R.id.brush_size_3_button);
        this.brushSize3Button.setOnClickListener(this);
        this.brushSize4Button = findViewById(R.id.brush_size_4_button);
        this.brushSize4Button.setOnClickListener(this);
        this.magicSeekBar = findViewById(R.id.magic_seekbar);
        // The seek bar starts at 15, but the view's threshold is not set here; choosing the magic
        // tool resets both to 0.
        this.magicSeekBar.setProgress(15);
        this.magicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The threshold reaches the view only when the drag ends, and the removal or
                // restoration runs once per release instead of on every progress change.
                eraserView.setMagicThreshold(seekBar.getProgress());
                if (eraserView.getMode() == EraserView.MODE_MAGIC_REMOVE) {
                    eraserView.removeBackground();
                    ToastUtils.showShort(StringResolver.getString(R.string.Removing_Background));
                } else if (eraserView.getMode() == EraserView.MODE_MAGIC_RESTORE) {
                    eraserView.restoreBackground();
                    ToastUtils.showShort(StringResolver.getString(R.string.Restoring_Background));
                }
                // The refresh runs after either branch and also when the current mode is neither
                // magic mode.
                eraserView.refresh();
            }
        });
        this.magicRemoveButton = findViewById(R.id.magic_remove_button);
        this.magicRemoveButton.setOnClickListener(this);
        this.magicRestoreButton = findViewById(R.id.magic_restore_button);
        this.magicRestoreButton.setOnClickListener(this);
        this.nextButton = findViewById(R.id.nextButton);
        this.nextButton.setOnClickListener(this);

        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        this.undoButton = findViewById(R.id.undoButton);
        this.undoButton.setOnClickListener(this);
        this.redoButton = findViewById(R.id.redoButton);
        this.redoButton.setOnClickListener(this);
        // Only redo is refreshed here; undo is refreshed when performClick below goes through
        // onClick.
        this.updateRedoButton();

        this.eraserLayout = findViewById(R.id.eraser_layout);
        this.magicWandLayout = findViewById(R.id.magicWand_layout);
        // performClick runs the erase case of onClick. That case deselects all tools and selects
        // erase again, sets erase mode, selects the erase sub-button and toggles eraserLayout, so
        // the layout's initial visibility decides whether the panel opens.
        this.eraseButton.setSelected(true);
        this.colorButton = findViewById(R.id.colorButton);
        this.colorButton.setOnClickListener(this);
        this.eraseButton.performClick();
    }

    private void hideLayout(LinearLayout linearLayout) {
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Fits the bitmap to the screen by comparing height/width ratios. Example on a 1080x1920
     * screen (aspect 1.78): a 1000x1000 image (aspect 1.0) fills the width and becomes 1080x1080.
     * A 1000x3000 image (aspect 3.0) fills the height and becomes 640x1920. The int casts
     * truncate.
     */
    private void displayBitmap(Bitmap bitmap) {

        this.screenDensity = (double) getResources().getDisplayMetrics().density;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        double d = (double) this.screenWidth;
        double d2 = (double) this.screenHeight;
        Double.isNaN(d2);
        Double.isNaN(d);
        this.screenAspect = d2 / d;
        double height = (double) bitmap.getHeight();
        double width = (double) bitmap.getWidth();
        Double.isNaN(height);
        Double.isNaN(width);
        this.bitmapAspect = height / width;
        double d3;
        if (this.bitmapAspect < this.screenAspect) {
            d = (double) this.screenWidth;
            height = (double) bitmap.getHeight();
            width = (double) bitmap.getWidth();
            Double.isNaN(height);
            Double.isNaN(width);
            d2 = height / width;
            this.bitmapWidth = this.screenWidth;
            Double.isNaN(d);
            this.bitmapHeight = (int) (d * d2);
        } else {
            d2 = (double) this.screenHeight;
            width = (double) bitmap.getWidth();
            height = (double) bitmap.getHeight();
            Double.isNaN(width);
            Double.isNaN(height);
            d3 = width / height;
            this.bitmapHeight = this.screenHeight;
            Double.isNaN(d2);
            this.bitmapWidth = (int) (d2 * d3);
        }
        // The last argument (false) turns off filtering, so scaling picks nearest pixels without
        // smoothing.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, this.bitmapWidth, this.bitmapHeight, false);
        // EraserView receives the fitted bitmap and its size, plus the screen size.
        this.eraserView = new EraserView(this, createScaledBitmap, this.bitmapWidth, this.bitmapHeight, this.screenWidth, this.screenHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.bitmapWidth, this.bitmapHeight);
        // Clears each positioning rule with 0, then centers the view in the parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.END_OF);
        this.eraserView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.eraserView.setAdjustViewBounds(true);
        // Pivot at the top-left corner, so any scaling of the view is measured from that corner.
        this.eraserView.setPivotX(0.0f);
        this.eraserView.setPivotY(0.0f);
        this.eraserView.setLayoutParams(layoutParams);
        this.mainLayout.addView(this.eraserView);
        // The starting offset of 60 matches brush size 2, though no size button is selected yet.
        this.eraserView.setEraseOffset(60);
        // Hiding the loading overlay marks the image as ready for editing.
        this.loadingLayout.setVisibility(View.INVISIBLE);
    }

    private void exportImage() {

        // The dialog is shown only if it is not already showing.
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show("Loading...");
        }
        // saveBitmapToFile runs on the io scheduler, and the result is handled on the main thread.
        Single.<String>create(emitter -> saveBitmapToFile(emitter)).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSuccess(String filePath) {
                // The dialog is dismissed only for a non-null path; an empty path then takes no
                // further step.
                if (filePath != null) {

                    if (EraserActivity.this.progressDialog != null && EraserActivity.this.progressDialog.isShowing()) {
                        EraserActivity.this.progressDialog.dismiss();
                    }
                    if (!filePath.isEmpty()) {
                        // Sticker exports add the path to the stored list, return it as the
                        // "removedImage" extra with RESULT_OK and finish. Other exports open
                        // CustomCreator with the path and type "retrowave" and keep this activity
                        // open.
                        if (isSticker) {
                            addToStickers(filePath);
                            Intent i = new Intent();
                            i.putExtra("removedImage", filePath);
                            EraserActivity.this.setResult(RESULT_OK, i);
                            EraserActivity.this.finish();
                        } else {
                            Intent intent = new Intent(EraserActivity.this, CustomCreator.class);
                            intent.putExtra("path", filePath);
                            intent.putExtra("type", "retrowave");
                            EraserActivity.this.startActivity(intent);
                        }

                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged with a fixed message and the dialog is closed; the user
                // sees no message.
                Log.e("VAPORGRAM", "saveImage throw error");
                if (EraserActivity.this.progressDialog != null && EraserActivity.this.progressDialog.isShowing()) {
                    EraserActivity.this.progressDialog.dismiss();
                }
            }
        });
    }

    private void addToStickers(String filePath) {

        // The stored list is copied, the new path appended and the list written back under the
        // same key; an existing equal path is not checked.
        ArrayList<String> stickers = this.preferenceStore.getStringList("MYSTICKER");
        ArrayList<String> updatedStickers = new ArrayList<>(stickers);
        updatedStickers.add(filePath);
        preferenceStore.putStringList("MYSTICKER", updatedStickers);

    }

    /**
     * Runs on the io thread: it takes the view's result bitmap, writes it into the "removedImage"
     * cache directory and emits the path. Any exception goes to onError.
     */
    private void saveBitmapToFile(Emitter<String> emitter) {
        try {
            // The millisecond timestamp in the name keeps successive exports from overwriting each
            // other.
            String fileName = "removedImage" + System.currentTimeMillis() + ".png";
            Bitmap resultBitmap = this.eraserView.getResultBitmap();
            File file = CacheFiles.getCacheFile("removedImage");
            // The write goes ahead only when the directory already exists or mkdirs creates it.
            if (!file.exists() ? file.mkdirs() : true) {
                file = new File(file, fileName);
                // savedPath is set before the write. A failed write is printed and reported as an
                // error, so no path is passed on for an absent or incomplete file.
                this.savedPath = file.getAbsolutePath();
                try {
                    OutputStream outputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 does not affect the output.
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrowing sends the write failure to the outer catch, which reports it
                    // through emitter.onError.
                    throw e;
                }
            }
            emitter.onSuccess(this.savedPath);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

}

/*
 * Lets the user cut away parts of a photo and export the result as a PNG. onCreate reads a file
 * path from the "imagepath" extra and decodes it, shrunk to roughly 1024 px per side and turned
 * upright. setupCanvas scales the bitmap to fit between the top and bottom bars and hands it to an
 * EraseView, which holds the editing state, undo history and result. The buttons switch that view
 * between erase, unerase, magic remove/restore and position modes, set brush offsets, mirror,
 * undo/redo and cycle the backdrop colour. The next button runs ExportImageTask, which writes the
 * result to the app's external cache folder and opens RetrowavePhotoMaker with the saved path.
 * setupCanvas must run before initViews, because initViews already queries eraseView for its redo
 * state.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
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

import d.a.a.a.g_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities.RetrowavePhotoMaker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Eraser.view.EraseView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.showcase.DialogFactory;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.showcase.ShowcaseBuilder;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.showcase.ShowcaseConfig;

/**
 * Acts as the single click listener for every button registered in initViews, so all button
 * behaviour is routed through onClick; editing state lives inside eraseView, while these fields
 * only track layout sizes, panel visibility and hint flags.
 */
public class EraserActivity extends Activity implements View.OnClickListener {

    RelativeLayout mainLayout;
    private Intent intent;
    private Bitmap originalBitmap;

    ImageView magicButton;
    ImageView eraseButton;
    ImageView mirrorButton;
    ImageView positionButton;

    SeekBar magicSeekBar;

    ImageView brushSize1Button;
    ImageView brushSize2Button;
    ImageView brushSize3Button;
    ImageView brushSize4Button;

    ImageView eraseSubButton;
    ImageView unEraseSubButton;
    ImageView magicRemoveButton;
    ImageView magicRestoreButton;

    LinearLayout magicWandLayout;
    LinearLayout eraserLayout;

    /**
     * Display density, used to turn the fixed 110 dp and 60 dp bar heights into pixels.
     */
    double density;

    int topBarHeight;
    int bottomBarHeight;

    /**
     * Size the image is resized to before it reaches EraseView; by construction it always fits
     * within screenWidth by availableHeight.
     */
    int scaledWidth;
    int scaledHeight;


    /**
     * Backdrop mode cycled by the colour button: 0 is the transparency pattern, 1 is white, 2 is
     * black.
     */
    int colorMode = 0;

    int screenWidth;
    int availableHeight;

    /**
     * Both ratios are height divided by width: aspectRatio is for the free canvas area and
     * bitmapAspectRatio for the loaded image; setupCanvas compares them to decide which side fills
     * the canvas.
     */
    double aspectRatio;
    double bitmapAspectRatio;
    private String imagePath;
    private ContentResolver contentResolver;

    EraseView eraseView;
    private Dialog exitDialog;
    private Dialog processingDialog;
    /**
     * Absolute path of the PNG written by the export task, set back to null when the write fails.
     */
    private String savedPath;

    /**
     * Each flag turns true 2 seconds after its tool is first chosen; only magicHintShown is read
     * outside its own check, where it decides whether choosing the magic tool again resets the
     * brush offset.
     */
    boolean eraseHintShown = false;
    boolean magicHintShown = false;
    boolean restoreHintShown = false;
    boolean unEraseHintShown = false;

    ImageView backButton;
    ImageView undoButton;
    ImageView redoButton;
    ImageView colorButton;

    /**
     * Builds the transform that turns the stored pixels upright, based on the orientation value
     * read from the file at imagePath.
     */
    private Matrix getOrientationMatrix(String imagePath) {
        Matrix matrix = new Matrix();
        try {
            a.i.a.a_2 exif = new a.i.a.a_2(imagePath);
            // The value is read with a default of 1, so a file without the tag falls into the
            // identity case.
            int orientation = exif.a("Orientation", 1);

            // EXIF orientation values
            switch (orientation) {
                case 1:
                    // Normal, do nothing
                    break;
                case 6:
                    // Rotate 90
                    matrix.setRotate(90);
                    break;
                case 3:
                    // Rotate 180
                    matrix.setRotate(180);
                    break;
                case 8:
                    // Rotate 270
                    matrix.setRotate(-90);
                    break;
                case 2:
                    // Flip horizontal
                    matrix.setScale(-1, 1);
                    break;
                case 4:
                    // Flip vertical
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case 5:
                    // Transpose
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case 7:
                    // Transverse
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                default:
                    // Handle other values (including UNDEFINED and any other unknown values)
                    break;
            }
        } catch (IOException e) {
            // If reading fails, the matrix stays the identity and the image is used exactly as
            // stored.
            e.printStackTrace();
        }
        return matrix;
    }

    /**
     * Builds a confirmation dialog from the shared bottomdialog layout, hiding nothing and
     * labelling its two buttons YES and NO.
     */
    private void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setCancelable(true);
        exitDialog.setContentView(R.layout.bottomdialog);

        ImageView progress = exitDialog.findViewById(R.id.progress);
        LinearLayout buttons = exitDialog.findViewById(R.id.buttons);

        buttons.setVisibility(View.VISIBLE);

        ((TextView) exitDialog.findViewById(R.id.text)).setText("Are you sure you want to exit?");

        ImageButton closeButton = exitDialog.findViewById(R.id.close);
        closeButton.setOnClickListener(v -> exitDialog.dismiss());

        // The layout's "share" and "delete" buttons are reused here and only relabelled, so their
        // ids do not describe their role in this dialog.
        Button saveButton = exitDialog.findViewById(R.id.share);
        saveButton.setText("YES");
        Button discardButton = exitDialog.findViewById(R.id.delete);

        saveButton.setOnClickListener(v -> {
            exitDialog.dismiss();
            // Closes the editor without saving, so any edits are discarded.
            finish();

        });


        discardButton.setText("NO");
        discardButton.setOnClickListener(v -> exitDialog.dismiss());
        exitDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming context is passed through g_2.a, and the returned context is the one
        // attached to this activity.
        super.attachBaseContext(g_2.a(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_eraser);

        // Must be set before loadBitmap, which opens the image through this resolver.
        contentResolver = getContentResolver();

        intent = getIntent();

        mainLayout = findViewById(R.id.mainLayout);
        imagePath = intent.getStringExtra("imagepath");

        // loadBitmap returns null on any failure; the fallback then decodes the file at full size
        // with no orientation correction.
        originalBitmap = loadBitmap(imagePath);

        if (originalBitmap != null) {
            setupCanvas(originalBitmap);
        } else {
            originalBitmap = BitmapFactory.decodeFile(imagePath);
            setupCanvas(originalBitmap);
        }

        // Runs after setupCanvas because the views it wires up call into eraseView right away.
        initViews();
        showRemoveBackgroundTutorial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialogs here keeps their windows from staying attached to a destroyed
        // activity.
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    /**
     * Wraps a plain path as a file Uri so it can be opened through the ContentResolver.
     */
    private Uri toUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Example: on a 1080x2340 screen at density 3, the bars take 330 and 180 px, leaving 1830 px,
     * and aspectRatio is about 1.69. A 750x500 image (ratio 0.67) fills the width as 1080x720,
     * while a 500x1000 image (ratio 2.0) fills the height as 915x1830.
     */
    private void setupCanvas(Bitmap originalBitmap) {
        // Calculate available height and scale ratio
        density = getResources().getDisplayMetrics().density;
        topBarHeight = (int) (110 * density);
        bottomBarHeight = (int) (60 * density);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Area left for the canvas between the two fixed bars.
        availableHeight = screenHeight - topBarHeight - bottomBarHeight;
        aspectRatio = (availableHeight / ((double) screenWidth));
        bitmapAspectRatio = ((double) originalBitmap.getHeight()) / ((double) originalBitmap.getWidth());


        if (bitmapAspectRatio < aspectRatio) {
            scaledWidth = screenWidth;
            scaledHeight = (int) (scaledWidth * (((double) originalBitmap.getHeight()) / ((double) originalBitmap.getWidth())));
        } else {
            scaledHeight = availableHeight;
            scaledWidth = (int) (scaledHeight * (((double) originalBitmap.getWidth()) / ((double) originalBitmap.getHeight())));
        }

        // This reassigns the parameter only; the originalBitmap field still holds the unscaled
        // decoded image.
        originalBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, false);

        // The view receives both the image size and the full canvas size, and it is laid out at
        // the full canvas size so the image can sit inside a larger area.
        eraseView = new EraseView(this, originalBitmap, scaledWidth, scaledHeight,screenWidth,availableHeight);
        eraseView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, availableHeight));
        mainLayout.addView(eraseView);
        // Starts at 100, the same offset the largest brush button sets.
        eraseView.setEraseOffset(100);
    }

    /**
     * Looks up each control, registers this activity as its click listener and sets the starting
     * selection and redo state.
     */
    public void initViews() {
        DialogFactory.DialogFactoryBuilder builder = new DialogFactory.DialogFactoryBuilder(this);
        builder.setTextColor(Color.WHITE);
        builder.setBackgroundColor(getResources().getColor(R.color.transparent_black));
        builder.setCancelable(true);

        eraseButton = findViewById(R.id.eraseButton);
        eraseButton.setOnClickListener(this);

        magicButton = findViewById(R.id.magicButton);
        magicButton.setOnClickListener(this);

        mirrorButton = findViewById(R.id.mirrorButton);
        mirrorButton.setOnClickListener(this);

        positionButton = findViewById(R.id.positionButton);
        positionButton.setOnClickListener(this);

        eraseSubButton = findViewById(R.id.erase_sub_button);
        eraseSubButton.setOnClickListener(this);

        unEraseSubButton = findViewById(R.id.unerase_sub_button);
        unEraseSubButton.setOnClickListener(this);

        brushSize1Button = findViewById(R.id.brush_size_1_button);
        brushSize1Button.setOnClickListener(this);

        brushSize2Button = findViewById(R.id.brush_size_2_button);
        brushSize2Button.setOnClickListener(this);

        brushSize3Button = findViewById(R.id.brush_size_3_button);
        brushSize3Button.setOnClickListener(this);

        brushSize4Button = findViewById(R.id.brush_size_4_button);
        brushSize4Button.setOnClickListener(this);

        magicSeekBar = findViewById(R.id.magic_seekbar);
        // This starting value is replaced by 0 whenever a magic tool is selected, through
        // resetMagicThreshold.
        magicSeekBar.setProgress(15);
        magicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The threshold is only applied when the finger is lifted, not while dragging;
                // outside the two magic modes the value is stored but nothing is applied.
                eraseView.setMagicThreshold(seekBar.getProgress());

                if (eraseView.getMode() == EraseView.MODE_MAGIC_REMOVE) {
                    eraseView.applyMagicRemove();
                    Toast.makeText(EraserActivity.this, "Removing Background ...", Toast.LENGTH_SHORT).show();
                } else if (eraseView.getMode() == EraseView.MODE_MAGIC_RESTORE) {
                    eraseView.applyMagicRestore();
                    Toast.makeText(EraserActivity.this, "Restoring Background ...", Toast.LENGTH_SHORT).show();

                }
                // Redraws the view so the result of the magic pass becomes visible.
                eraseView.refresh();
            }

        });

        magicRemoveButton = findViewById(R.id.magic_remove_button);
        magicRemoveButton.setOnClickListener(this);

        magicRestoreButton = findViewById(R.id.magic_restore_button);
        magicRestoreButton.setOnClickListener(this);

        ImageView nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        undoButton = findViewById(R.id.undoButton);
        undoButton.setOnClickListener(this);

        redoButton = findViewById(R.id.redoButton);
        redoButton.setOnClickListener(this);
        // Redo starts disabled when EraseView has nothing to redo; the undo button is first
        // updated on the first click.
        updateRedoState();

        eraserLayout = findViewById(R.id.eraser_layout);
        magicWandLayout = findViewById(R.id.magicWand_layout);

        eraseButton.setSelected(true);

        colorButton = findViewById(R.id.colorButton);
        colorButton.setOnClickListener(this);

    }

    /**
     * Decodes the image in two passes: first for its size only, then with a power-of-two sample
     * size; the stream is reopened because the first pass consumes it.
     */
    private Bitmap loadBitmap(String imagePath) {
        Uri imageUri = toUri(imagePath);
        InputStream imageStream = null;
        try {

            imageStream = contentResolver.openInputStream(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // In bounds-only mode no pixels are decoded; only outWidth and outHeight are filled
            // in.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imageStream, null, options);
            if (imageStream != null) {
                imageStream.close();
            }

            // Downsample large images to at most about 1024 px per side
            int scale = 1;
            if (options.outHeight > 1024 || options.outWidth > 1024) {
                // Example: a 3000 px long side gives 1024/3000 ≈ 0.341, log base 0.5 ≈ 1.55,
                // rounded to 2, so scale 4 and a 750 px result. At 1400 px the logarithm is about
                // 0.45, which rounds to 0, so scale stays 1 and the long side stays above 1024.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(1024 / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
            }

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;

            imageStream = contentResolver.openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options2);
            if (imageStream != null) {
                imageStream.close();
            }

            if (bitmap != null) {
                // Applies the orientation matrix to the decoded size; a 90-degree case swaps the
                // sides, so 750x500 becomes 500x750.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, options2.outWidth, options2.outHeight, getOrientationMatrix(imagePath), true);
                return bitmap;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception or when decoding gives no bitmap.
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {

        // These refresh the undo and redo buttons before the clicked action runs; only the undo
        // and redo cases refresh them again afterwards.
        updateUndoState();
        updateRedoState();

        switch (v.getId()) {
            case R.id.eraseButton:

                eraseView.setMode(EraseView.MODE_ERASE);

                // Tapping the erase tool again toggles its brush panel, and the magic panel is
                // always closed.
                if (eraserLayout.getVisibility() == View.VISIBLE) {
                    eraserLayout.setVisibility(View.GONE);
                } else {
                    eraserLayout.setVisibility(View.VISIBLE);
                }

                magicWandLayout.setVisibility(View.GONE);

                clearToolSelection();
                clearEraseSelection();

                eraseSubButton.setSelected(true);
                eraseButton.setSelected(true);

                // The delayed task only sets the flag; nothing else runs when it fires.
                if (!eraseHintShown) {
                    new Handler().postDelayed((Runnable) () -> {
                        eraseHintShown = true;
                    }, 2000L);
                }

                break;
            case R.id.magicButton:

                // The magic tutorial is started on every tap of this tool.
                showMagicTutorial();

                eraseView.setMode(EraseView.MODE_MAGIC_REMOVE);

                hideLayout(eraserLayout);

                if (magicWandLayout.getVisibility() == View.VISIBLE) {
                    magicWandLayout.setVisibility(View.GONE);
                } else {
                    magicWandLayout.setVisibility(View.VISIBLE);
                }

                clearToolSelection();
                clearMagicSelection();
                // Each entry into the magic tool resets the slider and the threshold to 0.
                resetMagicThreshold();

                magicRemoveButton.setSelected(true);
                magicButton.setSelected(true);

                if (!magicHintShown) {
                    new Handler().postDelayed((Runnable) () -> {
                        magicHintShown = true;
                    }, 2000L);
                } else {
                    // Once the hint flag is set, choosing the magic tool again resets the brush
                    // offset to 100, replacing any brush size picked earlier.
                    eraseView.setEraseOffset(100);
                }
                break;

            case R.id.positionButton:

                eraseView.setMode(EraseView.MODE_POSITION);

                // The position tool hides both option panels and highlights only the position
                // button.
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);

                clearToolSelection();
                positionButton.setSelected(true);

                break;
            case R.id.mirrorButton:

                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);

                // Mirrors the image inside EraseView and leaves the current mode and button
                // highlights unchanged.
                eraseView.mirror();

                break;
            case R.id.erase_sub_button:

                // Erase mode

                eraseView.setMode(EraseView.MODE_ERASE);

                clearEraseSelection();
                hideLayout(eraserLayout);
                eraseSubButton.setSelected(true);

                break;
            case R.id.unerase_sub_button:

                // UnErase mode

                eraseView.setMode(EraseView.MODE_UNERASE);

                clearEraseSelection();
                hideLayout(eraserLayout);
                unEraseSubButton.setSelected(true);

                if (!unEraseHintShown) {
                    new Handler().postDelayed((Runnable) () -> {
                        unEraseHintShown = true;
                    }, 2000L);
                }

                break;
            case R.id.brush_size_1_button:
                // Brush Size

                clearBrushSelection();
                // The four brush buttons map to offsets 40, 60, 80 and 100; each one clears the
                // other highlights and closes the panel.
                eraseView.setEraseOffset(40);
                hideLayout(eraserLayout);
                brushSize1Button.setSelected(true);
                break;
            case R.id.brush_size_2_button:

                clearBrushSelection();
                eraseView.setEraseOffset(60);
                hideLayout(eraserLayout);
                brushSize2Button.setSelected(true);
                break;
            case R.id.brush_size_3_button:

                clearBrushSelection();
                eraseView.setEraseOffset(80);
                hideLayout(eraserLayout);
                brushSize3Button.setSelected(true);
                break;
            case R.id.brush_size_4_button:

                clearBrushSelection();
                eraseView.setEraseOffset(100);
                hideLayout(eraserLayout);
                brushSize4Button.setSelected(true);
                break;
            case R.id.magic_remove_button:
                // Magic wand

                clearMagicSelection();
                magicRemoveButton.setSelected(true);

                // Switches to removal with the threshold reset to 0; the work itself happens when
                // the slider is released.
                eraseView.setMode(EraseView.MODE_MAGIC_REMOVE);

                resetMagicThreshold();
                break;
            case R.id.magic_restore_button:

                clearMagicSelection();
                magicRestoreButton.setSelected(true);

                eraseView.setMode(EraseView.MODE_MAGIC_RESTORE);

                resetMagicThreshold();

                if (!restoreHintShown) {
                    new Handler().postDelayed((Runnable) () -> {
                        restoreHintShown = true;
                    }, 2000L);
                }

                break;
            case R.id.nextButton:
                // Get the current image
                new ExportImageTask().execute();
                break;
            case R.id.back:

                onBackPressed();

                break;
            case R.id.undoButton:

                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);

                // Undoes one step, then enables or dims both buttons according to the history that
                // remains.
                eraseView.undo();

                if (eraseView.canUndo()) {
                    undoButton.setEnabled(true);
                    undoButton.setAlpha(1f);
                } else {
                    undoButton.setEnabled(false);
                    undoButton.setAlpha(0.3f);
                }
                updateRedoState();

                break;
            case R.id.redoButton:

                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);

                // Redoes one step and refreshes both buttons, since a redo can make undo available
                // again.
                eraseView.redo();

                updateUndoState();
                updateRedoState();

                break;

            case R.id.colorButton:
                // Cycles the mode 0, 1, 2, then back to 0.
                setColorMode((colorMode + 1) % 3);
                break;

        }
    }

    /**
     * Removes the highlight from all four brush size buttons before one is chosen.
     */
    public void clearBrushSelection() {
        brushSize1Button.setSelected(false);
        brushSize2Button.setSelected(false);
        brushSize3Button.setSelected(false);
        brushSize4Button.setSelected(false);
    }

    /**
     * Removes the highlight from the four main tools so only the tool just chosen stays
     * highlighted.
     */
    public void clearToolSelection() {
        eraseButton.setSelected(false);
        magicButton.setSelected(false);
        mirrorButton.setSelected(false);
        positionButton.setSelected(false);
    }

    /**
     * Keeps the slider and the view's threshold in step at 0.
     */
    public void resetMagicThreshold() {
        magicSeekBar.setProgress(0);
        eraseView.setMagicThreshold(0);
    }

    public void clearEraseSelection() {
        eraseSubButton.setSelected(false);
        unEraseSubButton.setSelected(false);
    }

    public void clearMagicSelection() {
        magicRemoveButton.setSelected(false);
        magicRestoreButton.setSelected(false);
    }

    /**
     * Shows a two-step guide pointing at the remove button and then the slider, starting after a
     * 500 ms delay.
     */
    public void showMagicTutorial() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500L);
        // The sequence id differs from the one used by showRemoveBackgroundTutorial.
        ShowcaseBuilder sequence = new ShowcaseBuilder(this, "SHOWCASE_ID_2");
        sequence.setConfig(config);
        sequence.addItem(magicRemoveButton, "1 - Firstly select color from your image you want it to be removed, and click on this button", "GOT IT");
        sequence.addItem(magicSeekBar, "2 - After selecting the color, adjust the eraser amount", "GOT IT");
        sequence.start();
    }

    /**
     * Shows a two-step guide pointing at the magic tool and then the erase tool, started from
     * onCreate.
     */
    public void showRemoveBackgroundTutorial() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500L);
        ShowcaseBuilder sequence = new ShowcaseBuilder(this, "SHOWCASE_ID");
        sequence.setConfig(config);
        sequence.addItem(magicButton, "Guide to how use Remove BG tool\n1 - Click here to automatically remove the background", "GOT IT");
        sequence.addItem(eraseButton, "2 - Click here to manually remove the background using your finger", "GOT IT");
        sequence.start();
    }

    /**
     * An unavailable action leaves its button disabled and dimmed to 30% opacity instead of
     * hidden; updateUndoState follows the same rule.
     */
    public void updateRedoState() {
        if (eraseView.canRedo()) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
        } else {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }
    }

    public void updateUndoState() {
        if (eraseView.canUndo()) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
        } else {
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
        }
    }

    /**
     * The button icon previews the next mode: in mode 0 it shows white, which is what mode 1 uses.
     * Values outside 0 to 2 change no view but are still stored.
     */
    public void setColorMode(int mode) {
        switch (mode) {
            case 0:
                mainLayout.setBackgroundResource(R.drawable.transparentgb);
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
        this.colorMode = mode;
    }

    private void hideLayout(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * An inner task, so it reads and writes the activity's eraseView, processingDialog and
     * savedPath fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class ExportImageTask extends AsyncTask<Void, Void, String> {

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(Void... voids) {
            // Generate image name with timestamp
            String imageName = "VAPORGRAMRETRO" + System.currentTimeMillis() + ".png";

            Bitmap bitmap = eraseView.getResultBitmap();

            // Get the external storage directory
            File externalStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/maa.vaporwave_editor_glitch_vhs_trippy_pro/cache/");

            // Create a folder if it doesn't exist
            boolean success = externalStorageDir.exists() || externalStorageDir.mkdirs();
            if (success) {
                // Create a file in the folder with the image name
                File imageFile = new File(externalStorageDir, imageName);

                savedPath = imageFile.getAbsolutePath();

                // Save the image to the file
                try {
                    FileOutputStream outputStream = new FileOutputStream(imageFile);
                    // compress returns false when encoding fails, and the path is then cleared so
                    // the caller reports an error.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                        savedPath = null;
                    }
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    savedPath = null;
                }
                processingDialog.dismiss();
            }

            return savedPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processingDialog = new Dialog(EraserActivity.this);
            processingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            processingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            processingDialog.setCancelable(false);
            processingDialog.setContentView(R.layout.bottomdialog);
            ((ImageView) processingDialog.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
            ((LinearLayout) processingDialog.findViewById(R.id.buttons)).setVisibility(View.GONE);
            ((TextView) processingDialog.findViewById(R.id.text)).setText("Processing ...");
            processingDialog.show();
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);

            // Hide the loading dialog
            processingDialog.dismiss();
            // A null path means the PNG was not written, so the user stays in the editor.
            if (filePath == null) {
                Toast.makeText(EraserActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), RetrowavePhotoMaker.class);
            // The "uri" extra carries the absolute file path string, not a Uri.
            intent.putExtra("uri", filePath);
            startActivity(intent);
        }
    }
}

/*
 * Lets the user set up a GIF live wallpaper. The GIF whose URI is stored under "path" in the
 * "prefs" preferences is shown inside a wrapper view. Buttons step its zoom and playback speed
 * through fixed tables, rotate the preview in 45-degree steps and pick a background colour.
 * WallpaperHelper holds the shared settings (scale, speed, bounds, background colour, URI);
 * onCreate loads it and maps its values to table indices, and the click handlers update it.
 * Suggested colours come from a Palette built from the GIF bitmap and are listed in a horizontal
 * RecyclerView. Applying saves the helper, opens the system live wallpaper chooser for the service
 * when the wallpaper is not already active, and closes the activity.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ColorPickerDialog;

import com.blankj.utilcode.util.ToastUtils;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.GifFileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.KosiTVGifWallpaperService;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.WallpaperHelper;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import wallpaper.GifFiles;
import wallpaper.SetWallpaperTask;
import wallpaper.WallpaperState;

public class Settings extends AppCompatActivity implements ColorPickerDialog.ColorCallback {

    /**
     * Passed to SetWallpaperTask in onSetAsClick.
     */
    final AppCompatActivity activity = this;
    ColorAdapter colorAdapter;
    RecyclerView recyclerView;
    Button zoomButton;
    private GifImageView gifView;
    private LinearLayout gifWrapper;

    private WallpaperHelper wallpaperHelper;
    private ColorPickerDialog colorPickerHelper;

    private CircleImageView colorPreview;
    /**
     * zoomIndex and speedIndex start at 2, which is 1.0f in each table, and onCreate moves them to
     * the saved scale and speed. The click handlers keep them inside the array bounds.
     */
    private final float[] zoomLevels = new float[]{
            0.25f, 0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f
    };
    private final float[] speedLevels = new float[]{
            0.25f, 0.5f, 1.0f, 1.5f, 2.0f, 3.0f, 4.0f
    };
    /**
     * Preview rotation in degrees, held between 0 and 315 by onRotateClick; it only turns the
     * preview view.
     */
    int rotation = 0;
    int zoomIndex = 2;
    int speedIndex = 2;
    ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Minimum wrapper height in pixels. onCreate raises it to a third of the screen height when
     * that is larger; for example, a screen 2400 pixels tall gives 800.
     */
    private int maxHeight = 100;
    /**
     * Last colour from the picker, where 0 counts as no choice.
     */
    private int selectedColor = 0;





    /**
     * Full display size in pixels from the default display metrics, used as the target area
     * whenever WallpaperHelper recomputes bounds.
     */
    private Rect getScreenRect() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Linear scan for the index whose value is closest. Ties keep the earlier index because the
     * comparison is strict. For example, a saved speed of 1.25 is 0.25 away from both 1.0 and 1.5,
     * so index 2 (1.0) wins. Values beyond either end map to the first or last index.
     */
    private int nearestIndex(float[] levels, float value) {
        int best = 0;
        for (int i = 1; i < levels.length; i++) {
            if (Math.abs(levels[i] - value) < Math.abs(levels[best] - value)) {
                best = i;
            }
        }
        return best;
    }

    private void onColorPickerClick(View view) {
        colorPickerHelper.show();
    }

    private void onRotateClick(View view) {
        // Steps by 45 degrees and wraps at 360, so 315 goes back to 0.
        rotation += 45;
        if (rotation >= 360) rotation -= 360;
        if (gifView != null) {
            gifView.setRotation(rotation);
        }
    }

    private void onZoomOutClick(View view) {
        // At the smallest zoom the tap does nothing, which keeps the index from going below 0.
        if (zoomIndex > 0) {
            zoomIndex--;
            wallpaperHelper.scale = zoomLevels[zoomIndex];
            // Resizes the preview first, then recomputes the wallpaper bounds against the full
            // screen at the new scale.
            updateLayoutSize(gifWrapper, gifView, wallpaperHelper.scale);
            if (gifView != null) {
                Rect b = getScreenRect();
                wallpaperHelper.updateBounds(
                        wallpaperHelper.getDrawableBounds(
                                this, gifView.getDrawable()), wallpaperHelper.scale, b.width(), b.height()
                );
            }
        }
    }

    private void onZoomInClick(View view) {
        // At the largest zoom the tap does nothing, which keeps the index inside zoomLevels.
        if (zoomIndex < zoomLevels.length - 1) {
            zoomIndex++;
            wallpaperHelper.scale = zoomLevels[zoomIndex];
            updateLayoutSize(gifWrapper, gifView, wallpaperHelper.scale);
            if (gifView != null) {
                Rect b = getScreenRect();
                wallpaperHelper.updateBounds(
                        wallpaperHelper.getDrawableBounds(
                                this, gifView.getDrawable()), wallpaperHelper.scale, b.width(), b.height()
                );
            }
        }
    }

    private void onSpeedDownClick(View view) {
        // At the slowest speed the tap does nothing, which keeps the index at 0 or above.
        if (speedIndex > 0) {
            speedIndex--;
            wallpaperHelper.speed = speedLevels[speedIndex];
            if (gifView != null && gifView.getDrawable() instanceof GifDrawable) {
                // The speed is persisted under "speed" only when the preview holds a GifDrawable;
                // otherwise only the helper's in-memory value changes.
                SharedPreferences sp = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putFloat("speed", wallpaperHelper.speed);
                ed.apply();

                ((GifDrawable) gifView.getDrawable()).setSpeed(wallpaperHelper.speed);
            }
        }
    }

    private void onSpeedUpClick(View view) {
        // At the fastest speed the tap does nothing, which keeps the index inside speedLevels.
        if (speedIndex < speedLevels.length - 1) {
            speedIndex++;
            wallpaperHelper.speed = speedLevels[speedIndex];
            if (gifView != null && gifView.getDrawable() instanceof GifDrawable) {
                SharedPreferences sp = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putFloat("speed", wallpaperHelper.speed);
                ed.apply();

                ((GifDrawable) gifView.getDrawable()).setSpeed(wallpaperHelper.speed);
            }
        }
    }

    /**
     * Recomputes bounds from the current drawable and the screen size, then saves the helper. Only
     * when WallpaperState reports the live wallpaper as inactive does it ask the system chooser to
     * show this app's wallpaper service. A failure to start the chooser is only printed, and the
     * activity finishes either way.
     */
    private void onZoomItClick(View view) {
        if (gifView != null && gifView.getDrawable() != null) {
            Rect c = getScreenRect();
            wallpaperHelper.updateBounds(
                    wallpaperHelper.getDrawableBounds(
                            this, gifView.getDrawable()), wallpaperHelper.scale, c.width(), c.height()
            );
        }
        wallpaperHelper.save(this);
        if (!WallpaperState.isActive) {
            Intent intent = new Intent();

            // Set action to open live wallpaper picker
            intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");

            // Component of the live wallpaper service
            ComponentName componentName = new ComponentName(this, KosiTVGifWallpaperService.class);
            // Naming the service component makes the chooser open that wallpaper directly instead
            // of the general list.
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);

            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private void onSetAsClick(View view) {
        // Runs SetWallpaperTask on the stored GIF URI with a fixed factor of 1.0 rather than the
        // current scale.
        new SetWallpaperTask(activity, 1.0F).execute(wallpaperHelper.gifUri);
    }


    /**
     * Sizes the preview to the GIF bounds times zoom and makes the wrapper at least maxHeight
     * tall, overwriting the helper's gifBounds with the drawable's bounds. Example: with bounds
     * 400 by 300, zoom 2.0 and maxHeight 800, the image is 800 by 600 and the wrapper is 800 tall.
     * At zoom 3.0 both become 900 tall. With no drawable the wrapper falls back to maxHeight.
     */
    private void updateLayoutSize(LinearLayout wrapper, GifImageView gifImage, float zoom) {
        if (wrapper != null) {
            // The cast needs the wrapper's parent to be a LinearLayout; any other parent throws
            // here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wrapper.getLayoutParams();
            if (gifImage != null && gifImage.getDrawable() != null) {
                wallpaperHelper.gifBounds.set(wallpaperHelper.getDrawableBounds(this, gifImage.getDrawable()));
                if (wallpaperHelper.gifBounds.height() * zoom < maxHeight) {
                    params.height = 0 + maxHeight;
                } else {
                    params.height = 0
                            + (int) (wallpaperHelper.gifBounds.height() * zoom);
                }
                gifImage.getLayoutParams().width = (int) (wallpaperHelper.gifBounds.width() * zoom);
                gifImage.getLayoutParams().height = (int) (wallpaperHelper.gifBounds.height() * zoom);
                // Needed because the layout params were changed in place rather than set anew.
                gifImage.requestLayout();
            } else {
                params.height = 0 + maxHeight;
            }
        }
    }


    /**
     * Shows the URI in the preview with wrap-content width and full height, centred. The same URI
     * is then decoded as a bitmap to feed the palette.
     */
    private void setGifImage(GifImageView img, Uri res) {
        if (img != null && res != null) {
            img.setImageURI(res);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            params.gravity = Gravity.CENTER;
            img.setLayoutParams(params);
        }
        updateEmptyState(img != null);

        try {
            // An IOException while reading the bitmap is only printed, and no palette is
            // generated, so the suggested colour list stays empty.
            if (MediaStore.Images.Media.getBitmap(getContentResolver(), res) != null)

            setBitmapBackground(MediaStore.Images.Media.getBitmap(getContentResolver(), res));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void updateEmptyState(boolean hasContent) {
        findViewById(R.id.sb_Speed);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Palette generation runs asynchronously; SuggestedColorsCallback fills the list when it
     * finishes.
     */
    public void setBitmapBackground(Bitmap bitmap) {

        Palette.generateAsync(bitmap, new Settings.SuggestedColorsCallback());

    }

    @Override
    public void onColorSelected(int color) {
        selectedColor = color;
        if (selectedColor != 0) {
            wallpaperHelper.backgroundColor = selectedColor;
            colorPreview.setImageDrawable(new ColorDrawable(selectedColor));
            gifWrapper.setBackgroundColor(selectedColor);
            if (colorPickerHelper!=null && colorPickerHelper.isShowing()) colorPickerHelper.dismiss();
        } else {
            if (colorPickerHelper!=null && colorPickerHelper.isShowing()) colorPickerHelper.dismiss();
            ToastUtils.showShort(StringResolver.resolve(R.string.select_color));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 carries a colour in the "color" extra and applies it to the preview, the
        // wrapper and the helper. Request 553 copies the source GIF file to the target file and
        // shows a done toast; copy failures are only printed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle res = data.getExtras();
            if (res != null) {
                colorPreview.setImageDrawable(new ColorDrawable(res.getInt("color")));
            }
            if (res != null) {
                gifWrapper.setBackgroundColor(res.getInt("color"));
                wallpaperHelper.backgroundColor = res.getInt("color");
            }
        } else if (requestCode == 553 && resultCode == RESULT_OK) {
            try {
                GifFileUtils.copy(
                        GifFiles.getSourceFile(getApplicationContext()),
                        GifFiles.getTargetFile(getApplicationContext(), false)
                );
                ToastUtils.showShort(getString(R.string.Done));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Order matters: the helper must be loaded before the indices are derived from it, and
     * gifWrapper and maxHeight must be set before updateLayoutSize runs at the end. The preview
     * view is created in code and added to the wrapper only when the stored URI can be loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_gif_settings);

        ImageView zoomIn = this.findViewById(R.id.size_plus);
        ImageView zoomOut = this.findViewById(R.id.size_minus);
        ImageView speedDown = this.findViewById(R.id.speed_minus);
        ImageView speedUp = this.findViewById(R.id.speed_plus);
        ImageView rotateButton = this.findViewById(R.id.rotate);
        colorPreview = findViewById(R.id.imageView2);

        recyclerView = findViewById(R.id.recycle);
        // The activity is given as callback both in the constructor and through setCallback, so
        // selections reach onColorSelected.
        colorPickerHelper = new ColorPickerDialog(getApplicationContext(), this);
        colorPickerHelper.setCallback(this);

        zoomButton = findViewById(R.id.zoomit);
        TextView bgText = findViewById(R.id.bgtxt);
        TextView sbText = findViewById(R.id.sbtxt);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter shares the colors list, which the palette callback fills later.
        colorAdapter = new ColorAdapter(colors);
        recyclerView.setAdapter(colorAdapter);



        wallpaperHelper = new WallpaperHelper();
        wallpaperHelper.load(this);
        // Saved values between table entries snap to the nearest entry for the buttons. The helper
        // keeps the exact saved value until a button is pressed.
        zoomIndex = nearestIndex(zoomLevels, wallpaperHelper.scale);
        speedIndex = nearestIndex(speedLevels, wallpaperHelper.speed);

        gifWrapper = this.findViewById(R.id.gif_wrapper);



        Rect b = getScreenRect();
        maxHeight = Math.max(b.height() / 3, maxHeight);

        // Set after load(), so the background shows this gray until the user picks another colour.
        wallpaperHelper.backgroundColor = getResources().getColor(R.color.gray_windows);

        colorPreview.setOnClickListener(this::onColorPickerClick);
        zoomButton.setOnClickListener(this::onZoomItClick);

        rotateButton.setOnClickListener(this::onRotateClick);
        zoomOut.setOnClickListener(this::onZoomOutClick);
        zoomIn.setOnClickListener(this::onZoomInClick);
        speedDown.setOnClickListener(this::onSpeedDownClick);
        speedUp.setOnClickListener(this::onSpeedUpClick);
        // A missing "path" yields an empty string, which Uri.parse still turns into a Uri object;
        // canLoad then decides whether a preview is created.
        wallpaperHelper.gifUri = Uri.parse(getApplicationContext().getSharedPreferences("prefs", MODE_PRIVATE).getString("path", ""));
        if (wallpaperHelper.gifUri != null) {
            if (wallpaperHelper.canLoad(this, wallpaperHelper.gifUri)) {
                gifView = new GifImageView(this);
                this.gifWrapper.addView(gifView);
                setGifImage(gifView, wallpaperHelper.gifUri);
            }
        } else {
            updateEmptyState(gifView != null);
        }
        // Runs even without a preview, so the wrapper still gets maxHeight.
        updateLayoutSize(gifWrapper, gifView, wallpaperHelper.scale);

        Button setAs = this.findViewById(R.id.setas);
        setAs.setOnClickListener(this::onSetAsClick);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @SuppressLint("InlinedApi")
    public void setWallpaper(View view) {
        if (gifView != null && gifView.getDrawable() != null) {
            Rect c = getScreenRect();
            wallpaperHelper.updateBounds(
                    wallpaperHelper.getDrawableBounds(
                            this, gifView.getDrawable()), wallpaperHelper.scale, c.width(), c.height()
            );
        }
        wallpaperHelper.save(this);
        if (!WallpaperState.isActive) {
            Intent intent = new Intent();

            // Set action to open live wallpaper picker
            intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");

            // Component of the live wallpaper service
            ComponentName componentName = new ComponentName(this, KosiTVGifWallpaperService.class);
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);

            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }


    /**
     * Adds the swatches in a fixed order: vibrant, light vibrant, dark vibrant, muted, light
     * muted, dark muted. Any the palette did not find are skipped, so each call appends at most
     * six colours to the shared list.
     */
    class SuggestedColorsCallback implements Palette.PaletteAsyncListener {
        @Override
        public void onGenerated(Palette palette) {
            Palette.Swatch v1 = palette.getVibrantSwatch();
            Palette.Swatch v2 = palette.getLightVibrantSwatch();
            Palette.Swatch v3 = palette.getDarkVibrantSwatch();
            Palette.Swatch v4 = palette.getMutedSwatch();
            Palette.Swatch v5 = palette.getLightMutedSwatch();
            Palette.Swatch v6 = palette.getDarkMutedSwatch();

            if (v1 != null) {
                colors.add(v1.getRgb());
            }

            if (v2 != null) {
                colors.add(v2.getRgb());
            }

            if (v3 != null) {
                colors.add(v3.getRgb());
            }

            if (v4 != null) {
                colors.add(v4.getRgb());
            }

            if (v5 != null) {
                colors.add(v5.getRgb());
            }

            if (v6 != null) {
                colors.add(v6.getRgb());
            }

            // Passing the same list and setting the adapter again makes the RecyclerView redraw
            // every swatch.
            colorAdapter.setColors(colors);
            recyclerView.setAdapter(colorAdapter);


        }
    }


    /**
     * Shows each colour as a circular swatch. A tap sets the preview, the wrapper background and
     * the helper's background colour directly, without going through onColorSelected.
     */
    class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        private ArrayList<Integer> colors;

        ColorAdapter(ArrayList<Integer> colors) {
            this.colors = colors;
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, @SuppressLint("RecyclerView") final int position) {


            // position is captured at bind time, and the click listener reads the list at that
            // position.
            holder.swatch.setImageDrawable(new ColorDrawable(colors.get(position)));
            holder.swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    colorPreview.setImageDrawable(new ColorDrawable(colors.get(position)));
                    gifWrapper.setBackgroundColor(colors.get(position));
                    wallpaperHelper.backgroundColor = colors.get(position);

                }
            });


        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ColorViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.suggested_color_item, parent, false));
        }

        public void setColors(ArrayList<Integer> colors) {
            // Replaces the list reference and redraws all items.
            this.colors = colors;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {

            public CircleImageView swatch;

            ColorViewHolder(View view) {
                super(view);
                swatch = view.findViewById(R.id.suggested);

            }
        }
    }


}

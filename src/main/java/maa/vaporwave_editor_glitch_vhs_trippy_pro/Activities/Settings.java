/*
 * Lets the user adjust a GIF live wallpaper before applying it. onCreate loads the GIF whose URI
 * is stored under "path" in the "prefs" preferences into a GifImageView inside gifWrapper. It then
 * wires buttons that step zoom and speed through fixed tables, rotate the view in 45-degree steps
 * and choose a background color. Zoom, speed and background color are written to one shared
 * GifSettings instance, wallpaperHelper, which the save and apply steps later read. Background
 * colors come from a picker dialog, from a result with request code 1, or from palette swatches
 * listed in the RecyclerView. Applying saves a scaled bitmap, calls apply, opens the system live
 * wallpaper chooser unless PreviewFlags.active is set, and finishes the activity.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import d.a.a.a.g_2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.FileCopier;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.GifFileLocator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.GifSettings;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.KosiTVGifWallpaperService;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.PreviewFlags;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.WallpaperSaveTask;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uz.shift.colorpicker.LineColorPicker;

public class Settings extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));
    }



    Button zoomButton;
    private LinearLayout gifWrapper;
    /**
     * Holds the activity so the anonymous listeners can pass it to WallpaperSaveTask without
     * writing Settings.this.
     */
    final AppCompatActivity activity = this;

    /**
     * Zoom steps indexed by zoomIndex. The starting index 2 selects 1.0f, so the GIF begins at its
     * natural size, and the buttons clamp the index to the range 0 to 8.
     */
    private final float zoomLevels[] = {0.25f, 0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3f, 3.5f, 4.0f};
    /**
     * Speed steps indexed by speedIndex. Index 2 is also 1.0f, so playback starts at normal speed,
     * and the index stays within 0 to 6.
     */
    private final float speedLevels[] = {0.25f, 0.5f, 1.0f, 1.5f, 2.0f, 3f, 4.0f};

    private GifImageView gifView;
    int rotation = 0;
    private CircleImageView colorPreview;
    int zoomIndex = 2;
    int speedIndex = 2;
    private GifSettings wallpaperHelper;

    RecyclerView recyclerView;
    ColorAdapter colorAdapter;
    /**
     * Palette colors shown by colorAdapter. PaletteColorListener appends to this same list, so the
     * adapter and the listener share it.
     */
    ArrayList<Integer> colors = new ArrayList<>();

    /**
     * Lower bound for the wrapper height. onCreate raises it to a third of the screen height when
     * that is larger, for example 640 on a 1920-pixel-tall screen.
     */
    private int minHeight = 100;

    private Dialog colorDialog;
    /**
     * Zero means no color has been picked yet. It is changed only by the picker's change listener
     * and is not reset between dialogs, so a color picked earlier still counts on the next OK.
     */
    private int selectedColor = 0;

    /**
     * Builds and shows a non-cancelable color dialog, so only OK or Cancel can close it. On OK the
     * chosen color is applied to the same three targets as a palette swatch: wallpaperHelper, the
     * preview circle and the wrapper background.
     */
    public void getColorSelected() {
        colorDialog = new Dialog(Settings.this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);

        Button ok = colorDialog.findViewById(R.id.ok);
        Button cancel = colorDialog.findViewById(R.id.cancel);

        // Html.fromHtml with a flags argument exists only from API 24, so older devices use the
        // one-argument form. Both branches underline one letter of each button label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ok.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));  //for 24 api and more
            cancel.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));  //for 24 api and more
        } else {
            ok.setText(Html.fromHtml("O<u>K</u>"));//or for older api
            cancel.setText(Html.fromHtml("<u>C</u>ancel"));  //or for older api
        }

        //click ok to use the selected color
        ok.setOnClickListener(v -> {
            // Skips all work once the activity is finishing, so views of a closing activity are
            // not touched.
            if (!isFinishing()) {
                // A color value of 0, fully transparent black, counts as no selection. The dialog
                // still closes and a toast asks the user to pick a color.
                if (selectedColor != 0) {
                    wallpaperHelper.backgroundColor = selectedColor;
                    colorPreview.setImageDrawable(new ColorDrawable(selectedColor));
                    gifWrapper.setBackgroundColor(selectedColor);
                    colorDialog.dismiss();
                } else {
                    colorDialog.dismiss();
                    Toast.makeText(Settings.this, "Please Select color", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //or cancel
        cancel.setOnClickListener(v -> colorDialog.dismiss());

        LineColorPicker picker = colorDialog.findViewById(R.id.picker);
        picker.setColors(createFrame.getAccentColors(getApplicationContext()));
        // Only the picker's display starts at white. selectedColor keeps its old value until the
        // change listener fires.
        picker.setSelectedColor(Color.WHITE);

        picker.setOnColorChangedListener(c -> selectedColor = c);
        colorDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final ImageView btnBigger = findViewById(R.id.size_plus);
        final ImageView btnSmaller = findViewById(R.id.size_minus);
        final ImageView btnslow= findViewById(R.id.speed_minus);
        final ImageView btnfast = findViewById(R.id.speed_plus);
        final ImageView btnRebase = findViewById(R.id.rotate);
        colorPreview = findViewById(R.id.imageView2);
        recyclerView = findViewById(R.id.recycle);
        zoomButton = findViewById(R.id.zoomit);
        final TextView bgtxt = findViewById(R.id.bgtxt);
        final TextView sbtxt = findViewById(R.id.sbtxt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // The layout manager is switched to horizontal so the suggested colors scroll in a single
        // row.
        layoutManager.k(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter(colors);
        recyclerView.setAdapter(colorAdapter);
        wallpaperHelper = new GifSettings();
        // wallpaperHelper must be created and initialised here because the listeners, loadGif and
        // resizeGifWrapper all read its fields.
        wallpaperHelper.init(this);
        gifWrapper = findViewById(R.id.gif_wrapper);
        minHeight = Math.max(getScreenRect().height() / 3, minHeight);

        // Sets the default background color that wallpaperHelper holds until the user chooses
        // another one.
        wallpaperHelper.backgroundColor = getResources().getColor(R.color.blue_light);
        colorPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View c) {
                getColorSelected();
            }
        });

        btnRebase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rotates in 45-degree steps and wraps at 360, so 315 + 45 becomes 0. The angle is
                // stored even before a GIF view exists.
                rotation += 45;
                if (rotation >= 360)
                    rotation -= 360;
                if (gifView != null)
                    gifView.setRotation(rotation);

            }
        });

        btnSmaller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooming out stops at index 0 (0.25f). Each step resizes the preview and saves a
                // bitmap scaled by the new zoom for the current screen size.
                if (zoomIndex > 0) {
                    zoomIndex--;
                    wallpaperHelper.zoom = zoomLevels[zoomIndex];
                    resizeGifWrapper(gifWrapper, gifView, wallpaperHelper.zoom);
                    if (gifView != null) {
                        Rect r = getScreenRect();
                        wallpaperHelper.save(wallpaperHelper.toBitmap(Settings.this, gifView.getDrawable()), wallpaperHelper.zoom, r.width(), r.height());
                    }
                }
            }
        });

        btnBigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooming in stops at the last index (4.0f). Its steps match the zoom-out branch.
                if (zoomIndex < zoomLevels.length - 1) {
                    zoomIndex++;
                    wallpaperHelper.zoom = zoomLevels[zoomIndex];
                    resizeGifWrapper(gifWrapper, gifView, wallpaperHelper.zoom);
                    if (gifView != null) {
                        Rect r = getScreenRect();
                        wallpaperHelper.save(wallpaperHelper.toBitmap(Settings.this, gifView.getDrawable()), wallpaperHelper.zoom, r.width(), r.height());
                    }
                }
            }
        });

        btnslow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new speed is always stored on wallpaperHelper. It is written to prefs under
                // "speed" and passed to the drawable only when the view holds a GifDrawable.
                if (speedIndex > 0) {
                    speedIndex--;
                    wallpaperHelper.speed = speedLevels[speedIndex];
                    if (gifView != null )  {
                        if( gifView.getDrawable() instanceof GifDrawable){
                            SharedPreferences.Editor editor = getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
                            editor.putFloat("speed", wallpaperHelper.speed);
                            editor.apply();
                            ((GifDrawable) gifView.getDrawable()).a(wallpaperHelper.speed);

                        }
                    }
                }
            }
        });

        btnfast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as the slow button, but it steps up to the 4.0f limit.
                if (speedIndex < speedLevels.length - 1) {
                    speedIndex++;
                    wallpaperHelper.speed = speedLevels[speedIndex];
                    if (gifView != null )  {
                        if( gifView.getDrawable() instanceof GifDrawable){
                            SharedPreferences.Editor editor = getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
                            editor.putFloat("speed", wallpaperHelper.speed);
                            editor.apply();
                            ((GifDrawable) gifView.getDrawable()).a(wallpaperHelper.speed);

                        }
                    }
                }
            }

        });

        SharedPreferences sharedPreferences = (this.getApplicationContext()).getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The stored path defaults to an empty string. The GIF view is created and added to the
        // wrapper only when isLoadable accepts the parsed URI.
        wallpaperHelper.path = Uri.parse(sharedPreferences.getString("path", ""));
        if (wallpaperHelper.path == null)
            updateEmptyState(gifView != null);

        else {
            if (wallpaperHelper.isLoadable(this, wallpaperHelper.path)) {
                gifView = new GifImageView(Settings.this);
                gifWrapper.addView(gifView);
                loadGif(gifView, wallpaperHelper.path);

            }
        }
        // Runs after the load so the wrapper can be sized from the loaded frame. Without a
        // drawable it falls back to minHeight.
        resizeGifWrapper(gifWrapper, gifView, wallpaperHelper.zoom);
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the current frame only when a drawable is present, but apply and finish
                // run in every case.
                if (gifView != null && gifView.getDrawable() != null) {
                    Rect r = getScreenRect();
                    wallpaperHelper.save(wallpaperHelper.toBitmap(Settings.this, gifView.getDrawable()), wallpaperHelper.zoom, r.width(), r.height());
                }
                wallpaperHelper.apply(Settings.this);

                // The live wallpaper chooser, preselected to KosiTVGifWallpaperService, opens only
                // when no preview is active. A failure to start it is logged and the activity
                // still finishes.
                if (!PreviewFlags.active) {
                    Intent i = new Intent();
                    i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    i.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(Settings.this, KosiTVGifWallpaperService.class));

                    try {
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }
        });

        Button b = findViewById(R.id.setas);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs WallpaperSaveTask on the stored GIF URI with a factor of 1.0f, ignoring the
                // current zoom.
                new WallpaperSaveTask(activity, 1.0f).execute(wallpaperHelper.path);
            }

        });


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;
        // Request code 1 carries an int extra named "color". That color updates the preview
        // circle, the wrapper background and wallpaperHelper.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            extras = data.getExtras();
            if (extras != null) {
                colorPreview.setImageDrawable(new ColorDrawable(extras.getInt("color")));
            }
            gifWrapper.setBackgroundColor(extras.getInt("color"));
            wallpaperHelper.backgroundColor = extras.getInt("color");
        }
        else  if(requestCode == 553 && resultCode == RESULT_OK){
            try {
                // The file from locate(context) is copied to the one from locate(context, false).
                // "Done !" shows only if the copy succeeds, and an IOException is logged and reported.
                FileCopier.copy(GifFileLocator.locate(getApplicationContext()),
                        GifFileLocator.locate(getApplicationContext(), false));
                Toast.makeText(getApplicationContext(),"Done !",Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Copy failed",Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes explicitly after the default back handling.
        finish();
    }

    /**
     * Follows the same save, apply, chooser and finish sequence as the zoomit button. The View
     * argument is not read.
     */
    @SuppressLint("InlinedApi")
    public void setWallpaper(View v) {
        if (gifView != null && gifView.getDrawable() != null) {
            Rect r = getScreenRect();
            wallpaperHelper.save(wallpaperHelper.toBitmap(this, gifView.getDrawable()), wallpaperHelper.zoom, r.width(), r.height());
        }

        wallpaperHelper.apply(this);

        if (!PreviewFlags.active) {
            Intent i = new Intent();
            i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            i.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, KosiTVGifWallpaperService.class));

            try {
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }


    /**
     * Shows the URI in the view, centered, with content width and full parent height. It then
     * decodes the same URI as a bitmap to build the palette, and a decode IOException is only
     * logged.
     */
    private void loadGif(GifImageView gifView, Uri uri) {
        if (gifView != null && uri != null) {
            gifView.setImageURI(uri);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;

            gifView.setLayoutParams(params);
        }
        updateEmptyState(gifView != null);

        try {
            if (MediaStore.Images.Media.getBitmap(getContentResolver(), uri) != null)
                generatePalette(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the bitmap together with a new PaletteColorListener to a.n.a.b_2.a.
     */
    public void generatePalette(Bitmap bitmapSrc) {
        a.n.a.b_2.a(bitmapSrc, new PaletteColorListener());
    }

    /**
     * Sizes the GIF view to its frame size times zoom. The wrapper takes the larger of that height
     * and minHeight. For example, a 400-pixel-tall frame at zoom 1.0 gives 400, below a minHeight
     * of 640, so the wrapper is 640 tall, while zoom 2.0 gives 800.
     */
    private void resizeGifWrapper(LinearLayout gifWrapper, GifImageView gifView, float zoom) {
        if (gifWrapper != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gifWrapper
                    .getLayoutParams();
            if (gifView != null && gifView.getDrawable() != null) {
                wallpaperHelper.frameBounds.set(wallpaperHelper.toBitmap(
                        this, gifView.getDrawable()));
                if ((wallpaperHelper.frameBounds.height() * zoom) < minHeight) {
                    params.height = 0 + minHeight;
                } else {
                    params.height = 0
                            + (int) (wallpaperHelper.frameBounds.height() * zoom);
                }
                gifView.getLayoutParams().width = (int) (wallpaperHelper.frameBounds
                        .width() * zoom);
                gifView.getLayoutParams().height = (int) (wallpaperHelper.frameBounds
                        .height() * zoom);
                gifView.requestLayout();

            } else {
                params.height = 0 + minHeight;
            }

        }

    }

    /**
     * Returns a rectangle at the origin with the default display's pixel width and height. The
     * save calls use it as the target size.
     */
    private Rect getScreenRect() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    // the checks below only read the wallpaper state; their result is not used
    private void updateEmptyState(boolean visible) {
        boolean flag = visible;
        if (visible && wallpaperHelper.loaded) {
            if (wallpaperHelper.enabled)
                flag = false;
        }
        findViewById(R.id.sb_Speed);
        if (visible) {
            if (wallpaperHelper.enabled)
                flag = false;
        }

    }

    /**
     * Each callback appends the six swatch values that are not null, in a fixed order, to the
     * shared colors list. It then resets the adapter so the RecyclerView rebinds. The list is
     * never cleared, so repeated callbacks add duplicate entries.
     */
    class PaletteColorListener implements a.n.a.b_2.d_2 {

        @Override
        public void a(a.n.a.b_2 palette) {
            a.n.a.b_2.e_2 swatch = palette.g();
            a.n.a.b_2.e_2 vibrant_light = palette.c();
            a.n.a.b_2.e_2 vibrant_dark = palette.e();
            a.n.a.b_2.e_2 muted = palette.f();
            a.n.a.b_2.e_2 muted_light = palette.b();
            a.n.a.b_2.e_2 muted_dark = palette.d();

            if (swatch != null) {
                colors.add(swatch.d());
            }

            if (vibrant_light != null) {
                colors.add(vibrant_light.d());
            }
            if (vibrant_dark != null) {
                colors.add(vibrant_dark.d());
            }
            if (muted != null) {
                colors.add(muted.d());
            }
            if (muted_light != null) {
                colors.add(muted_light.d());
            }
            if (muted_dark != null) {
                colors.add(muted_dark.d());
            }

            colorAdapter.setColors(colors);
            // Setting the adapter again, on top of setColors' notifyDataSetChanged, makes the
            // RecyclerView rebind every item.
            recyclerView.setAdapter(colorAdapter);
        }
    }

    /**
     * Lists one circular swatch per color. Tapping a swatch applies its color to the same three
     * targets as the picker's OK button.
     */
    class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder>{

        private ArrayList<Integer> colors;

        ColorAdapter(ArrayList<Integer> colorList){
            colors = colorList;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.suggested_color_item, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ColorViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The click listener captures the position at bind time and reads colors.get(position)
            // when tapped. This relies on the list not shrinking, which holds because the list is
            // only appended to.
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
        public int getItemCount() {
            return colors.size();
        }

        /**
         * Replaces the list reference and refreshes every item, since no range of changes is
         * tracked.
         */
        public void setColors(ArrayList<Integer> colors){
            this.colors = colors;
            this.notifyDataSetChanged();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            // Your holder should contain a member variable
            // for any view that will be set as you render a row
            public CircleImageView swatch;

            // We also create a constructor that accepts the entire item row
            // and does the view lookups to find each subview
            ColorViewHolder(View itemView) {
                // Stores the itemView in a public final member variable that can be used
                // to access the context from any ViewHolder instance.
                super(itemView);

                // Looks up the swatch once per holder, so binding only changes its drawable and
                // click listener.
                swatch =  itemView.findViewById(R.id.suggested);
            }
        }
    }

}

/*
 * Lets the user preview the GIF named by the "path" preference and adjust its zoom, playback
 * speed, rotation and background color before it is used as a live wallpaper. onCreate loads a
 * GifWallpaperConfig and maps its stored scale and speed onto the nearest preset indices. Each
 * button handler moves an index, writes the new value into that shared config, and resizes or
 * re-speeds the preview. Background colors come from the color picker dialog, from a result with
 * request code 1, or from the palette-derived swatch list. Applying recomputes metrics against the
 * screen size, saves the config and, if the wallpaper is not already active, opens the system live
 * wallpaper chooser for KosiTVGifWallpaperService.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.w;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.views.dialogs.ColorPicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.FileCopier;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.GifLoadTask;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.GifWallpaperConfig;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.KosiTVGifWallpaperService;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.WallpaperPaths;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.WallpaperState;

import o.a.a.a.g;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements ColorPicker.ColorPickerListener so the picker created in onCreate reports choices
 * back through onColorSelected.
 */
public class Settings extends AppCompatActivity implements ColorPicker.ColorPickerListener {
    Button zoomButton;
    RecyclerView suggestedList;
        SuggestedColorAdapter suggestedAdapter;
    private CircleImageView colorPreview;
    private ColorPicker colorPicker;
    private GifImageView gifView;
    private LinearLayout gifWrapper;
    /**
     * Kept as a field so GifLoadTask can be given the activity from inside a handler.
     */
    final  AppCompatActivity activity = this;
    /**
     * Zoom presets; index 2 (1f) is the default, and zoomIndex always points into this array.
     */
    private final float[] zoomLevels = new float[]{.25f, .5f,1f, 1.5f, 2f,2.5f, 3f,  3.5f, 4f};
    /**
     * Speed presets; index 2 (1f) is the default, and speedIndex always points into this array.
     */
    private final float[]speedLevels = new float[]{.25f, .50f, 1f, 1.5f, 2f,3f, 4f};
    /**
     * Preview rotation in degrees, moved in 45-degree steps and kept in the range 0 to 315.
     */
    int rotation = 0;
    int zoomIndex = 2;
    int speedIndex = 2;
    /**
     * The same list object is handed to the adapter in onCreate, so palette colors added here are
     * what the swatch row shows.
     */
    ArrayList<Integer> colorList = new ArrayList<>();
    /**
     * Lower bound for the wrapper height; onCreate raises it to a third of the screen height when
     * that is larger.
     */
    private int minGifHeight = 100;
    private GifWallpaperConfig wallpaperConfig;
    /**
     * A value of 0 is treated as "no color chosen" by onColorSelected.
     */
    private int selectedColor = 0;

    // GET screen rectangle
    private Rect screenRect() {
        // The rectangle starts at 0,0 and spans the default display's width and height in pixels,
        // which calculateMetrics takes as the target size.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        return new Rect(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels);
    }

    /**
     * Returns the preset closest to value; because the comparison is strict, a tie keeps the lower
     * index. For example 1.2 in zoomLevels gives index 2 (distance 0.2 against 0.3), and 1.25 ties
     * between 1f and 1.5f, so index 2 is kept.
     */
    private int nearestIndex(float[] levels, float value) {
        int best = 0;
        for (int i = 1; i < levels.length; i++)
            if (Math.abs(levels[i] - value) < Math.abs(levels[best] - value))
                best = i;
        return best;
    }

    private void openColorPicker(View v)
    {
        colorPicker.open();
    }

    private void rotateGif(View view)
    {
        // Wraps past a full turn: 315 + 45 = 360 becomes 0.
        rotation += 45;

        if(rotation >= 360)
            rotation -=360;

        // gifView exists only when the stored URI passed isValidGif, so without a GIF the angle
        // still changes but nothing is drawn.
        if (gifView != null)
            gifView.setRotation(rotation);
    }
    private void zoomOut(View view)
    {
        // Does nothing at index 0, so scale never drops below 0.25.
        if(zoomIndex > 0)
        {
            zoomIndex --;
            wallpaperConfig.scale = zoomLevels[zoomIndex];
            resizeGif(gifWrapper,gifView,wallpaperConfig.scale);
            if( gifView != null){
                Rect screenDimensions = screenRect();
                // Recomputes metrics right away, so the config matches the new preview size even
                // if the user leaves without applying.
                wallpaperConfig.calculateMetrics(wallpaperConfig.measureDrawable(this,gifView.getDrawable()),wallpaperConfig.scale,screenDimensions.width(), screenDimensions.height());
            }
        }
    }

    private void zoomIn(View view)
    {
        // Does nothing at the last index, so scale never exceeds 4.
        if(zoomIndex < zoomLevels.length - 1)
        {
            zoomIndex ++;
            wallpaperConfig.scale = zoomLevels[zoomIndex];
            resizeGif(gifWrapper,gifView,wallpaperConfig.scale);
            if( gifView != null){
                Rect screenDimensions = screenRect();
                wallpaperConfig.calculateMetrics(wallpaperConfig.measureDrawable(this,gifView.getDrawable()),wallpaperConfig.scale,screenDimensions.width(), screenDimensions.height());
            }
        }
    }
    private void decreaseSpeed(View view)
    {
        if(speedIndex > 0)
        {
            speedIndex --;

            // The config speed changes even when there is no GifDrawable; only the preference
            // write and the live preview depend on it.
            wallpaperConfig.speed = speedLevels[speedIndex];
            if( gifView != null){
                if(gifView.getDrawable() instanceof GifDrawable) {
                    // The speed is written under "speed" in the private "prefs" file; apply()
                    // saves in the background.
                    SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putFloat("speed", wallpaperConfig.speed);
                    editor.apply();

                    ((GifDrawable)gifView.getDrawable()).setSpeed(wallpaperConfig.speed);
                }
            }
        }
    }

    /**
     * Mirrors decreaseSpeed, capped at the last speed preset (4x).
     */
    private void increaseSpeed(View view)
    {
        if(speedIndex < speedLevels.length - 1)
        {
            speedIndex ++;
            wallpaperConfig.speed = speedLevels[speedIndex];
            if( gifView != null){
                if(gifView.getDrawable() instanceof GifDrawable){

                    // save new speed to configuration storage
                    SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putFloat("speed",wallpaperConfig.speed);
                    editor.apply();

                    ((GifDrawable)gifView.getDrawable()).setSpeed(wallpaperConfig.speed);
                }
            }
        }
    }
    /**
     * Metrics are computed before save so the stored config holds sizes for the current scale and
     * screen.
     */
    private void applyWallpaper(View view)
    {


        if (gifView != null) {
            if (gifView.getDrawable() != null) {
                Rect screenDimensions = screenRect();
                // Calculate wallpaper metrics.
                wallpaperConfig.calculateMetrics(wallpaperConfig.measureDrawable(this, gifView.getDrawable()), wallpaperConfig.scale, screenDimensions.width(), screenDimensions.height());
            }
        }

        wallpaperConfig.save(this);


        // When the wallpaper is already active, the saved config is all that changes. If the
        // chooser cannot be launched, the error is printed and the activity still finishes.
        if (!WallpaperState.isActive) {
            Intent intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, KosiTVGifWallpaperService.class));
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Runs GifLoadTask on the config's GIF URI with a factor of 1f, independent of the preview's
     * zoom.
     */
    private void saveGifAsFile(View view)
    {
        GifLoadTask loadTask = new GifLoadTask(activity, 1f);
        loadTask.execute(wallpaperConfig.gifUri);
    }
    /**
     * Sizes the wrapper to the scaled GIF height, clamped below at minGifHeight. For example, with
     * a 1920 px screen minGifHeight is 640: a 200 px GIF at zoom 2 gives 400, so the wrapper stays
     * 640, while at zoom 4 it becomes 800.
     */
    private void resizeGif(LinearLayout layout,GifImageView gif,float zoom)
    {
        if( layout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();

            if( gif != null && gif.getDrawable() != null)
            {
               // gifRect is overwritten with the drawable's measured size on every resize, so
               // later metric calculations see the current drawable.
               wallpaperConfig.gifRect.set(wallpaperConfig.measureDrawable(this,gif.getDrawable()));
                if (wallpaperConfig.gifRect.height() * zoom < minGifHeight) {
                    layoutParams.height = minGifHeight;
                }
                else{
                    layoutParams.height = (int) (wallpaperConfig.gifRect.height() * zoom);

                }
                // The GIF view always gets the full scaled size, even when the wrapper height was
                // clamped up to the minimum.
                gif.getLayoutParams().width = (int) (wallpaperConfig.gifRect.width() *zoom);
                gif.getLayoutParams().height =(int)  (wallpaperConfig.gifRect.height() * zoom);
                gif.requestLayout();
            }
            else {
                // With no view or drawable, the wrapper still reserves the minimum height.
                layoutParams.height = minGifHeight;

            }


        }

    }
    /**
     * Shows the URI in the view with wrap-width, match-parent-height centered params; resizeGif
     * later overrides the width and height.
     */
    private void loadGif (GifImageView gif,Uri gifUri)
    {
        if(gif != null) {
            if(gifUri != null) {

                gif.setImageURI(gifUri);
                LinearLayout.LayoutParams gifLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                gifLayoutParams.gravity = Gravity.CENTER;
                gif.setLayoutParams(gifLayoutParams);
            } }
            updateSpeedBar(gif != null);
        // The URI is decoded to a bitmap to feed palette extraction; on an IOException the stack
        // trace is printed and no swatches are added.
        try {
            if(MediaStore.Images.Media.getBitmap(getContentResolver(), gifUri) != null)
                extractColors(MediaStore.Images.Media.getBitmap(getContentResolver(), gifUri));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Only looks up the speed bar; its state is left unchanged.
    private void updateSpeedBar(boolean b) {
        findViewById(R.id.sb_Speed);
    }
    public void extractColors(Bitmap bitmap) {

        // Hands the bitmap and a PaletteListener to l.m.a.b.d; the colors come back through the
        // listener's a method.
        l.m.a.b.d(bitmap, new PaletteListener());


    }

    /**
     * Appends up to six colors to colorList, skipping any null result, without clearing earlier
     * entries, then rebinds the swatch row.
     */
    class PaletteListener implements l.m.a.b.d {
        @Override
        public void a(l.m.a.b palette) {
            l.m.a.b.e vib = palette.n();
            l.m.a.b.e vibd = palette.h();
            l.m.a.b.e vibl = palette.j();
            l.m.a.b.e mut = palette.l();
            l.m.a.b.e mutd = palette.g();
            l.m.a.b.e mutl = palette.i();
            if(vib != null)
                colorList.add(vib.e());
            if(vibd != null)
            colorList.add(vibd.e());
            if(vibl != null)
            colorList.add(vibl.e());
            if(mut != null)
            colorList.add(mut.e());
            if(mutd != null)
            colorList.add(mutd.e());
            if(mutl != null)
            colorList.add(mutl.e());


            // colorList is the same list the adapter already holds; setColors calls
            // notifyDataSetChanged so all swatches redraw.
            suggestedAdapter.setColors(colorList);
            suggestedList.setAdapter(suggestedAdapter);


        }
    }
    /**
     * Each row shows one color; tapping it sets the preview circle, the wrapper background and the
     * config's backgroundColor together.
     */
    class SuggestedColorAdapter  extends RecyclerView.Adapter<SuggestedColorAdapter.SuggestedColorHolder> {
        private ArrayList<Integer> colors;

        @Override
        public void onBindViewHolder(SuggestedColorHolder suggestedHolder, @SuppressLint("RecyclerView") final int position) {

              // The click handler reads colors.get(position) when tapped, so it uses whatever list
              // the adapter holds at that moment.
              suggestedHolder.swatch.setImageDrawable(new ColorDrawable(colors.get(position)));

              suggestedHolder.swatch.setOnClickListener(new View.OnClickListener() {
                 @Override
                  public void onClick(View view) {
                       colorPreview.setImageDrawable(new ColorDrawable(colors.get(position)));

                      gifWrapper.setBackgroundColor(colors.get(position));
                      wallpaperConfig.backgroundColor = colors.get(position);
                   }
              });
           }

        /**
         * Stores the reference it is given, so later changes to that list show after a notify.
         */
        SuggestedColorAdapter(ArrayList<Integer> c) {
            this.colors = c;
         }
        @Override
         public SuggestedColorAdapter.SuggestedColorHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
                return new SuggestedColorAdapter.SuggestedColorHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.suggested_color_item, viewGroup, false));
          }
       /**
        * Replaces the list and redraws every row.
        */
       public void setColors(ArrayList<Integer> colors) {
               this.colors = colors;
               notifyDataSetChanged();
           }
           @Override
        public int getItemCount() {
                return this.colors.size();
           }

        /**
         * Holds the circular swatch view from suggested_color_item.
         */
        public class SuggestedColorHolder extends RecyclerView.ViewHolder {
             public CircleImageView swatch;

               SuggestedColorHolder(View view) {
                   super(view);
                swatch = view.findViewById(R.id.suggested);
             }
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(g.b(base));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 1 carries the chosen color under the "color" extra; when
        // there are no extras, nothing changes.
        if (requestCode == 1 && resultCode == RESULT_OK){
            Bundle b = data.getExtras();
            if(b != null )
            colorPreview.setImageDrawable(new ColorDrawable(b.getInt("color")));
            if(b != null ) {
                gifWrapper.setBackgroundColor(b.getInt("color"));
                wallpaperConfig.backgroundColor = b.getInt("color");
            }

        }
       else if (requestCode == 553 && resultCode == RESULT_OK){
            try {
                FileCopier.copy(WallpaperPaths.getSourceFile(getApplicationContext()), WallpaperPaths.getTargetFile(getApplicationContext(),false));
                ToastUtils.r(getString(R.string.Done));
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


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        setContentView(R.layout.activity_gif_settings);

        ImageView zoomInButton = findViewById(R.id.size_plus), zoomOutButton = findViewById(R.id.size_minus), sppp = findViewById(R.id.speed_minus), sssp = findViewById(R.id.speed_plus) , rotate = findViewById(R.id.rotate);

        colorPreview = findViewById(R.id.imageView2);


        suggestedList = findViewById(R.id.recycle);

        // The picker is built on the application context with this activity as its listener, then
        // attached to the activity.
        colorPicker = new ColorPicker( getApplicationContext(),this);

        colorPicker.attach(this);
        zoomButton = findViewById(R.id.zoomit);

        TextView bgtxt = findViewById(R.id.bgtxt),sbtxt = findViewById(R.id.sbtxt);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        suggestedList.setLayoutManager(linearLayoutManager);

        suggestedAdapter = new SuggestedColorAdapter(colorList);

        suggestedList.setAdapter(suggestedAdapter);

        // Initialize GIF wallpaper configuration.
        wallpaperConfig = new GifWallpaperConfig();

        wallpaperConfig.load(this);
        zoomIndex = nearestIndex(zoomLevels, wallpaperConfig.scale);
        // Snaps the stored values to presets, so zoom and speed buttons step from the closest
        // preset rather than from an arbitrary stored value.
        speedIndex = nearestIndex(speedLevels, wallpaperConfig.speed);

        gifWrapper = findViewById(R.id.gif_wrapper);
        // For example, a 1920 px tall screen gives max(640, 100) = 640.
        minGifHeight = Math.max(screenRect().height()/3,minGifHeight);


        // Overwrites any background loaded from the saved config with the gray resource color on
        // every launch.
        wallpaperConfig.backgroundColor = getResources().getColor(R.color.gray_windows);




        colorPreview.setOnClickListener(v->openColorPicker(v));

        rotate.setOnClickListener(v->rotateGif(v));
        zoomOutButton.setOnClickListener( v->zoomOut(v));
        zoomInButton.setOnClickListener(v->zoomIn(v));

        sppp.setOnClickListener(v->decreaseSpeed(v));
        sssp.setOnClickListener(v->increaseSpeed(v));

        // Load and display GIF.
        wallpaperConfig.gifUri = Uri.parse(getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("path", ""));
        if(wallpaperConfig.gifUri == null){
            updateSpeedBar( gifView != null);
        }
        else {
            // Only a GIF that passes validation gets a view; otherwise gifView stays null and the
            // rotate, zoom and speed handlers leave the preview alone.
            if(wallpaperConfig.isValidGif(this, wallpaperConfig.gifUri) ) {
                gifView = new GifImageView(this);
                gifWrapper.addView(gifView);
                loadGif  (gifView, wallpaperConfig.gifUri);
            }
        }

        // Runs even without a GIF, so the wrapper still gets the minimum height.
        resizeGif(gifWrapper,gifView,wallpaperConfig.scale );
        zoomButton.setOnClickListener(v->applyWallpaper(v));
        Button setAsButton = findViewById(R.id.setas);
        setAsButton.setOnClickListener(v1 -> saveGifAsFile(v1));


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
    public void onColorSelected(int color) {
        selectedColor = color;

        if(selectedColor != 0)
        {
            wallpaperConfig.backgroundColor = color;
            colorPreview.setImageDrawable(new ColorDrawable(selectedColor));
            gifWrapper.setBackgroundColor(selectedColor);
            if (colorPicker != null)
                if (colorPicker.isOpen())
                    colorPicker.close();
        } else
        {
            if (colorPicker != null)
                if (colorPicker.isOpen())
                    colorPicker.close();
            ToastUtils.r(w.c(R.string.select_color));
        }
    }
    /**
     * Performs the same metric, save and chooser steps as applyWallpaper, but as a public method
     * taking a View.
     */
    @SuppressLint("InlinedApi")
    public void setWallpaper(View view) {


        if (gifView != null) {
            if (gifView.getDrawable() != null) {
                Rect screenDimensions = screenRect();
                // Calculate wallpaper metrics.
                wallpaperConfig.calculateMetrics(wallpaperConfig.measureDrawable(this, gifView.getDrawable()), wallpaperConfig.scale, screenDimensions.width(), screenDimensions.height());
            }
        }

        wallpaperConfig.save(this);


        if (!WallpaperState.isActive) {
            Intent intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, KosiTVGifWallpaperService.class));
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();

    }
}

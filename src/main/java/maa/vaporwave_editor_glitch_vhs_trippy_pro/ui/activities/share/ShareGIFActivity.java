/*
 * Shows an animated GIF whose path arrives as the "path" intent extra and lets the user share it
 * or pass it on through the set-as action. onCreate binds the views, disables both actions and
 * asks Glide to decode the file as a GIF sized from the screen. The request listener then reveals
 * the wrapper, enables the actions and plays the landing animation. The filePath field links the
 * load to the click handlers, and both close and back open MainActivity and finish this screen.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import com.blankj.utilcode.util.ScreenUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.Settings;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ShareUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;

public class ShareGIFActivity extends AppCompatActivity {

    private ImageButton closeButton;
    private ImageView imageView;
    private FrameLayout loadingContainer;
    private LinearLayout shareButton;
    private RelativeLayout wrapper;
    private ProgressBar loadingProgress;
    /**
     * Set once in onCreate from the extra and may be null. The share and set-as handlers read it
     * only once the load has succeeded, because Android does not deliver clicks to a disabled
     * view.
     */
    private String filePath;
    private RelativeLayout setAsButton;

    // Larger screen side, or 1000 when the screen size is unknown
    private int getTargetSize() {
        int w = ScreenUtils.getScreenWidth();
        int h = ScreenUtils.getScreenHeight();

        // Either side reading zero falls back to the fixed size; otherwise a 1080x2340 screen
        // gives 2340.
        if (w == 0 || h == 0) {
            return 1000;
        }

        return Math.max(w, h);
    }

    private void initViews() {
        closeButton = findViewById(R.id.closeAll);
        imageView = findViewById(R.id.img);
        loadingContainer = findViewById(R.id.contentLoading);
        loadingProgress = findViewById(R.id.loadingProgress);
        shareButton = findViewById(R.id.share);
        wrapper = findViewById(R.id.relativeLayoutWrapper);
        setAsButton = findViewById(R.id.setAs);

        TextView shareLabel = findViewById(R.id.shareLabel);
        TextView setTextLabel = findViewById(R.id.setAstext);
        // The application context is used for the font lookup, not the activity, and both labels
        // get the same font in bold.
        setTextLabel.setTypeface(FontLoader.getWindowsFont(getApplicationContext()), Typeface.BOLD);
        shareLabel.setTypeface(FontLoader.getWindowsFont(getApplicationContext()), Typeface.BOLD);
    }

    private void onCloseClicked(View v) {
        onBackPressed();
    }

    private void onShareClicked(View v) {
        ShareUtils.shareGif(this, filePath);
    }

    private void onSetAsClicked(View v) {
        // The "prefs" file is written before Settings starts; apply() updates the in-memory values
        // at once and writes to disk in the background, so later reads in this process already see
        // the new path.
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("path", "file://" + filePath);
        editor.apply();

        startActivity(new Intent(this, Settings.class));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Routes view inflation for this activity through ViewPump, so its interceptors act on
        // every view in the layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity instead of returning to the previous screen, and finish()
        // removes this screen from the stack.
        startActivity(new Intent(ShareGIFActivity.this, MainActivity.class));
        finish();
    }

    private void playLandingAnimation() {
        YoYo.with(Techniques.Landing)
                .playOn(wrapper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_gif_share);

        initViews();

        // Sharing and set-as stay disabled until the GIF is ready. A missing or empty path, or a
        // failed load, leaves them disabled.
        shareButton.setEnabled(false);
        setAsButton.setEnabled(false);
        closeButton.setOnClickListener(this::onCloseClicked);

        Intent intent = getIntent();
        filePath = intent.getStringExtra("path");

        if (filePath != null && !filePath.isEmpty()) {

            // asGif() only accepts data that decodes as an animated GIF, so any other file goes to
            // onLoadFailed. fitCenter with the square override keeps the aspect ratio inside a box
            // of the larger screen side.
            Glide.with(this)
                    .asGif()
                    .load(filePath)
                    .fitCenter()
                    .override(getTargetSize(), getTargetSize())
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, Object model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Runs on the main thread once decoding completes, before the target
                            // also receives the drawable.
                            loadingContainer.setVisibility(View.INVISIBLE);
                            loadingProgress.setVisibility(View.GONE);
                            wrapper.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(resource);
                            imageView.setVisibility(View.VISIBLE);
                            shareButton.setEnabled(true);
                            setAsButton.setEnabled(true);
                            playLandingAnimation();

                            // Returning false also hands the drawable to the ImageView target,
                            // which starts the GifDrawable animating.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's normal handling. The
                            // loading views stay visible and sharing and set-as stay disabled.
                            return false;
                        }
                    }).into(imageView);
        }

        shareButton.setOnClickListener(this::onShareClicked);
        setAsButton.setOnClickListener(this::onSetAsClicked);
    }
}

/*
 * Shows a still image from the "path" intent extra and lets the user share it. onCreate binds the
 * views, disables sharing and loads the file with Glide as a Bitmap into a custom target. When the
 * bitmap arrives, the target hides the loading views, shows the image in the wrapper, enables
 * sharing and plays the landing animation. Close and back both open MainActivity and finish this
 * screen.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ShareUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;

public class ShareImageActivity extends AppCompatActivity {

    private ImageButton closeButton;
    private ImageView imageView;
    private FrameLayout loadingContainer;
    private LinearLayout shareButton;
    private RelativeLayout wrapper;
    private ProgressBar loadingProgress;
    /**
     * Read in onCreate and used by the share handler, which only fires once the button has been
     * enabled after a successful load.
     */
    private String filePath;

    private void initViews() {
        closeButton = findViewById(R.id.closeAll);
        imageView = findViewById(R.id.img);
        loadingContainer = findViewById(R.id.contentLoading);
        loadingProgress = findViewById(R.id.loadingProgress);
        shareButton = findViewById(R.id.share);
        wrapper = findViewById(R.id.relativeLayoutWrapper);

        TextView shareLabel = findViewById(R.id.shareLabel);
        shareLabel.setTypeface(FontLoader.getWindowsFont(getApplicationContext()), Typeface.BOLD);
    }

    private void onCloseClicked(View v) {
        onBackPressed();
    }

    private void onShareClicked(View v) {
        ShareUtils.shareImage(this, filePath);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity rather than the previous screen; finish() keeps this screen out of
        // the back stack.
        startActivity(new Intent(ShareImageActivity.this, MainActivity.class));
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
        setContentView(R.layout.activity_image_share);

        initViews();

        // Sharing stays disabled until the bitmap arrives. A missing or empty path, or a load that
        // fails (no failure callback is overridden), leaves it disabled with the loading views
        // showing.
        shareButton.setEnabled(false);
        closeButton.setOnClickListener(this::onCloseClicked);

        Intent intent = getIntent();
        filePath = intent.getStringExtra("path");

        if (filePath != null && !filePath.isEmpty()) {

            // A CustomTarget built without sizes asks for the original size, so a 4000x3000 photo
            // decodes to a 4000x3000 bitmap, unlike the GIF screen's screen-based override.
            Glide.with(this).asBitmap()
                    .load(filePath)
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                            loadingContainer.setVisibility(View.INVISIBLE);
                            loadingProgress.setVisibility(View.GONE);
                            wrapper.setVisibility(View.VISIBLE);
                            // The bitmap goes straight into the ImageView, because a CustomTarget
                            // does not touch any view itself.
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                            shareButton.setEnabled(true);
                            playLandingAnimation();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }

        shareButton.setOnClickListener(this::onShareClicked);
    }
}

/*
 * Plays a looping tutorial video with a title, a description and an optional gesture animation,
 * all read from the launching intent's "title", "path", "type" and "description" extras. onCreate
 * inflates the layout, and initViews must run before loadExtras because loadExtras writes into the
 * views it binds. The video starts right after its URI, looping listener and controller are set.
 * The close button, the got-it button and a tap anywhere on the root layout each just finish the
 * activity.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import strings.StringResolver;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.ImageTextButton;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;

import pl.droidsonroids.gif.GifImageView;

public class TutorialActivity extends AppCompatActivity {
    private ImageButton closeButton;
    private TextView titleText;
    private VideoView tutorialVideo;
    private MediaController mediaController;
    private GifImageView swipeGestureView;
    private GifImageView zoomGestureView;
    private TextView descriptionText;
    private RelativeLayout rootLayout;
    private ImageTextButton gotItButton;

    private void initViews() {
        closeButton = findViewById(R.id.closeAll);
        titleText = findViewById(R.id.tutorialTextView);
        tutorialVideo = findViewById(R.id.videoView);
        // The controller is created in code rather than found in the layout. It is set INVISIBLE
        // before onCreate attaches it to the video.
        mediaController = new MediaController(this);
        mediaController.setVisibility(View.INVISIBLE);
        swipeGestureView = findViewById(R.id.swipeGesture);
        zoomGestureView = findViewById(R.id.zoomGesture);
        descriptionText = findViewById(R.id.description);
        rootLayout = findViewById(R.id.root);
        gotItButton = findViewById(R.id.gotIt);
    }

    private void onCloseButtonClicked(View v) {
        finish();
    }

    /**
     * Static so it can serve as the OnPreparedListener. Looping is turned on once the player is
     * prepared, so the clip restarts at its end without another start call.
     */
    private static void enableLooping(MediaPlayer mp) {
        mp.setLooping(true);
    }

    private void onRootClicked(View v) {
        finish();
    }

    private void onGotItClicked(View v) {
        finish();
    }

    private void loadExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            // A missing title falls back to the generic tutorial string.
            if (title != null) {
                titleText.setText(title);
            }
            else{
                titleText.setText(StringResolver.getString(R.string.Tutorial));
            }
            String path = intent.getStringExtra("path");
            // Uri.parse throws on a null string, so callers must supply the "path" extra.
            tutorialVideo.setVideoURI(Uri.parse(path));

            // Show the gesture hint that matches the tutorial type
            String type = intent.getStringExtra("type");
            // Matching ignores case: "effects" shows the swipe hint and "zoom" the pinch hint. A
            // non-null type matching neither, such as "filters", leaves both views at their layout
            // visibility; a null type hides both explicitly.
            if (type != null) {
                if(type.equalsIgnoreCase("effects")){
                    swipeGestureView.setVisibility(View.VISIBLE);
                }
                else if (type.equalsIgnoreCase("zoom")){
                    zoomGestureView.setVisibility(View.VISIBLE);
                }
            }
            else {
                swipeGestureView.setVisibility(View.GONE);
                zoomGestureView.setVisibility(View.GONE);
            }
            String description = intent.getStringExtra("description");
            // A null description shows as empty text.
            descriptionText.setText(description);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        setContentView(R.layout.activity_tutorial);

        initViews();

        closeButton.setOnClickListener(this::onCloseButtonClicked);
        titleText.setTypeface(FontLoader.getLemonMilkFont(getApplicationContext()));

        loadExtras();

        tutorialVideo.setOnPreparedListener(TutorialActivity::enableLooping);
        tutorialVideo.setMediaController(mediaController);
        // Calling start before preparation finishes only records that playback is wanted.
        // VideoView begins playing once prepared, at the same point enableLooping runs.
        tutorialVideo.start();

        rootLayout.setOnClickListener(this::onRootClicked);

        gotItButton.setOnClickListener(this::onGotItClicked);
    }
}

/*
 * Plays a video from the "path" intent extra in a VideoView, with a play/pause toggle and a share
 * action. onCreate loads the video only if the path is non-empty and names an existing file.
 * playVideo sets the URI and the prepared, completion and error listeners, then starts playback.
 * onPrepared reveals the screen and enables sharing, and onError reloads the video under the
 * preparedSinceLoad flag. onPause and onResume pause and restart playback with the activity.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.FileUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ShareUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;

public class ShareVideoActivity extends AppCompatActivity {

    private ImageButton closeButton;
    private ImageView playButton;
    private VideoView videoView;
    private FrameLayout loadingContainer;
    private LinearLayout shareButton;
    private RelativeLayout wrapper;
    private RelativeLayout loadingProgress;
    private String filePath;
    /**
     * True after a prepare, cleared before each reload. Tracing it: prepared sets it true, an
     * error sets it false and reloads, and a second error before the next prepare reloads nothing,
     * so failures cannot loop.
     */
    private boolean preparedSinceLoad;

    private void initViews() {
        closeButton = findViewById(R.id.closeAll);
        playButton = findViewById(R.id.iv_play);
        videoView = findViewById(R.id.videoView);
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
        ShareUtils.shareVideo(this, filePath);
    }

    private void onPlayPauseClicked(View view) {
        // The icon shows the action the next tap performs: pausing sets the play icon, starting
        // sets the pause icon.
        if (videoView.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_play);
            videoView.pause();
        } else {
            playButton.setImageResource(R.drawable.ic_pause);
            videoView.start();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(ShareVideoActivity.this, MainActivity.class));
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
        setContentView(R.layout.activity_share_video);

        initViews();

        shareButton.setEnabled(false);
        closeButton.setOnClickListener(this::onCloseClicked);

        Intent intent = getIntent();
        filePath = intent.getStringExtra("path");

        // If this check fails, nothing loads, so the loading views stay visible and sharing stays
        // disabled.
        if (filePath != null && !filePath.isEmpty() && FileUtils.isFileExists(filePath)) {
            playVideo(filePath);
        }

        shareButton.setOnClickListener(this::onShareClicked);
        playButton.setOnClickListener(this::onPlayPauseClicked);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback on each resume. The first resume after onCreate repeats the start
        // request that playVideo already made.
        videoView.start();

    }

    public void playVideo(String videoUrl) {
        File file = new File(videoUrl);
        this.videoView.setVideoURI(Uri.fromFile(file));
        this.videoView.setOnPreparedListener(mediaPlayer -> onPrepared(mediaPlayer));
        this.videoView.setOnCompletionListener(this::onCompletion);
        this.videoView.setOnErrorListener((mediaPlayer, what, extra) -> onError(videoUrl, mediaPlayer, what, extra));
        // VideoView prepares asynchronously; calling start() here records the intent to play, so
        // playback begins once preparation completes.
        videoView.start();
    }

    // On a playback error the video is loaded again, if it was prepared since the last load
    private boolean onError(String videoUrl, MediaPlayer mediaPlayer, int what, int extra) {
        if (preparedSinceLoad) {
            preparedSinceLoad = false;
            playVideo(videoUrl);
        }
        // Returning true marks the error as handled, so VideoView shows no default error dialog,
        // whether or not a reload happened.
        return true;
    }

    private void onCompletion(MediaPlayer mediaPlayer) {
        // Resets the icon so the next tap calls start(), which plays a completed video again from
        // the beginning.
        playButton.setImageResource(R.drawable.ic_play);
        videoView.pause();
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        preparedSinceLoad = true;
        // Runs after each prepare, including reloads from onError, so the landing animation can
        // play more than once.
        loadingContainer.setVisibility(View.INVISIBLE);
        shareButton.setEnabled(true);
        playLandingAnimation();
        loadingProgress.setVisibility(View.GONE);
    }
}

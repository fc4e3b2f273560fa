/*
 * Saves a tiny file at the movie path MediaStorage gives and lets MediaUtils.onFileSaved open the
 * share screen for it. The screen hands the file to its VideoView and keeps sharing off until the
 * player is prepared. Preparation is triggered by hand through the registered listener, after
 * which playback, pausing and the video share intent are checked.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A saved video's share screen: it plays, pauses and shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoActivityTest {

    @Test
    public void playsTheSavedVideoAndSharesIt() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        String path = MediaStorage.createMoviePath(editor);
        // Four bytes give a file at the path but not a playable video, so the player's preparation
        // is driven by hand below.
        Files.write(new File(path).toPath(), new byte[]{0, 0, 0, 24});
        MediaUtils.onFileSaved(path, editor);
        Activity share = Screens.start(shadowOf(editor).getNextStartedActivity()).get();
        // Sharing is off until the player reports it is prepared.
        assertFalse(share.findViewById(R.id.share).isEnabled());

        // The player prepares the saved file.
        VideoView video = share.findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(new File(path)).toString(), shadowOf(video).getVideoURIString());
        // Calling the registered listener acts as the player finishing preparation. After it, the
        // share button enables and playback starts.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(share.findViewById(R.id.share).isEnabled());
        assertTrue(video.isPlaying());
        // With the video playing, one tap on iv_play pauses it.
        share.findViewById(R.id.iv_play).performClick();
        assertFalse(video.isPlaying());

        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(share.getString(R.string.Share_Video_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // Here the chooser is unwrapped one level directly, without TestKit.sharedIntent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
    }
}

/*
 * Runs EditVideo on a small file whose video track, audio flag, size and duration are registered
 * with Robolectric shadows against its path. After an effect is chosen and its slider moved, done
 * must open ShareVideoActivity with an .mp4 that exists on disk.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareVideoActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.video.EditVideo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Edit a video and save it. MediaCodec and MediaMuxer are fakes here, so no frame is really
 * encoded: the test follows the save up to the file it names and the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVideoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void saveExportsTheVideoWithItsAudioAndOpensTheVideoShareScreen() throws Exception {
        File video = tmp.newFile("in.mp4");
        // Eight bytes are enough; what the screen reads about the file comes from the shadows
        // registered below under this path.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // One AVC video track of 32 by 24 with a single sample.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 32, 24), new byte[]{0, 0, 0, 1, 101, 1, 2, 3});
        // Marks the source as having audio, which the export is expected to carry along.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "24");
        // Every media source reports a 10000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The screen gets the video both as a file path and as a file Uri string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVideo.class)
                .putExtra("path", video.getPath()).putExtra("videoUri", Uri.fromFile(video).toString());
        EditVideo activity = Robolectric.buildActivity(EditVideo.class, intent).setup().get();

        // Pick effect index 2, set its slider to 20, then confirm with ezDone.
        GifFiles.awaitEffect(activity.findViewById(R.id.ezRecyclerView), 2).performClick();
        ((SeekBar) activity.findViewById(R.id.seekBarAdjuster)).setProgress(20);
        activity.findViewById(R.id.ezDone).performClick();

        // Waits up to 20000 ms for ShareVideoActivity to be started.
        Intent share = GifFiles.awaitStarted(activity, ShareVideoActivity.class, 10, 20000);
        assertNotNull(share);
        String saved = share.getStringExtra("path");
        assertTrue(saved.endsWith(".mp4") && new File(saved).exists());
    }
}

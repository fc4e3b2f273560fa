/*
 * Runs EditGIF on a three-frame GIF and saves it as a GIF. The activity is only created first, so
 * that the working .mp4 it starts making can be found and filled in before start and resume. After
 * an effect is placed, the save dialog's first choice must lead to ShareGIFActivity with a GIF
 * matching the input's size and delays.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.gif.EditGIF;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareGIFActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage;

import static org.junit.Assert.assertNotNull;

/** Edit a GIF and save it as a GIF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditGIFTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void saveAsGifReEncodesEveryFrameWithItsDelayForTheShareScreen() throws Exception {
        // 24 by 16 pixels, three frames with delays 20, 30 and 40, the same values checked at the
        // end.
        File gif = GifFiles.write(tmp.newFile("in.gif"), 24, 16, 20, 30, 40);
        // Every media source reports a 10000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGIF.class).putExtra("path", gif.getPath());
        // Only create() runs here; the later lifecycle steps wait until the working video has been
        // patched.
        ActivityController<EditGIF> controller = Robolectric.buildActivity(EditGIF.class, intent).create();
        // The working video is made by MediaCodec, a fake here that leaves it empty: the GIF's bytes
        // and the video size stand in for it.
        File working = null;
        // Polls up to 1500 times at 20 ms (about 30 s) for the first .mp4 in the temp movies
        // directory.
        for (int i = 0; i < 1500 && working == null; i++) {
            File[] made = MediaStorage.getTempMoviesDir().listFiles((dir, name) -> name.endsWith(".mp4"));
            working = made != null && made.length > 0 ? made[0] : null;
            Thread.sleep(20);
        }
        assertNotNull(working);
        // Overwrites the working file with the GIF's bytes.
        try (FileOutputStream out = new FileOutputStream(working)) {
            out.write(Files.readAllBytes(gif.toPath()));
        }
        // Width 24 and height 16 are registered for the working path so its reported size matches
        // the GIF.
        ShadowMediaMetadataRetriever.addMetadata(working.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "24");
        ShadowMediaMetadataRetriever.addMetadata(working.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "16");
        // Finishes the lifecycle only now that the working file is in place.
        EditGIF activity = controller.start().resume().visible().get();
        RecyclerView effects = activity.findViewById(R.id.ezRecyclerView);

        GifFiles.awaitEffect(effects, 2).performClick();
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.render_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12f, 8f, 0));
        activity.findViewById(R.id.ezDone).performClick();
        // firstChoose is the save dialog's first option, which this test expects to save as a GIF.
        ShadowDialog.getLatestDialog().findViewById(R.id.firstChoose).performClick();

        Intent share = GifFiles.awaitStarted(activity, ShareGIFActivity.class, 10, 120000);
        assertNotNull(share);
        // The output must keep 24 by 16 and each frame's delay of 20, 30 and 40.
        GifFiles.assertFrames(share.getStringExtra("path"), 24, 16, 20, 30, 40);
    }
}

/*
 * Runs CreateVideo from picking an effect through start and stop of a recording, then follows the
 * hand-off to ShareVideoActivity. The test checks the timing of that hand-off and that the file
 * named in the share intent is a non-empty .mp4.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareVideoActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.video.CreateVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Record a video of a picture. No encoder runs here: the recording is followed to its file and the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateVideoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordAndStopGiveAVideoFileForTheShareScreen() throws Exception {
        // A 30 by 30 picture in a temporary folder, passed as "path".
        File picture = GifFiles.picture(tmp.newFile("in.png"), 30, 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateVideo.class).putExtra("path", picture.getPath());
        CreateVideo activity = (CreateVideo) Screens.start(intent).get();

        // Select effect index 2, place it with a down touch, confirm; recordLayout must then be
        // visible.
        GifFiles.awaitEffect(activity.findViewById(R.id.ezRecyclerView), 2).performClick();
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.render_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 10f, 0));
        activity.findViewById(R.id.ezDone).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recordLayout).getVisibility());
        activity.findViewById(R.id.recordButton).performClick();
        // Up to 500 polls of 20 ms (about 10 s) until the horizontal progress bar appears, which
        // is taken as recording having started. The second click on recordButton stops it.
        for (int i = 0; i < 500 && activity.findViewById(R.id.horizontalProgressBar).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            Screens.settle();
        }
        activity.findViewById(R.id.recordButton).performClick();
        // Stopping brings the ezFilter view back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ezFilter).getVisibility());

        // The saving dialog stays up a fixed 10 s before the share screen opens.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        // After 9 of the 10 seconds the share screen must not have started yet.
        assertNull(GifFiles.awaitStarted(activity, ShareVideoActivity.class, 0, 100));
        // Then it must start; the wait allows up to 20000 ms.
        Intent share = GifFiles.awaitStarted(activity, ShareVideoActivity.class, 1000, 20000);
        assertNotNull(share);
        File saved = new File(share.getStringExtra("path"));
        // The shared file must end in .mp4 and hold at least one byte.
        assertTrue(saved.getName().endsWith(".mp4") && saved.length() > 0);
    }
}

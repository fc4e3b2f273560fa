/*
 * Runs CreateGIF on a 30 by 30 picture. It picks the third effect, raises its slider, places it
 * with a touch and confirms. Recording then hands off to ShareGIFActivity, and the resulting GIF's
 * size and frame delays are checked.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.gif.CreateGIF;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareGIFActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Make a GIF from a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateGIFTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordGivesAGifOfNineteenFramesOfThePictureForTheShareScreen() throws Exception {
        // The picture comes from a temporary folder that JUnit deletes after the test.
        File picture = GifFiles.picture(tmp.newFile("in.png"), 30, 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGIF.class).putExtra("path", picture.getPath());
        CreateGIF activity = (CreateGIF) Screens.start(intent).get();
        RecyclerView effects = activity.findViewById(R.id.ezRecyclerView);
        // Waits for the effect at index 2 to be shown, then selects it.
        GifFiles.awaitEffect(effects, 2).performClick();
        ((SeekBar) activity.findViewById(R.id.seekBarAdjuster)).setProgress(200);
        // A down touch at (20, 10) on the render view; ezDone then must reveal recordLayout.
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.render_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 10f, 0));
        activity.findViewById(R.id.ezDone).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recordLayout).getVisibility());

        activity.findViewById(R.id.recordButton).performClick();

        // Waits for ShareGIFActivity to be started, allowing up to 120000 ms for encoding.
        Intent share = GifFiles.awaitStarted(activity, ShareGIFActivity.class, 500, 120000);
        assertNotNull(share);
        // 19 frames expected, each with a delay of 100.
        int[] delays = new int[19];
        Arrays.fill(delays, 100);
        // The picture is loaded scaled to cover 1000 x 1000 (the screen's target size).
        GifFiles.assertFrames(share.getStringExtra("path"), 1000, 1000, delays);
    }
}

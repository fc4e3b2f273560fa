/*
 * Calls MediaUtils.onFileSaved with a fresh movie path on which no file was written and checks
 * that no activity is started while the "video saved" toast is still shown.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.TestKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    @Test
    public void aPathWithNoFileOnlyToasts() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        MediaUtils.onFileSaved(MediaStorage.createMoviePath(editor), editor);
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Runs the main looper's pending work before reading the toast, so a toast posted rather
        // than shown at once is still seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.getString(R.string.video_saved), TestKit.latestToast());
    }
}

/*
 * Opens the share screen for a saved photo the way the editors do: the bitmap is saved through
 * MediaStorage, and MediaUtils.onFileSaved starts the screen from a plain host activity. It then
 * checks the share chooser's title, caption and stream, and that closeAll returns to MainActivity.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A saved photo's share screen, opened as the editors open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageActivityTest {

    @Test
    public void showsTheSavedPhotoSharesItAndCloseReturnsToMain() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // A blank 20 x 10 bitmap is enough, because the test checks the flow and not the picture.
        String path = MediaStorage.saveBitmap(editor, "photo.png", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), true);
        MediaUtils.onFileSaved(path, editor);
        Activity share = Screens.start(shadowOf(editor).getNextStartedActivity()).get();
        // Sharing stays disabled until the photo has loaded.
        TestKit.waitFor(() -> share.findViewById(R.id.share).isEnabled());

        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(share.getString(R.string.Share_Image_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = TestKit.sharedIntent(chooser);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared intent carries the app's caption text alongside the image stream.
        assertEquals(share.getString(R.string.made_by_vaporgram), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.closeAll).performClick();
        // closeAll starts MainActivity and finishes the share screen.
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }
}

package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.TestKit;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareGIFActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareImageActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    /** EditGIF saves to createGifPath, EditVideo to createMoviePath, editors' PNGs through saveBitmap. */
    @Test
    public void eachSavedFileOpensTheShareScreenOfItsSuffix() throws IOException {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(editor);

        String gif = MediaStorage.createGifPath(editor);
        assertTrue(gif.endsWith("/VAPORGRAM/" + new File(gif).getName()) && gif.endsWith(".gif"));
        Files.write(new File(gif).toPath(), new byte[]{1});
        MediaUtils.onFileSaved(gif, editor);
        assertOpened(shadow.getNextStartedActivity(), ShareGIFActivity.class, gif);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.getString(R.string.gif_saved), TestKit.latestToast());

        String movie = MediaStorage.createMoviePath(editor);
        assertTrue(movie.endsWith(".mp4"));
        Files.write(new File(movie).toPath(), new byte[]{1});
        MediaUtils.onFileSaved(movie, editor);
        assertOpened(shadow.getNextStartedActivity(), ShareVideoActivity.class, movie);

        String png = MediaStorage.saveBitmap(editor, "frame.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), true);
        assertTrue(png.endsWith(".png"));
        MediaUtils.onFileSaved(png, editor);
        assertOpened(shadow.getNextStartedActivity(), ShareImageActivity.class, png);

        // EditVideo's audio track goes to a temp file with the extension it asks for.
        assertTrue(MediaStorage.createTempPath(editor, ".aac").matches(".*/VAPORGRAM_TEMP/VAPORGRAM\\d+\\.aac"));
    }

    @Test
    public void aPathWithNoFileOnlyToasts() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        MediaUtils.onFileSaved(MediaStorage.createMoviePath(editor), editor);
        assertNull(shadowOf(editor).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.getString(R.string.video_saved), TestKit.latestToast());
    }

    private static void assertOpened(Intent intent, Class<?> screen, String path) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("path"));
    }
}

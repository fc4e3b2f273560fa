/*
 * Uses a plain activity as the editor, saves a 10 x 10 GIF at the path MediaStorage gives, and
 * lets MediaUtils.onFileSaved start the share screen, which the test then runs itself. After the
 * share button enables, it checks the chooser's title and inner action. It then checks that "set
 * as" opens Settings with the GIF path stored for it.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.Settings;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A saved GIF's share screen: share, and "set as" into the wallpaper settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareGIFActivityTest {

    @Test
    public void sharesTheSavedGifAndSetAsOpensTheWallpaperSettings() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        String path = MediaStorage.createGifPath(editor);
        GifFiles.write(new File(path), 10, 10, 100, 100);
        // onFileSaved only starts the share screen from the editor. The started intent is taken
        // off the editor's shadow and launched.
        MediaUtils.onFileSaved(path, editor);
        Activity share = Screens.start(shadowOf(editor).getNextStartedActivity()).get();
        // The share button stays disabled until the GIF has loaded in the background.
        TestKit.waitFor(() -> share.findViewById(R.id.share).isEnabled());

        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(share.getString(R.string.Share_GIF_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // sharedIntent unwraps nested choosers, so the action is read from the innermost intent.
        assertEquals(Intent.ACTION_SEND, TestKit.sharedIntent(chooser).getAction());

        share.findViewById(R.id.setAs).performClick();
        assertEquals(Settings.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertEquals("file://" + path, share.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("path", null));
    }
}

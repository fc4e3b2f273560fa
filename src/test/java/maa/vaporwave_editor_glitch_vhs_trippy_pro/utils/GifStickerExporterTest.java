/*
 * Feeds GifStickerExporter.saveGif a 24x16 GIF of three frames, a loading dialog that is already
 * showing and a GIF output path from MediaStorage, then checks which share screen is started,
 * which files exist and that the dialog was closed. The last argument picks the branch: true
 * converts to video, false is the branch that would open ShareGIFActivity.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.dialogs.LoadingDialog;
import cn.ezandroid.ezfilter.core.FilterRender;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.GifFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareGIFActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** EditGIFTest saves as GIF; here the branches it doesn't reach: save as video, and a GIF that can't be read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifStickerExporterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private LoadingDialog dialog;
    private String source;
    private String output;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new LoadingDialog(activity, activity);
        // Shown first so each test can check that saveGif closed it, on success and on failure
        // alike.
        dialog.show("saving");
        source = GifFiles.write(new File(tmp.getRoot(), "in.gif"), 24, 16, 20, 30, 40).getPath();
        // In the video branch this GIF path must stay unwritten, and the failing branch must not
        // create it either.
        output = MediaStorage.createGifPath(activity);
    }

    @Test
    public void asVideoBranchConvertsTheGifToAnMp4ThatTheVideoShareScreenGets() throws Exception {
        new GifStickerExporter().saveGif(activity, source, output, new FilterRender(), dialog, true);

        // Waits up to 20 seconds for the video share screen; the mp4 path comes back in its "path"
        // extra.
        Intent share = GifFiles.awaitStarted(activity, ShareVideoActivity.class, 20000);
        assertNotNull(share);
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        String video = share.getStringExtra("path");
        assertTrue(video.endsWith(".mp4") && new File(video).exists());
        assertFalse(new File(output).exists());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorPathAMissingGifClosesTheDialogAndOpensNoScreen() throws Exception {
        // A path in the temporary folder that was never written, sent down the GIF branch.
        new GifStickerExporter().saveGif(activity, new File(tmp.getRoot(), "none.gif").getPath(), output, new FilterRender(), dialog, false);

        // Waiting 1.5 seconds with no ShareGIFActivity start counts as no screen opened.
        assertNull(GifFiles.awaitStarted(activity, ShareGIFActivity.class, 1500));
        assertFalse(dialog.isShowing());
        assertFalse(new File(output).exists());
    }
}

/*
 * Runs GifGenerator's two inner tasks on a StickerView laid out at 40x30 and checks the GIF they
 * hand to ShareGIFActivity. Source GIFs are 10x10 files written by GifFiles with chosen frame
 * delays; savedGifPath waits for the share screen to start and reads the saved file's path from
 * its "path" extra, which GifFiles.assertFrames then checks for size and per-frame delays.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.GifFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareGIFActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;
import pl.droidsonroids.gif.GifDrawable;
import stickers.DrawableSticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifGeneratorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private StickerView stickerView;
    private GifGenerator generator;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        stickerView = new StickerView(activity, null);
        // Measured and laid out at the same 40x30 the generator is given, the size the saved
        // frames are expected to have.
        stickerView.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        stickerView.layout(0, 0, 40, 30);
        generator = new GifGenerator(activity, activity, stickerView, 40, 30);
    }

    private GifDrawable gif(String name, int... delaysMs) throws Exception {
        return new GifDrawable(GifFiles.write(new File(tmp.getRoot(), name), 10, 10, delaysMs).getPath());
    }

    private String savedGifPath() throws Exception {
        // Waits up to 60 seconds for the task to finish and start the share screen; a null intent
        // fails on the next line.
        Intent share = GifFiles.awaitStarted(activity, ShareGIFActivity.class, 60000);
        assertNotNull(share);
        assertEquals(ShareGIFActivity.class.getName(), share.getComponent().getClassName());
        return share.getStringExtra("path");
    }

    @Test
    public void backgroundGifGivesOneViewCaptureForEachOfItsFramesWithItsDelays() throws Exception {
        // The inner task is created on the generator so it captures that generator's StickerView.
        // Three background frames of 20, 30 and 40 ms should give three captures with the same
        // delays.
        generator.new BackgroundGifTask(activity, gif("bg.gif", 20, 30, 40)).execute();

        GifFiles.assertFrames(savedGifPath(), 40, 30, 20, 30, 40);
    }

    @Test
    public void aLongerStickerGifSetsTheFrameCountAndDelays() throws Exception {
        // The sticker GIF has three frames against the background's two, so the expected output
        // follows the sticker: three frames at 20, 30 and 40 ms rather than the background's 50
        // and 60.
        stickerView.addSticker(new DrawableSticker(gif("sticker.gif", 20, 30, 40)));

        generator.new BackgroundAndStickersGifTask(activity, activity, gif("bg.gif", 50, 60)).execute();

        GifFiles.assertFrames(savedGifPath(), 40, 30, 20, 30, 40);
    }
}

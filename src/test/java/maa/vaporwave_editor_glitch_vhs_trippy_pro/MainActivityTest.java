/*
 * Tests the main menu, opened with the same background-link extra that the home page passes, by
 * tapping each control and checking the intent it starts. The test answers the picker and crop
 * steps itself: pick taps a control, returns a file URI as the picker result and settles the
 * looper. crop then runs the cropping screen and feeds its result back. Each test ends by
 * asserting which screen was started and with what extras. The sample pictures are small plain
 * PNGs written to the app cache.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.EraserActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.HomePageActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.SettingsActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.gif.CreateGIF;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.gif.EditGIF;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image.BaseActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image.CustomCreator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.video.CreateVideo;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.video.EditVideo;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu, started as Home starts it; pickers and crops answered by the test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Set afresh before each test by openFromHome; shadow is the Robolectric view of main, used to
     * read started intents and to deliver results.
     */
    private Application app;
    private Activity main;
    private ShadowActivity shadow;

    @Before
    public void openFromHome() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The extra has the form the home page sends, so the menu starts as it would in the app.
        main = Screens.start(new Intent(app, MainActivity.class).putExtra("gifUrl", "https://plaza.one/img/backs/02.gif")).get();
        shadow = shadowOf(main);
    }

    /** Taps the control, then answers the picker it opened with the file. */
    private Intent pick(int control, File file) {
        main.findViewById(control).performClick();
        // The click must already have started the picker. Taking its intent here means the final
        // read sees only what the menu starts after the result.
        Intent picker = shadow.getNextStartedActivity();
        // RESULT_OK with the file's URI as data acts as the user's choice, whatever kind of picker
        // was opened.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screens.settle();
        // Returns what the menu started in answer, or null when it started nothing, as happens
        // when a PNG is given to the GIF editor.
        return shadow.getNextStartedActivity();
    }

    /** Runs the crop screen MainActivity opened (code 203), taps done and hands its result back. */
    private Intent crop(Intent cropIntent) {
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        // The cropper is built from the exact intent the menu sent, so it crops the picked or
        // captured file.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // crop_done makes the cropper set its result code and data; these are passed back to the
        // menu as if the cropper had finished.
        cropper.findViewById(R.id.crop_done).performClick();
        shadow.receiveResult(cropIntent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return shadow.getNextStartedActivity();
    }

    private File png(String name) throws Exception {
        // A plain 16 by 12 PNG in the cache directory, the input that every photo-based test
        // picks.
        return GifFiles.picture(new File(app.getCacheDir(), name), 16, 12);
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tabsTintTheirIconAndShowOnePanelAndLabel() {
        // Selecting the video tab tints it black and the photo tab grey. It leaves only index 1 of
        // the four panel and label pairs below visible, which is the video pair.
        main.findViewById(R.id.videosTab).performClick();
        assertEquals(Color.BLACK, ImageViewCompat.getImageTintList((ImageView) main.findViewById(R.id.videosTab)).getDefaultColor());
        assertEquals(Color.parseColor("#686868"), ImageViewCompat.getImageTintList((ImageView) main.findViewById(R.id.photosTab)).getDefaultColor());
        int[] panels = {R.id.editPhotoPanel, R.id.editvideoPanel, R.id.editGIFPanel, R.id.freeEditPanel};
        int[] labels = {R.id.editPhotoText, R.id.editVideoText, R.id.editGIFText, R.id.freeEditText};
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, main.findViewById(panels[i]).getVisibility());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, main.findViewById(labels[i]).getVisibility());
        }
        // Switching again checks that the video panel is hidden once more, not only that the
        // creator panel shows.
        main.findViewById(R.id.creatorTab).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.freeEditPanel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.editvideoPanel).getVisibility());
    }

    @Test
    public void editPhotoPicksCropsAndOpensBaseActivityWithTheCroppedFile() throws Exception {
        // Gallery pick, then crop. The path extra must name a non-empty file, so the crop has
        // actually written its output.
        Intent base = crop(pick(R.id.openGallery, png("photo.png")));
        assertStarted(BaseActivity.class, base);
        assertTrue(new File(base.getStringExtra("path")).length() > 0);
    }

    @Test
    public void cameraPhotoOnAFreshMainScreenIsCroppedAndOpensBaseActivity() throws Exception {
        main.findViewById(R.id.camera).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries the output URI. The test writes a PNG there through the
        // content resolver, then reports RESULT_OK with no data.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(java.nio.file.Files.readAllBytes(png("shot.png").toPath()));
        }
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Screens.settle();
        // After settling, the menu must have started the cropper on the captured file, and
        // cropping it leads to BaseActivity.
        assertStarted(BaseActivity.class, crop(shadow.getNextStartedActivity()));
    }

    @Test
    public void editVideoOpensEditVideoWithPathAndUri() throws Exception {
        File video = new File(app.getCacheDir(), "clip.mp4");
        // Four bytes are enough, because the video editor is never built here; only the picked
        // file's path and URI are checked.
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        Intent edit = pick(R.id.editVideo, video);
        assertStarted(EditVideo.class, edit);
        assertEquals(video.getPath(), edit.getStringExtra("path"));
        // The video editor gets both the plain path and the file URI string.
        assertEquals(Uri.fromFile(video).toString(), edit.getStringExtra("videoUri"));
    }

    @Test
    public void editGifOpensEditGifOnlyForAGif() throws Exception {
        // A two-frame 8 by 8 GIF is accepted. The same control given a PNG then starts nothing and
        // shows the selectGif toast instead.
        File gif = GifFiles.write(new File(app.getCacheDir(), "anim.gif"), 8, 8, 100, 100);
        Intent edit = pick(R.id.editGif, gif);
        assertStarted(EditGIF.class, edit);
        assertTrue(edit.getStringExtra("path").endsWith(".gif"));

        assertNull(pick(R.id.editGif, png("still.png")));
        assertEquals(app.getString(R.string.selectGif), TestKit.latestToast());
    }

    @Test
    public void makeGifAndMakeVideoOpenTheirScreensWithThePhoto() throws Exception {
        // Both making controls pass the picked photo straight on with no crop step, so its file
        // name survives in the path extra.
        Intent gif = pick(R.id.makeGif, png("forgif.png"));
        assertStarted(CreateGIF.class, gif);
        assertTrue(gif.getStringExtra("path").endsWith("forgif.png"));
        Intent video = pick(R.id.makeVideo, png("forvideo.png"));
        assertStarted(CreateVideo.class, video);
        assertTrue(video.getStringExtra("path").endsWith("forvideo.png"));
    }

    @Test
    public void vaporwaveOpensTheCreatorWithoutAPhoto() {
        // No picker opens: the creator gets type vaporwave and the literal string null as its
        // path.
        main.findViewById(R.id.vaporwave).performClick();
        Intent creator = shadow.getNextStartedActivity();
        assertStarted(CustomCreator.class, creator);
        assertEquals("vaporwave", creator.getStringExtra("type"));
        assertEquals("null", creator.getStringExtra("path"));
    }

    @Test
    public void retrowavePicksCropsAndOpensTheEraser() throws Exception {
        // Retrowave goes through pick and crop like photo editing but ends at the eraser.
        // getBooleanExtra defaults to true here, so isSticker must have been sent as false.
        Intent eraser = crop(pick(R.id.retrowave, png("retro.png")));
        assertStarted(EraserActivity.class, eraser);
        assertEquals("retrowave", eraser.getStringExtra("type"));
        assertFalse(eraser.getBooleanExtra("isSticker", true));
        assertTrue(new File(eraser.getStringExtra("path")).length() > 0);
    }

    @Test
    public void settingsOpensSettingsAndCloseReturnsHome() {
        main.findViewById(R.id.settings).performClick();
        assertStarted(SettingsActivity.class, shadow.getNextStartedActivity());
        // closeAll must both start the home page and finish the menu.
        main.findViewById(R.id.closeAll).performClick();
        assertStarted(HomePageActivity.class, shadow.getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}

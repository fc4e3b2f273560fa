/*
 * Opens the live GIF wallpaper settings with a small GIF whose path is already stored in the
 * "prefs" file, then checks the screen's two ways out. Zoomit saves path, speed, colour and
 * bounds, which WallpaperHelper.load reads back, then starts the system live wallpaper picker for
 * the service and finishes. "Set as" prepares the GIF in the background and starts the picker for
 * a result. On RESULT_OK it keeps a copy of the picked file and shows a toast. The setup fields
 * are rebuilt before each test.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.Settings;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.KosiTVGifWallpaperService;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.WallpaperHelper;
import wallpaper.GifFiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live GIF wallpaper settings screen, opened as ShareGIF's "set as" opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private Application app;
    /**
     * The picked file, which the kept copy is later compared against byte for byte.
     */
    private File gif;
    private Settings settings;

    @Before
    public void openWithAGif() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The fully qualified name picks this package's test helper, because the imported
        // wallpaper.GifFiles has the same simple name. The 8 and 6 are the frame size that the
        // bounds check scales.
        gif = maa.vaporwave_editor_glitch_vhs_trippy_pro.GifFiles.write(new File(app.getFilesDir(), "picked.gif"), 8, 6, 100, 100);
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("path", "file://" + gif.getPath()).commit();
        settings = (Settings) Screens.start(new Intent(app, Settings.class)).get();
    }

    @Test
    public void zoomSpeedAndColourAreSavedAndThePickerOpensForTheService() {
        // One step each on size, speed and rotation before saving. After this single speed step
        // the stored speed is 1.5.
        settings.findViewById(R.id.size_plus).performClick();
        settings.findViewById(R.id.speed_plus).performClick();
        settings.findViewById(R.id.rotate).performClick();
        // The first save happens before any colour is picked, so it records the default
        // background.
        settings.findViewById(R.id.zoomit).performClick();
        WallpaperHelper saved = new WallpaperHelper();
        saved.load(app);
        // Unpicked, the background is the grey the colour resource names.
        assertEquals(app.getResources().getColor(R.color.gray_windows), saved.backgroundColor);
        settings.onColorSelected(Color.RED);
        // Saving again after the pick overwrites the first save, so the later loads see red.
        settings.findViewById(R.id.zoomit).performClick();

        assertEquals(1.5f, app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getFloat("speed", 0f), 0f);
        saved.load(app);
        assertEquals("file://" + gif.getPath(), saved.gifUri.toString());
        assertEquals(Color.RED, saved.backgroundColor);
        assertEquals(1.5f, saved.speed, 0f);
        // 8 x 6 at 1.5x, centred on the 320 x 470 screen
        assertEquals(12, saved.bounds.width());
        assertEquals(9, saved.bounds.height());
        assertEquals(154, saved.bounds.left);
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        assertEquals(new ComponentName(settings, KosiTVGifWallpaperService.class),
                picker.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        // Saving also finishes the settings screen after the picker intent is started.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void setAsPreparesTheGifAndKeepsACopyOnceSet() throws Exception {
        settings.findViewById(R.id.setas).performClick();
        ShadowActivity.IntentForResult picker = null;
        // Waits up to 100 rounds of 20 ms, about 2 s, for the background preparation to start the
        // picker. Each round idles the main looper so posted callbacks run.
        for (int i = 0; i < 100 && picker == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            picker = shadowOf(settings).getNextStartedActivityForResult();
        }
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.intent.getAction());
        // The result below is delivered with this same intent, so the screen's result handler sees
        // its own request code.
        assertEquals(553, picker.requestCode);
        File source = GifFiles.getSourceFile(app);
        WallpaperHelper saved = new WallpaperHelper();
        saved.load(app);
        // Before any result arrives, the saved wallpaper already points at the prepared source
        // file.
        assertEquals(source.getPath(), saved.gifUri.getPath());

        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, null);
        Screens.settle();
        // The copy kept once the picker returns RESULT_OK must match the picked GIF byte for byte.
        assertArrayEquals(Files.readAllBytes(gif.toPath()),
                Files.readAllBytes(GifFiles.getTargetFile(app, false).toPath()));
        assertEquals(app.getString(R.string.Done), TestKit.latestToast());
    }
}

/*
 * Saves wallpaper settings through WallpaperHelper into the app, creates
 * KosiTVGifWallpaperService's engine and checks what it draws. The first two tests call the
 * engine's private drawCurrent by reflection on a 40x40 bitmap, for a two-frame GIF and for a PNG
 * stored under gifUri, and compare pixels inside and outside the saved bounds. The timing test
 * turns on the engine's drawing flag, makes it visible and steps the main looper one millisecond
 * at a time, watching the private frameCount field to measure how long each frame stays.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import com.madgag.gif.fmsware.GifDecoder;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.GifFiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wallpaper engine reads the settings Settings saved and draws the GIF's frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KosiTVGifWallpaperServiceTest {

    @Test
    public void engineLoadsTheSavedGifAndDrawsItsFramesInTheSavedBounds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File gif = GifFiles.write(new File(app.getFilesDir(), "wall.gif"), 8, 6, 100, 100);
        // The same file is decoded separately so the expected colours come from a GIF decoder
        // rather than depending on how GifFiles picks them.
        GifDecoder frames = new GifDecoder();
        frames.read(new java.io.FileInputStream(gif));
        WallpaperHelper saved = new WallpaperHelper();
        saved.gifUri = Uri.fromFile(gif);
        // With these bounds the image is expected to cover (20, 20) of the 40x40 screen and to
        // leave (5, 5) untouched.
        saved.updateBounds(new android.graphics.Rect(0, 0, 8, 6), 2f, 40, 40);
        saved.save(app);

        WallpaperService.Engine engine = Robolectric.setupService(KosiTVGifWallpaperService.class).onCreateEngine();
        // drawCurrent is private to the engine class, hence the reflective lookup and
        // setAccessible.
        Method drawCurrent = engine.getClass().getDeclaredMethod("drawCurrent", Canvas.class);
        drawCurrent.setAccessible(true);
        Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

        drawCurrent.invoke(engine, new Canvas(screen));
        assertEquals(frames.getFrame(0).getRGB(0, 0), screen.getPixel(20, 20));
        // A pixel the engine did not draw stays 0, the transparent value of a new ARGB_8888
        // bitmap.
        assertEquals(0, screen.getPixel(5, 5));
        // The second call is expected to show frame 1, so each draw moves the engine on to the
        // next frame.
        drawCurrent.invoke(engine, new Canvas(screen));
        assertEquals(frames.getFrame(1).getRGB(0, 0), screen.getPixel(20, 20));
    }

    @Test
    public void engineDrawsASavedStillImageInTheSavedBounds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getFilesDir(), "still.png");
        Bitmap still = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        still.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            still.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperHelper saved = new WallpaperHelper();
        // The PNG goes in the same gifUri field; the engine is expected to draw it as one still
        // image in the same bounds.
        saved.gifUri = Uri.fromFile(png);
        saved.updateBounds(new android.graphics.Rect(0, 0, 8, 6), 2f, 40, 40);
        saved.save(app);

        WallpaperService.Engine engine = Robolectric.setupService(KosiTVGifWallpaperService.class).onCreateEngine();
        Method drawCurrent = engine.getClass().getDeclaredMethod("drawCurrent", Canvas.class);
        drawCurrent.setAccessible(true);
        Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);

        drawCurrent.invoke(engine, new Canvas(screen));
        assertEquals(0xFF3366CC, screen.getPixel(20, 20));
        assertEquals(0, screen.getPixel(5, 5));
    }

    /** Frames of 50, 100 and 150 ms at speed 2: each is drawn once and held for its own half. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void eachFrameIsHeldForItsOwnDurationOverTheSpeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperHelper saved = new WallpaperHelper();
        saved.gifUri = Uri.fromFile(GifFiles.write(new File(app.getFilesDir(), "timed.gif"), 8, 6, 50, 100, 150));
        // Speed 2 halves each hold: frames of 50, 100 and 150 ms are shown for 25, 50 and 75 ms.
        saved.speed = 2f;
        saved.save(app);
        KosiTVGifWallpaperService service = Robolectric.setupService(KosiTVGifWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // The surface is ready to draw on, as once the system has attached the wallpaper.
        Field drawingAllowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        drawingAllowed.setAccessible(true);
        drawingAllowed.setBoolean(engine, true);
        // frameCount is read reflectively after each millisecond to see when the engine moves to
        // another frame.
        Field frameCount = engine.getClass().getDeclaredField("frameCount");
        frameCount.setAccessible(true);

        // Becoming visible starts the drawing loop on the main looper.
        engine.onVisibilityChanged(true);
        // From the second frame on (the first draw also warms up the drawing code).
        for (int ms = 0; ms < 500 && frameCount.getInt(engine) == 1; ms++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        // Once frameCount has left 1 the holds are 50, 75, 25, 50: frames 1, 2, 0, 1 of 100, 150,
        // 50 and 100 ms each divided by 2, with frameCount wrapping from 2 back to 0.
        for (int held : new int[]{50, 75, 25, 50}) {
            int before = frameCount.getInt(engine);
            long shown = SystemClock.uptimeMillis();
            // Steps the clock 1 ms at a time so the change is seen to the millisecond; the 500 ms
            // cap turns a stuck engine into a failed assertion instead of an endless loop.
            for (int ms = 0; ms < 500 && frameCount.getInt(engine) == before; ms++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            }
            // The third argument allows 10 ms either way around the expected hold.
            assertEquals(held, SystemClock.uptimeMillis() - shown, 10);
            assertEquals((before + 1) % 3, frameCount.getInt(engine));
        }
    }
}

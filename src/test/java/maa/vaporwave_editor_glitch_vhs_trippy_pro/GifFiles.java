package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.madgag.gif.fmsware.AnimatedGifEncoder;
import com.madgag.gif.fmsware.GifDecoder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: writes and reads GIF files on their own (not through the app's stand-ins), and waits for started screens. */
public final class GifFiles {
    private GifFiles() {
    }

    /** A GIF of one plain colour frame per delay (ms). */
    public static File write(File file, int width, int height, int... delaysMs) {
        file.getParentFile().mkdirs();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(file.getPath());
        encoder.setRepeat(0);
        for (int i = 0; i < delaysMs.length; i++) {
            BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = frame.getGraphics();
            g.setColor(new Color(40 * i, 255 - 40 * i, 128));
            g.fillRect(0, 0, width, height);
            encoder.setDelay(delaysMs[i]);
            encoder.addFrame(frame);
        }
        encoder.finish();
        return file;
    }

    public static void assertFrames(String path, int width, int height, int... delaysMs) throws IOException {
        GifDecoder gif = new GifDecoder();
        try (InputStream in = new FileInputStream(path)) {
            assertEquals(GifDecoder.STATUS_OK, gif.read(in));
        }
        assertEquals(delaysMs.length, gif.getFrameCount());
        assertEquals(width, gif.getFrameSize().width);
        assertEquals(height, gif.getFrameSize().height);
        for (int i = 0; i < delaysMs.length; i++) {
            assertEquals(delaysMs[i], gif.getDelay(i));
        }
    }

    /**
     * Idles the main looper (its clock moving stepMs a turn) while background work runs, until the
     * activity starts the screen (other started screens are passed over), or null after the time.
     */
    public static Intent awaitStarted(Activity activity, Class<?> screen, long stepMs, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    return next;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    public static Intent awaitStarted(Activity activity, Class<?> screen, long timeoutMs) throws InterruptedException {
        return awaitStarted(activity, screen, 0, timeoutMs);
    }

    /** Idles the main looper while the screen loads, until its effect list shows the effect at that position. */
    public static View awaitEffect(RecyclerView effects, int position) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        RecyclerView.ViewHolder holder = null;
        while (holder == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            holder = effects.findViewHolderForAdapterPosition(position);
            Thread.sleep(20);
        }
        assertNotNull(holder);
        return holder.itemView;
    }

    /** A plain PNG picture. */
    public static File picture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(200, 40, 120));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

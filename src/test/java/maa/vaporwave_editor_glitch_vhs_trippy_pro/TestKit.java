package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.madgag.gif.fmsware.AnimatedGifEncoder;

import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: small picked files made on the JVM (a GIF of solid frames, a PNG), toasts, waits. */
public final class TestKit {
    private TestKit() {
    }

    /** A GIF of w x h whose frames are the given RGB colours, 100 ms each. */
    public static File gif(File file, int w, int h, int... rgbs) throws IOException {
        file.getParentFile().mkdirs();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            encoder.start(out);
            encoder.setRepeat(0);
            encoder.setDelay(100);
            for (int rgb : rgbs) {
                encoder.addFrame(solid(w, h, rgb));
            }
            encoder.finish();
        }
        return file;
    }

    /** Idles the main looper until the condition holds (background work such as Glide's), 5 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The intent inside a chooser (and inside a chooser utilcode made in it). */
    public static Intent sharedIntent(Intent chooser) {
        Intent inner = chooser;
        while (Intent.ACTION_CHOOSER.equals(inner.getAction())) {
            inner = inner.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return inner;
    }

    /** Text of the latest toast, also when utilcode's ToastUtils showed it in its own view. */
    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        TextView view = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return text != null ? text : view == null ? null : view.getText().toString();
    }

    public static File png(File file, int w, int h, int rgb) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(solid(w, h, rgb), "png", file);
        return file;
    }

    private static BufferedImage solid(int w, int h, int rgb) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return image;
    }
}

package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.madgag.gif.fmsware.GifDecoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for android-gif-drawable's GifDrawable (a native library a JVM can't load): every
 * frame is decoded in Java (animated-gif-lib) into a Bitmap, and played as an animated Drawable
 * on the main looper. It plays from creation, like the library's.
 */
public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap[] frames;
    private final int[] durations;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = this::advance;
    private volatile int index;
    private volatile boolean running, recycled;
    private float speed = 1f;

    public GifDrawable(byte[] bytes) throws IOException {
        this(decode(new ByteArrayInputStream(bytes)));
    }

    public GifDrawable(ByteBuffer buffer) throws IOException {
        this(bytes(buffer));
    }

    public GifDrawable(File file) throws IOException {
        this(decode(new FileInputStream(file)));
    }

    public GifDrawable(String filePath) throws IOException {
        this(new File(filePath));
    }

    public GifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        this(decode(resolver.openInputStream(uri)));
    }

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(decode(res.openRawResource(id)));
    }

    private GifDrawable(GifDecoder d) {
        int n = d.getFrameCount();
        frames = new Bitmap[n];
        durations = new int[n];
        for (int i = 0; i < n; i++) {
            BufferedImage img = d.getFrame(i);
            int w = img.getWidth(), h = img.getHeight();
            frames[i] = Bitmap.createBitmap(img.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
            // A GIF delay of 0 or 1 cs would spin; such frames play at 100 ms.
            durations[i] = d.getDelay(i) > 10 ? d.getDelay(i) : 100;
        }
        start();
    }

    private static byte[] bytes(ByteBuffer buffer) {
        ByteBuffer b = buffer.duplicate();
        b.rewind();
        byte[] out = new byte[b.remaining()];
        b.get(out);
        return out;
    }

    private static GifDecoder decode(InputStream in) throws IOException {
        if (in == null) throw new IOException("No input");
        GifDecoder d = new GifDecoder();
        try (InputStream s = in) {
            if (d.read(s) != GifDecoder.STATUS_OK || d.getFrameCount() == 0) throw new IOException("Not a GIF");
        }
        return d;
    }

    private void advance() {
        if (!running || recycled) return;
        index = (index + 1) % frames.length;
        invalidateSelf();
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(advance);
        if (running && frames.length > 1) handler.postDelayed(advance, Math.max(1, (long) (durations[index] / speed)));
    }

    @Override
    public void start() {
        if (recycled) return;
        running = true;
        schedule();
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(advance);
    }

    public void pause() {
        stop();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public boolean isPlaying() {
        return running;
    }

    /** Plays faster for a factor above 1. */
    public void setSpeed(float factor) {
        speed = factor;
        schedule();
    }

    public int getNumberOfFrames() {
        return frames.length;
    }

    /** Duration of the frame in ms. */
    public int getFrameDuration(int frameIndex) {
        return durations[frameIndex];
    }

    /** Sum of the frame durations in ms. */
    public int getDuration() {
        int sum = 0;
        for (int d : durations) sum += d;
        return sum;
    }

    /** A copy of the frame shown now, or null once recycled. */
    public Bitmap getCurrentFrame() {
        return recycled ? null : frames[index].copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Shows the frame (indices past the last one give the last one) and returns a copy of it. */
    public Bitmap seekToFrameAndGet(int frameIndex) {
        index = Math.min(frameIndex, frames.length - 1);
        invalidateSelf();
        schedule();
        return getCurrentFrame();
    }

    public void recycle() {
        stop();
        recycled = true;
        for (Bitmap b : frames) b.recycle();
    }

    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!recycled) canvas.drawBitmap(frames[index], null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames[0].getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames[0].getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

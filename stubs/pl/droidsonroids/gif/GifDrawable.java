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
 * frame is decoded in Java (animated-gif-lib) into a Bitmap. The frame shown follows the time
 * played (the clock times the speed, looping), so a view drawn from any thread shows the frame
 * of that moment; while playing, the main looper asks for a redraw at each frame's end. It plays
 * from creation, like the library's.
 */
public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap[] frames;
    private final int[] durations;
    private final int loopDuration;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable redraw = this::redraw;
    /** Time played (ms into the loop) at anchorNanos. */
    private double played;
    private long anchorNanos = System.nanoTime();
    private volatile boolean running, recycled;
    private volatile float speed = 1f;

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
        int sum = 0;
        for (int i = 0; i < n; i++) {
            BufferedImage img = d.getFrame(i);
            int w = img.getWidth(), h = img.getHeight();
            frames[i] = Bitmap.createBitmap(img.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
            // A GIF delay of 0 or 1 cs would spin; such frames play at 100 ms.
            durations[i] = d.getDelay(i) > 10 ? d.getDelay(i) : 100;
            sum += durations[i];
        }
        loopDuration = sum;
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
        if (in == null) {
            throw new IOException("No input");
        }
        GifDecoder d = new GifDecoder();
        try (InputStream s = in) {
            if (d.read(s) != GifDecoder.STATUS_OK || d.getFrameCount() == 0) {
                throw new IOException("Not a GIF");
            }
        }
        return d;
    }

    /** Time played now, in ms into the loop. */
    private synchronized double playedNow() {
        double now = running ? played + (System.nanoTime() - anchorNanos) / 1e6 * speed : played;
        return now % loopDuration;
    }

    /** Keeps the time played so far before the speed or the running state changes. */
    private synchronized void anchor(double at) {
        played = at;
        anchorNanos = System.nanoTime();
    }

    private synchronized void anchorHere() {
        anchor(playedNow());
    }

    private int frameAt(double time) {
        int i = 0;
        while (i < frames.length - 1 && time >= durations[i]) {
            time -= durations[i];
            i++;
        }
        return i;
    }

    private void redraw() {
        if (running && !recycled) {
            invalidateSelf();
            schedule();
        }
    }

    /** Asks for the next redraw when the frame shown now ends. */
    private void schedule() {
        handler.removeCallbacks(redraw);
        if (running && frames.length > 1) {
            double time = playedNow();
            double end = 0;
            for (int i = 0; i <= frameAt(time); i++) {
                end += durations[i];
            }
            handler.postDelayed(redraw, Math.max(1, (long) ((end - time) / speed)));
        }
    }

    @Override
    public void start() {
        if (recycled) {
            return;
        }
        anchorHere();
        running = true;
        schedule();
    }

    @Override
    public void stop() {
        anchorHere();
        running = false;
        handler.removeCallbacks(redraw);
    }

    public void pause() {
        stop();
    }

    /** Starts the animation over from the first frame, playing. */
    public void reset() {
        anchor(0);
        invalidateSelf();
        start();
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
        anchorHere();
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
        return loopDuration;
    }

    /** A copy of the frame shown now, or null once recycled. */
    public Bitmap getCurrentFrame() {
        return recycled ? null : frames[frameAt(playedNow())].copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Shows the frame and returns a copy of it; an index outside the frames throws. */
    public Bitmap seekToFrameAndGet(int frameIndex) {
        if (frameIndex < 0 || frameIndex >= frames.length) {
            throw new IndexOutOfBoundsException("Frame index " + frameIndex + " of " + frames.length);
        }
        int start = 0;
        for (int i = 0; i < frameIndex; i++) {
            start += durations[i];
        }
        anchor(start);
        invalidateSelf();
        schedule();
        return recycled ? null : frames[frameIndex].copy(Bitmap.Config.ARGB_8888, false);
    }

    public void recycle() {
        stop();
        recycled = true;
        for (Bitmap b : frames) {
            b.recycle();
        }
    }

    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!recycled) {
            canvas.drawBitmap(frames[frameAt(playedNow())], null, getBounds(), paint);
        }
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

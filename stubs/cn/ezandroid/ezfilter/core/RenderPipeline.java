package cn.ezandroid.ezfilter.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import app.dorviria.BitmapReader;

/**
 * Stand-in for EZFilter (cn.ezandroid.ezfilter), a GL render pipeline no registry serves.
 * Runs a source through its filters to its end points. No GL renders here: on each frame every
 * filter's hooks run, and the source frame reaches the end points, the view and the captures
 * unfiltered. The output size is the render size, or the frame's own size while none is set.
 */
public class RenderPipeline {
    private InputRender source;
    private final List<FilterRender> filters = new ArrayList<>();
    private final List<GLRender> endPoints = new ArrayList<>();
    private int width, height;

    public RenderPipeline() {
    }

    public RenderPipeline(InputRender source, List<FilterRender> filters, List<GLRender> endPoints) {
        this.source = source;
        this.filters.addAll(filters);
        this.endPoints.addAll(endPoints);
    }

    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<GLRender> getEndPointRenders() {
        return endPoints;
    }

    public InputRender getSource() {
        return source;
    }

    /** Renders one frame and returns it. */
    public synchronized Bitmap render() {
        Bitmap frame = source == null ? null : source.frame();
        for (FilterRender filter : filters) {
            filter.setRenderSize(outputWidth(frame), outputHeight(frame));
            filter.onDrawFrame();
        }
        if (frame != null) {
            for (GLRender endPoint : endPoints) {
                endPoint.onFrame(frame);
            }
        }
        return frame;
    }

    /** Captures a frame at the output size. */
    public void capture(BitmapReader.BitmapListener listener, boolean upright) {
        Bitmap frame = source == null ? null : source.frame();
        output(listener, outputWidth(frame), outputHeight(frame), upright);
    }

    /**
     * Renders a frame and reads it back, width x height, through a BitmapReader to the listener.
     * Not upright, it comes as GL reads it: bottom row first.
     */
    public void output(BitmapReader.BitmapListener listener, int width, int height, boolean upright) {
        Bitmap frame = render();
        BitmapReader reader = new BitmapReader();
        reader.setListener(listener);
        reader.setRenderSize(width, height);
        IntBuffer pixels = reader.createBuffer(width, height);
        if (frame != null && width > 0 && height > 0) {
            Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Matrix matrix = new Matrix();
            matrix.setScale(width / (float) frame.getWidth(), height / (float) frame.getHeight());
            if (!upright) {
                matrix.postScale(1f, -1f, 0f, height / 2f);
            }
            new Canvas(out).drawBitmap(frame, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            out.copyPixelsToBuffer(pixels);
        }
        reader.consumeBuffer(pixels);
    }

    public synchronized void release() {
        if (source != null) {
            source.release();
        }
        for (GLRender filter : filters) {
            filter.release();
        }
        for (GLRender endPoint : endPoints) {
            endPoint.release();
        }
    }

    private int outputWidth(Bitmap frame) {
        return width > 0 || frame == null ? width : frame.getWidth();
    }

    private int outputHeight(Bitmap frame) {
        return height > 0 || frame == null ? height : frame.getHeight();
    }
}

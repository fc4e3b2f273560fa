/*
 * Holds two copies of the picture: an unchanged original and an editable result that the view
 * shows and a canvas draws into. Brush strokes paint on the result with a clearing paint, or with
 * a paint whose shader samples the original at the same spot. Magic edits compare each original
 * pixel with a seed colour and rewrite the result in one pass. Each edit first pushes a copy of
 * the result onto the undo stack. Undo and redo move copies between the two stacks and paint them
 * back into the same result bitmap, so the view and the canvas keep working on one bitmap.
 */
package eraser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Shows a picture and edits its transparency. Erase clears and unerase brings back the original
 * under a round brush (its diameter is the erase offset). The magic modes take the colour of the
 * last touched pixel (the top-left pixel until then) and clear, or bring back, every pixel whose
 * colour is within the threshold (percent of the channel range) of it. Position mode moves the
 * view with one finger and zooms it with two. Each edit can be undone and redone.
 */
public class EraserView extends AppCompatImageView {
    public static final int MODE_POSITION = 0;
    public static final int MODE_ERASE = 1;
    public static final int MODE_UNERASE = 2;
    public static final int MODE_MAGIC_REMOVE = 3;
    public static final int MODE_MAGIC_RESTORE = 4;
    /**
     * Each undo entry is a full ARGB copy of the result, so this caps the history at ten bitmaps
     * of picture size.
     */
    private static final int MAX_UNDO = 10;

    /**
     * The original is read-only here; restoring and all magic colour checks read from it, never
     * from the edited result.
     */
    private final Bitmap original;
    private Bitmap result;
    private final Canvas canvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Deque<Bitmap> undoStack = new ArrayDeque<>();
    private final Deque<Bitmap> redoStack = new ArrayDeque<>();
    private int mode = MODE_ERASE;
    /**
     * Stroke width in picture pixels, which is the brush diameter because the caps are round.
     */
    private int eraseOffset = 60;
    /**
     * Left at 0, the limit is 0, so only pixels exactly matching the seed colour change.
     */
    private int magicThreshold;
    private int seedColor;
    /**
     * lastX/lastY are the previous picture point of a stroke, lastRawX/lastRawY the previous
     * screen point for panning, and lastDistance the previous finger spread for zooming.
     */
    private float lastX, lastY, lastRawX, lastRawY, lastDistance;

    public EraserView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int screenWidth, int screenHeight) {
        super(context);
        original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // ARGB_8888 gives the result an alpha channel, which the CLEAR paint and transparent magic
        // pixels need.
        result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        result.setHasAlpha(true);
        canvas = new Canvas(result);
        seedColor = original.getPixel(0, 0);
        for (Paint paint : new Paint[]{erasePaint, restorePaint}) {
            paint.setStyle(Paint.Style.STROKE);
            // With a round cap, a single drawPoint on touch-down leaves a full disc.
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // SRC with a shader of the original, placed at the bitmap origin, writes back the original
        // pixel at each covered spot, alpha included.
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        setImageBitmap(result);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setEraseOffset(int eraseOffset) {
        this.eraseOffset = eraseOffset;
    }

    public void setMagicThreshold(int magicThreshold) {
        this.magicThreshold = magicThreshold;
    }

    public void removeBackground() {
        applyMagic(false);
    }

    public void restoreBackground() {
        applyMagic(true);
    }

    /** Clears (or restores from the original) every pixel whose original colour is near the seed colour. */
    private void applyMagic(boolean restore) {
        // The state is saved before the pixels change, so one undo reverts the whole magic pass.
        saveUndo();
        int w = original.getWidth(), h = original.getHeight();
        int[] source = new int[w * h], pixels = new int[w * h];
        original.getPixels(source, 0, w, 0, 0, w, h);
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        // For example, threshold 20 gives 20 * 255 / 100 = 51.
        int limit = magicThreshold * 255 / 100;
        for (int i = 0; i < pixels.length; i++) {
            int c = source[i];
            // The largest single-channel difference, with alpha ignored. Seed (200, 100, 50) and
            // pixel (230, 90, 60) give 30, which is within 51.
            int d = Math.max(Math.abs(Color.red(c) - Color.red(seedColor)),
                    Math.max(Math.abs(Color.green(c) - Color.green(seedColor)), Math.abs(Color.blue(c) - Color.blue(seedColor))));
            if (d <= limit) {
                // Pixels outside the limit keep their current result value, so earlier brush edits
                // stay.
                pixels[i] = restore ? c : Color.TRANSPARENT;
            }
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        refresh();
    }

    public void refresh() {
        invalidate();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void undo() {
        if (!canUndo()) {
            return;
        }
        // The current state goes to redo before the older one is painted back.
        redoStack.push(result.copy(Bitmap.Config.ARGB_8888, false));
        restore(undoStack.pop());
    }

    public void redo() {
        if (!canRedo()) {
            return;
        }
        undoStack.push(result.copy(Bitmap.Config.ARGB_8888, false));
        restore(redoStack.pop());
    }

    private void restore(Bitmap state) {
        // Clearing first is needed because drawBitmap with a null paint blends over the old
        // pixels, so transparent areas of the saved state would not clear them.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(state, 0, 0, null);
        refresh();
    }

    /** Keeps the state before an edit; a new edit drops what could be redone. */
    private void saveUndo() {
        undoStack.push(result.copy(Bitmap.Config.ARGB_8888, false));
        if (undoStack.size() > MAX_UNDO) {
            // push adds at the head, so removeLast drops the oldest state.
            undoStack.removeLast();
        }
        // A new edit drops the redo history.
        redoStack.clear();
    }

    /**
     * This is the live bitmap itself, so later edits also change what the caller holds.
     */
    public Bitmap getResultBitmap() {
        return result;
    }

    /** The touched point in picture pixels. */
    private float[] toBitmap(MotionEvent event) {
        Matrix inverse = new Matrix();
        // The image matrix maps picture pixels into the padded content area; its inverse, applied
        // after removing the padding, maps the touch back to picture pixels.
        getImageMatrix().invert(inverse);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(p);
        return p;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MODE_POSITION) {
            position(event);
            return true;
        }
        float[] p = toBitmap(event);
        if (mode == MODE_MAGIC_REMOVE || mode == MODE_MAGIC_RESTORE) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The point is truncated to a pixel, and touches outside the picture are ignored.
                int x = (int) p[0], y = (int) p[1];
                if (x >= 0 && y >= 0 && x < original.getWidth() && y < original.getHeight()) {
                    seedColor = original.getPixel(x, y);
                    applyMagic(mode == MODE_MAGIC_RESTORE);
                }
            }
            return true;
        }
        Paint paint = mode == MODE_UNERASE ? restorePaint : erasePaint;
        // The width is set on each event, so a changed offset takes effect mid-stroke.
        paint.setStrokeWidth(eraseOffset);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Saving only on touch-down makes a whole stroke one undo step.
                saveUndo();
                canvas.drawPoint(p[0], p[1], paint);
                break;
            case MotionEvent.ACTION_MOVE:
                // The segment starts at the previous event's point, so a fast drag draws a
                // continuous line.
                canvas.drawLine(lastX, lastY, p[0], p[1], paint);
                break;
        }
        // The point is recorded on every action, up included, so the next move continues from it.
        lastX = p[0];
        lastY = p[1];
        refresh();
        return true;
    }

    /** Pans with one finger and zooms with two, in screen coordinates. */
    private void position(MotionEvent event) {
        float rawX = event.getRawX(), rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pointer coordinates are in the view's own, unscaled space; multiplying by the
                // scale gives the spread on screen.
                lastDistance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) * getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) * getScaleX();
                    if (lastDistance > 0) {
                        // The scale grows by the ratio of the spreads: from 200 to 250 it is
                        // multiplied by 1.25.
                        setScaleX(getScaleX() * distance / lastDistance);
                        // scaleY copies scaleX, so zoom stays uniform.
                        setScaleY(getScaleX());
                    }
                    lastDistance = distance;
                } else {
                    setTranslationX(getTranslationX() + rawX - lastRawX);
                    setTranslationY(getTranslationY() + rawY - lastRawY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // getRawX is the first pointer's screen position. When that finger lifts, the last
                // position is moved to the second finger, so the next one-finger pan does not
                // jump.
                if (event.getActionIndex() == 0) {
                    rawX += (event.getX(1) - event.getX(0)) * getScaleX();
                    rawY += (event.getY(1) - event.getY(0)) * getScaleY();
                }
                break;
        }
        // These are stored after every event, so each pan step is the screen delta since the
        // previous event.
        lastRawX = rawX;
        lastRawY = rawY;
    }
}

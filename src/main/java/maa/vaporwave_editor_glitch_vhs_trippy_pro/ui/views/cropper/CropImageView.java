package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows an image with its crop window, which starts as the largest centred rectangle of the fixed
 * aspect ratio, or the whole image when no ratio is fixed. A drag inside the window moves it, a drag
 * near an edge or corner resizes it (keeping the fixed ratio), and with multi-touch enabled a pinch
 * resizes it about its centre; it stays inside the image and no smaller than MIN_SIZE. The area
 * outside the window is dimmed.
 */
public class CropImageView extends AppCompatImageView {
    /** The smallest window side, in bitmap pixels (less only where the image is smaller). */
    private static final float MIN_SIZE = 20;
    /** How near an edge (in dp on screen) a touch grabs it. */
    private static final float EDGE_TOUCH_DP = 24;
    private final Paint shade = new Paint();
    private final ScaleGestureDetector pinch;
    private Bitmap bitmap;
    private int aspectX = 1, aspectY = 1;
    private boolean fixAspectRatio, multiTouchEnabled;
    /** The crop window in bitmap pixels; null until it is first needed for the current image. */
    private RectF window;
    /** The edge a drag holds on each axis (-1 left or top, 1 right or bottom, 0 none); moving when it holds the inside. */
    private int grabX, grabY;
    private boolean moving;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        shade.setColor(0x99000000);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                RectF w = window();
                float f = Math.max(detector.getScaleFactor(), Math.max(MIN_SIZE / w.width(), MIN_SIZE / w.height()));
                f = Math.min(f, Math.min(bitmap.getWidth() / w.width(), bitmap.getHeight() / w.height()));
                float halfW = w.width() * f / 2, halfH = w.height() * f / 2;
                w.set(w.centerX() - halfW, w.centerY() - halfH, w.centerX() + halfW, w.centerY() + halfH);
                keepInside();
                return true;
            }
        });
        pinch.setQuickScaleEnabled(false);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        window = null;
        super.setImageBitmap(bm);
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        window = null;
        invalidate();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        window = null;
        invalidate();
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    private boolean ratioFixed() {
        return fixAspectRatio && aspectX > 0 && aspectY > 0;
    }

    /** The crop window, first the centred largest one of the fixed ratio, or the whole image. */
    private RectF window() {
        if (window != null) {
            return window;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (!ratioFixed()) {
            window = new RectF(0, 0, w, h);
            return window;
        }
        int cw = w, ch = (int) Math.round((double) w * aspectY / aspectX);
        if (ch > h) {
            ch = h;
            cw = (int) Math.round((double) h * aspectX / aspectY);
        }
        int left = (w - cw) / 2, top = (h - ch) / 2;
        window = new RectF(left, top, left + cw, top + ch);
        return window;
    }

    /** The crop window in bitmap pixels. */
    public Rect getCropRect() {
        Rect r = new Rect();
        window().round(r);
        return r;
    }

    /** Shifts the window back inside the image. */
    private void keepInside() {
        window.offset(Math.max(0, -window.left) - Math.max(0, window.right - bitmap.getWidth()),
                Math.max(0, -window.top) - Math.max(0, window.bottom - bitmap.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (multiTouchEnabled) {
            pinch.onTouchEvent(event);
        }
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        toBitmap.mapPoints(p);
        RectF w = window();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float near = toBitmap.mapRadius(EDGE_TOUCH_DP * getResources().getDisplayMetrics().density);
            boolean acrossX = p[1] > w.top - near && p[1] < w.bottom + near;
            boolean acrossY = p[0] > w.left - near && p[0] < w.right + near;
            grabX = !acrossX ? 0 : Math.abs(p[0] - w.left) < near ? -1 : Math.abs(p[0] - w.right) < near ? 1 : 0;
            grabY = !acrossY ? 0 : Math.abs(p[1] - w.top) < near ? -1 : Math.abs(p[1] - w.bottom) < near ? 1 : 0;
            moving = grabX == 0 && grabY == 0 && w.contains(p[0], p[1]);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (event.getPointerCount() > 1) {
                // A second finger ends the drag (and pinches when multi-touch is enabled).
                grabX = grabY = 0;
                moving = false;
            } else if (moving) {
                w.offset(p[0] - lastX, p[1] - lastY);
                keepInside();
            } else if (grabX != 0 || grabY != 0) {
                resize(p[0] - lastX, p[1] - lastY);
            }
            invalidate();
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    /** Moves the grabbed edges by (dx, dy), holding the opposite ones, within the image and the ratio. */
    private void resize(float dx, float dy) {
        RectF w = window();
        float anchorX = grabX < 0 ? w.right : w.left, anchorY = grabY < 0 ? w.bottom : w.top;
        float width = Math.max(w.width() + grabX * dx, MIN_SIZE), height = Math.max(w.height() + grabY * dy, MIN_SIZE);
        float maxWidth = grabX < 0 ? anchorX : bitmap.getWidth() - anchorX;
        float maxHeight = grabY < 0 ? anchorY : bitmap.getHeight() - anchorY;
        if (ratioFixed()) {
            if (grabX != 0) {
                height = width * aspectY / aspectX;
            } else {
                width = height * aspectX / aspectY;
            }
            float f = Math.min(Math.max(1, Math.max(MIN_SIZE / width, MIN_SIZE / height)), Math.min(maxWidth / width, maxHeight / height));
            width *= f;
            height *= f;
        }
        width = Math.min(width, maxWidth);
        height = Math.min(height, maxHeight);
        float left = grabX < 0 ? anchorX - width : anchorX, top = grabY < 0 ? anchorY - height : anchorY;
        w.set(left, top, left + width, top + height);
    }

    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(window());
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(shown, Path.Direction.CW);
        canvas.drawPath(outside, shade);
    }

    /** A finished crop: the Uri of the written image. */
    public static class CropResult {
        private final Uri uri;

        public CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    /** The crop result as CropImage.getActivityResult reads it from the activity's reply. */
    public static class ActivityResult extends CropResult {
        public ActivityResult(Uri uri) {
            super(uri);
        }
    }
}

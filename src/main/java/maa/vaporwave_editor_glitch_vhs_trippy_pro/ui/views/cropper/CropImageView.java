package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows an image with its crop window: the largest centred rectangle of the fixed aspect ratio,
 * or the whole image when no ratio is fixed. The area outside the window is dimmed.
 */
public class CropImageView extends AppCompatImageView {
    private final Paint shade = new Paint();
    private Bitmap bitmap;
    private int aspectX = 1, aspectY = 1;
    private boolean fixAspectRatio;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        shade.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        invalidate();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        invalidate();
    }

    /** The crop window in bitmap pixels. */
    public Rect getCropRect() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (!fixAspectRatio || aspectX <= 0 || aspectY <= 0) return new Rect(0, 0, w, h);
        int cw = w, ch = (int) Math.round((double) w * aspectY / aspectX);
        if (ch > h) {
            ch = h;
            cw = (int) Math.round((double) h * aspectX / aspectY);
        }
        int left = (w - cw) / 2, top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF window = new RectF(getCropRect());
        getImageMatrix().mapRect(window);
        window.offset(getPaddingLeft(), getPaddingTop());
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(window, Path.Direction.CW);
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

package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.movableimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user moves with one finger and scales and turns with two. It moves itself
 * (translation, scale, rotation). The touches are taken from the view it is aligned to, the
 * overlay lying on top of it (a frame over the photo), or from itself when there is none.
 */
public class MovableImageView extends AppCompatImageView {

    public interface OnTouchedListener {
        void onTouched(MovableImageView view);
    }

    private boolean scaleEnabled = true, translateEnabled = true, rotateEnabled = true;
    private OnTouchedListener listener;
    private float lastX, lastY, lastDistance, lastAngle;

    public MovableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the gestures on and routes the touches of alignTo (or of this view) to them. */
    @SuppressLint("ClickableViewAccessibility")
    public void initialize(Context context, OnTouchedListener listener, ImageView alignTo) {
        this.listener = listener;
        scaleEnabled = translateEnabled = rotateEnabled = true;
        (alignTo != null ? alignTo : this).setOnTouchListener(this::onGesture);
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setTranslateEnabled(boolean translateEnabled) {
        this.translateEnabled = translateEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    /** Works in screen coordinates, which do not move with the view. */
    private boolean onGesture(View v, MotionEvent event) {
        float offsetX = event.getRawX() - event.getX(), offsetY = event.getRawY() - event.getY();
        float x = event.getX(0) + offsetX, y = event.getY(0) + offsetY;
        // the two-finger span and turn are read in the parent's frame, which does not turn or scale with v
        MotionEvent outer = MotionEvent.obtain(event);
        outer.transform(v.getMatrix());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouched(this);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(outer);
                lastAngle = angle(outer);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on the screen goes on dragging from where it is
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest) + offsetX;
                lastY = event.getY(rest) + offsetY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(outer), angle = angle(outer);
                    if (scaleEnabled && lastDistance > 0) {
                        float scale = getScaleX() * distance / lastDistance;
                        setScaleX(scale);
                        setScaleY(scale);
                    }
                    if (rotateEnabled) {
                        setRotation(getRotation() + angle - lastAngle);
                    }
                    lastDistance = distance;
                    lastAngle = angle;
                } else if (translateEnabled) {
                    setTranslationX(getTranslationX() + x - lastX);
                    setTranslationY(getTranslationY() + y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
        }
        outer.recycle();
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}

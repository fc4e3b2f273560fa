/*
 * A corner handle that is itself a DrawableSticker. The view places it with moveTo, draws it with
 * drawIcon and tests touches with isHit. Press, move and release are passed on to the
 * StickerIconEvent set on it. The position index is fixed at construction, and x and y stay 0
 * until moveTo is first called.
 */
package stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;

/**
 * A round handle drawn at one corner of the current sticker: 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom. Its event runs while it is pressed.
 */
public class StickerIcon extends DrawableSticker implements StickerIconEvent {
    /**
     * The same radius is used for drawing and hit-testing, so the touch area matches the drawn
     * circle.
     */
    public static final float RADIUS = 30f;
    private final int position;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public StickerIcon(Drawable drawable, int position) {
        super(drawable);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Compares squared distance with the squared radius, so no square root is needed. A touch
     * exactly on the edge counts as a hit: dx 18 and dy 24 give 324 + 576 = 900 = 30 * 30.
     */
    public boolean isHit(float touchX, float touchY) {
        float dx = touchX - x, dy = touchY - y;
        return dx * dx + dy * dy <= RADIUS * RADIUS;
    }

    public void drawIcon(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, RADIUS, paint);
        // Bounds are set again on each draw because the handle can move between draws. The int
        // casts truncate, so the drawable's square can sit up to a pixel off the circle.
        getDrawable().setBounds((int) (x - RADIUS), (int) (y - RADIUS), (int) (x + RADIUS), (int) (y + RADIUS));
        getDrawable().draw(canvas);
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        // With no event set, the handle ignores the press.
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}

/*
 * Wraps a Drawable as a sticker whose size is the drawable's intrinsic size and whose alpha is
 * kept here and applied on each draw.
 */
package stickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing any Drawable (a bitmap, a rendered text, an animated GIF) at its intrinsic
 * size.
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;
    /**
     * Kept here and pushed to the drawable in drawContent, so getAlpha reports this value, not the
     * drawable's.
     */
    private int alpha = 255;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Bounds are reset on every draw, so a drawable whose intrinsic size changes is drawn at
        // its current size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }
}

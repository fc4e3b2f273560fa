package app.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import effects.RetroEffect;

/** Draws the retro look (RetroEffect) over a canvas, for the effect panel's preview. */
public class CanvasEffects {

    public static void draw(Bitmap source, Canvas canvas, int alpha) {
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(RetroEffect.apply(source), 0f, 0f, paint);
    }
}

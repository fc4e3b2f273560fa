/*
 * Makes a new ARGB copy of the picture and leaves the source untouched. The copy is drawn once
 * through a colour matrix and then has thin dark lines painted across it every four rows.
 */
package effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** The retro photo look on the CPU: a faded sepia copy of the picture crossed by dark scan lines. */
public class RetroEffect {
    public static Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // setSaturation(0) makes the picture grey first; postConcat then scales the channels to 1,
        // 0.9 and 0.72. A grey of 200 becomes (200, 180, 144).
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setScale(1f, 0.9f, 0.72f, 1f);
        matrix.postConcat(sepia);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(source, 0, 0, paint);
        Paint lines = new Paint();
        // 0x33 is the alpha byte, so each line only darkens the picture below it.
        lines.setColor(0x33000000);
        // Each line is one pixel tall and starts every fourth row: rows 0, 4, 8 and so on.
        for (int y = 0; y < result.getHeight(); y += 4) {
            canvas.drawRect(0, y, result.getWidth(), y + 1, lines);
        }
        return result;
    }
}

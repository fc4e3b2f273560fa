/*
 * Pairs a Bitmap with an integer delay value. The no-argument constructor leaves the bitmap null
 * and the delay 0 for the setters to fill in.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Model;

import android.graphics.Bitmap;

public class BitmapGIFUtil {

    private Bitmap bitmap;

    private int Delay;

    public BitmapGIFUtil() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDelay() {
        return Delay;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDelay(int delay) {
        Delay = delay;
    }

    public BitmapGIFUtil(Bitmap bitmap, int delay) {
        this.bitmap = bitmap;
        Delay = delay;
    }
}

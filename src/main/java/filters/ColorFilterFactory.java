package filters;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/** Duotone filters: each pixel's luminance is mapped onto the line from a dark to a light colour. */
public class ColorFilterFactory {
    /**
     * dark and light are read as RGB (their alpha byte is ignored); the pixel's alpha is kept.
     * intensity 1 gives the full duotone, 0 leaves the colours as they are.
     */
    public static ColorFilter create(int dark, int light, float intensity) {
        int[] d = {Color.red(dark), Color.green(dark), Color.blue(dark)};
        int[] l = {Color.red(light), Color.green(light), Color.blue(light)};
        float[] m = new float[20];
        for (int c = 0; c < 3; c++) {
            float range = (l[c] - d[c]) / 255f;
            m[c * 5] = 0.299f * range * intensity + (c == 0 ? 1 - intensity : 0);
            m[c * 5 + 1] = 0.587f * range * intensity + (c == 1 ? 1 - intensity : 0);
            m[c * 5 + 2] = 0.114f * range * intensity + (c == 2 ? 1 - intensity : 0);
            m[c * 5 + 4] = d[c] * intensity;
        }
        m[18] = 1;
        return new ColorMatrixColorFilter(new ColorMatrix(m));
    }
}

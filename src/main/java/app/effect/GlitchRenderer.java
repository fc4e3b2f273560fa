package app.effect;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GlitchRenderer {

    /**
     * Every call builds a fresh GlitchFilter and returns the bitmap that gp renders with it.
     */
    public static Bitmap applyGlitch(Bitmap input, GPUImage gp){
        gp.setImage(input);
        gp.setFilter(new GlitchFilter());

        return gp.getBitmapWithFilterApplied();
    }
}

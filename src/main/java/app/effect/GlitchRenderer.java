package app.effect;

import android.graphics.Bitmap;

public class GlitchRenderer {

    /**
     * Every call builds a fresh GlitchFilter and returns the bitmap that gp.k gives back.
     */
    public static Bitmap applyGlitch(Bitmap input, jp.co.cyberagent.android.gpuimage.b_2 gp){
        gp.t(input);
        gp.q(new GlitchFilter());

        return gp.k();
    }
}

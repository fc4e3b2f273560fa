package app.effect;

import android.content.Context;

import g3.b_2;
import g3.f_2;
import g3.l_2;
import g3.m_2;
import g3.n_2;
import g3.s_2;
import g3.u_2;
import g3.y_2;

public class EffectChainFactory {

    /**
     * Each value is truncated to int and meant to lie in 0..100. For example, contrast 50 gives
     * 1.0 and brightness 50 gives 0.
     */
    public static l_2 createFilterChain(float contrast, float brightness, float saturation, int shadows, float temperature, float sharpness, float zoom, float vignette) {
        l_2 chain = new l_2();
        chain.w(new f_2(interpolate((int)contrast, 0, 2)));
        chain.w(new b_2(interpolate((int)brightness, -0.5f, 0.5f)));
        chain.w(new s_2(interpolate((int)saturation, 0, 2)));
        // The second argument uses a reversed range at 0, so it always gives 1.0.
        chain.w(new n_2(interpolate(shadows, 0, 1.0f), interpolate(0, 1.0f, 0)));
        // This range runs backwards: saturation 50 gives -1.0, and 100 gives -2.0.
        chain.w(new y_2(interpolate((int)temperature, 4000, 8000), interpolate((int)saturation, 0, -2)));
        chain.w(new SharpenFilter(interpolate((int)sharpness, 0, 2)));

        m_2 offsetFilter = new m_2();
        offsetFilter.w(interpolate((int)zoom, -0.3f, 0.3f));

        offsetFilter.x(interpolate((int)vignette, -0.3f, 0.3f));

        chain.w(offsetFilter);

        return chain;
    }


    public static l_2 createDefaultChain(int inputTextureId, Context context, int intensity) {
        l_2 chain = new l_2();
        chain.w(FilterFactory.createFilterChain(inputTextureId, intensity, 50, 50, 50, false, false, false, true, context.getResources()));
        // These are fixed midpoints: contrast 1.0, brightness 0, saturation 1.0, temperature 5000.
        chain.w(new f_2(interpolate(50, 0.5f, 1.5f)));
        chain.w(new n_2(interpolate(0, 0.0f, 1.0f), interpolate(0, 1.0f, 0)));
        chain.w(new b_2(interpolate(50, -0.4f, 0.4f)));
        chain.w(new s_2(interpolate(50, 0.0f, 2.0f)));
        chain.w(new u_2(interpolate(0, 0.0f, 2.0f)));
        y_2 currentTemperatureFilter = new y_2();
        currentTemperatureFilter.w(interpolate(50, 3000, 7000));
        chain.w(currentTemperatureFilter);
        return chain;
    }

    // Maps a 0..100 intensity linearly onto the range [min, max].
    protected static float interpolate(int intensity, float min, float max) {
        // No clamping is done: 150 over [0, 2] gives 3.0.
        return (max - min) * intensity / 100f + min;
    }
}

package shaderfx;

import app.effect2.EffectParams;
import shader.ShaderFilter;

/** Rows that jump sideways, blurred sideways; the slider sets both. */
public class GlitchBlurShader extends ShaderFilter {
    static final float[] SLIDER = {Float.NaN};

    public static void setSliderValue(float value) {
        SLIDER[0] = value;
    }

    /** defaultStart: the amount, 0..1, until the slider moves. */
    public GlitchBlurShader(float defaultStart) {
        super(SLIDER, 1f, "float n = rnd(vec2(floor(uv.y * 30.0), floor(time * 6.0)));\n"
                + "vec2 p = vec2(uv.x + (n > 0.8 ? (n - 0.8) * 0.5 : 0.0) * t.x, uv.y);\n"
                + "vec3 c = vec3(0.0);\n"
                + "for (int i = -3; i <= 3; i++) c += tex(p + vec2(float(i) * 0.004 * t.x, 0.0)).rgb;\n"
                + "gl_FragColor = vec4(c / 7.0, 1.0);");
        SLIDER[0] = defaultStart * Math.max(EffectParams.width, EffectParams.height);
    }
}

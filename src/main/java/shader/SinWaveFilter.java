package shader;

/** Rows waved sideways by a sine; the touch's x sets the amplitude, its y the frequency. */
public class SinWaveFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public SinWaveFilter() {
        super(TOUCH, 0f, "gl_FragColor = tex(vec2(uv.x + sin(uv.y * (5.0 + 30.0 * t.y) + time * 3.0) * 0.05 * t.x, uv.y));");
    }
}

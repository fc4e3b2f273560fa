package shader;

/** Columns waved up and down; the touch's x sets the amplitude, its y the wavelength. */
public class WaveFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public WaveFilter() {
        super(TOUCH, 0f, "gl_FragColor = tex(vec2(uv.x, uv.y + sin(uv.x * (4.0 + 20.0 * t.y) + time * 2.0) * 0.03 * t.x));");
    }
}

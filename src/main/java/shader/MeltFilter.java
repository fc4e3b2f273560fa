package shader;

/** The frame melts in drips of random length; the touch's y sets how far. */
public class MeltFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public MeltFilter() {
        super(TOUCH, 0f, "float drip = rnd(vec2(floor(uv.x * size.x / 4.0), 0.0)) * 0.3 * t.y;\n"
                + "gl_FragColor = tex(vec2(uv.x, uv.y - drip * uv.y));");
    }
}

package shader;

/** A fish-eye lens centred on the touch point. */
public class LensFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public LensFilter() {
        super(TOUCH, 0f, "vec2 d = uv - t;\n"
                + "gl_FragColor = tex(t + d * (0.6 + 0.8 * length(d)));");
    }
}

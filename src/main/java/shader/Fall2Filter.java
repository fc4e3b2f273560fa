package shader;

/** Columns fall through the view at their own speeds; the touch's x sets the speed. */
public class Fall2Filter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public Fall2Filter() {
        super(TOUCH, 0f, "float speed = rnd(vec2(floor(uv.x * 32.0), 1.0)) * (0.05 + 0.5 * t.x);\n"
                + "gl_FragColor = tex(vec2(uv.x, fract(uv.y + time * speed)));");
    }
}

package shader;

/** The frame falls through the view in a loop; the touch's y sets the speed. */
public class FallFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public FallFilter() {
        super(TOUCH, 0f, "gl_FragColor = tex(vec2(uv.x, fract(uv.y + time * (0.05 + 0.5 * t.y))));");
    }
}

/*
 * Shifts each sample 0.01 along the direction from the touch, scaled by a sine of distance that
 * travels outward with time.
 */
package shader;

/** Rings of ripples spreading from the touch point. */
public class RippleFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public RippleFilter() {
        // The 0.0001 keeps normalize off a zero vector at the touch point.
        super(TOUCH, 0f, "gl_FragColor = tex(uv + normalize(uv - t + 0.0001) * sin(distance(uv, t) * 60.0 - time * 6.0) * 0.01);");
    }
}

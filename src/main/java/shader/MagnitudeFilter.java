/*
 * Magnifies a disc of radius 0.25, in texture units, round the touch point and leaves the rest as
 * it is.
 */
package shader;

/** A magnifying glass at the touch point. */
public class MagnitudeFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public MagnitudeFilter() {
        // Scale runs from 0.5 at the centre, a twofold zoom, to 1.0 at the rim, so the edge meets
        // the frame.
        super(TOUCH, 0f, "float d = distance(uv, t);\n"
                + "gl_FragColor = tex(d < 0.25 ? t + (uv - t) * (0.5 + 2.0 * d) : uv);");
    }
}

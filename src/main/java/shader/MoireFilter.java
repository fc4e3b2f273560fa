package shader;

/** A moire of two ring patterns, one round the touch point and one round its mirror. */
public class MoireFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public MoireFilter() {
        super(TOUCH, 0f, "float m = sin(distance(uv * size, t * size) * 0.5) * sin(distance(uv * size, (1.0 - t) * size) * 0.5);\n"
                + "gl_FragColor = vec4(tex(uv).rgb * (0.75 + 0.25 * m), 1.0);");
    }
}

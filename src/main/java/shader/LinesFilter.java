package shader;

/** Dark horizontal lines; the touch's y sets their spacing, 2 to 16 pixels. */
public class LinesFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public LinesFilter() {
        super(TOUCH, 0f, "float gap = 2.0 + floor(t.y * 14.0);\n"
                + "gl_FragColor = vec4(tex(uv).rgb * (mod(floor(uv.y * size.y), gap) < 1.0 ? 0.3 : 1.0), 1.0);");
    }
}

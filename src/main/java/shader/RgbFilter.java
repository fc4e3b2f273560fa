package shader;

/** Red and blue pulled apart along the line from the touch point. */
public class RgbFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public RgbFilter() {
        super(TOUCH, 0f, "vec2 o = (uv - t) * 0.05;\n"
                + "gl_FragColor = vec4(tex(uv - o).r, tex(uv).g, tex(uv + o).b, 1.0);");
    }
}

package shader;

/** Red and green shifted apart by the touch's offset from the centre. */
public class RgFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public RgFilter() {
        super(TOUCH, 0f, "vec2 o = (t - 0.5) * 0.06;\n"
                + "gl_FragColor = vec4(tex(uv + o).r, tex(uv - o).g, tex(uv).b, 1.0);");
    }
}

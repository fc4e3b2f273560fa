package shader;

/** Red and blue shifted apart by the touch's offset from the centre. */
public class RbFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public RbFilter() {
        super(TOUCH, 0f, "vec2 o = (t - 0.5) * 0.06;\n"
                + "gl_FragColor = vec4(tex(uv + o).r, tex(uv).g, tex(uv - o).b, 1.0);");
    }
}

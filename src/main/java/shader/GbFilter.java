package shader;

/** Green and blue shifted apart by the touch's offset from the centre. */
public class GbFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public GbFilter() {
        super(TOUCH, 0f, "vec2 o = (t - 0.5) * 0.06;\n"
                + "gl_FragColor = vec4(tex(uv).r, tex(uv + o).g, tex(uv - o).b, 1.0);");
    }
}

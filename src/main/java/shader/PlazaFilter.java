package shader;

/** Moving plasma colours over the frame; the touch's x shifts their phase. */
public class PlazaFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public PlazaFilter() {
        super(TOUCH, 0f, "vec3 p = 0.5 + 0.5 * sin(vec3(uv.x * 10.0, uv.y * 10.0, (uv.x + uv.y) * 7.0) + time + t.x * 6.2832);\n"
                + "gl_FragColor = vec4(tex(uv).rgb * (0.5 + p), 1.0);");
    }
}

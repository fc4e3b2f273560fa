package shader;

/** Hues that cycle over time and across the frame, on a wobbling image; the touch's x sets the speed. */
public class LsdFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public LsdFilter() {
        super(TOUCH, 0f, "vec3 c = tex(uv + 0.01 * sin(uv.yx * 20.0 + time)).rgb;\n"
                + "float a = time * (0.5 + 3.0 * t.x) + uv.x * 6.2832;\n"
                + "vec3 k = vec3(0.57735);\n"
                + "gl_FragColor = vec4(c * cos(a) + cross(k, c) * sin(a) + k * dot(k, c) * (1.0 - cos(a)), 1.0);");
    }
}

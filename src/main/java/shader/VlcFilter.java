package shader;

/** A broken video decode: 16-pixel blocks keep their own colour under the frame's light, and some turn solid; the touch's x sets how many. */
public class VlcFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public VlcFilter() {
        super(TOUCH, 0f, "vec2 b = (floor(uv * size / 16.0) + 0.5) * 16.0 / size;\n"
                + "vec3 m = tex(b).rgb;\n"
                + "gl_FragColor = vec4(rnd(b + floor(time * 4.0)) < t.x * 0.5 ? m : m + dot(tex(uv).rgb - m, vec3(0.299, 0.587, 0.114)), 1.0);");
    }
}

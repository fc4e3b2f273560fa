package shader;

/** Rainbow bands over the frame that move with time; the touch's y shifts them. */
public class RainbowFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public RainbowFilter() {
        super(TOUCH, 0f, "vec3 r = 0.5 + 0.5 * cos(6.2832 * (uv.y + t.y + time * 0.1) + vec3(0.0, 2.094, 4.188));\n"
                + "gl_FragColor = vec4(mix(tex(uv).rgb, r, 0.4), 1.0);");
    }
}

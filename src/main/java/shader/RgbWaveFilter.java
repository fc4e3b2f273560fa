package shader;

/** Red and blue waved sideways in opposite directions; the touch's x sets the amplitude. */
public class RgbWaveFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public RgbWaveFilter() {
        super(TOUCH, 0f, "float o = sin(uv.y * 30.0 + time * 4.0) * 0.03 * t.x;\n"
                + "gl_FragColor = vec4(tex(uv + vec2(o, 0.0)).r, tex(uv).g, tex(uv - vec2(o, 0.0)).b, 1.0);");
    }
}

package shader;

/** Random rows jump sideways with split colours, changing eight times a second; the touch's x sets the jump. */
public class BasicGlitchFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public BasicGlitchFilter() {
        super(TOUCH, 0f, "float n = rnd(vec2(floor(uv.y * 24.0), floor(time * 8.0)));\n"
                + "float s = n > 0.7 ? (n - 0.7) * t.x : 0.0;\n"
                + "gl_FragColor = vec4(tex(vec2(uv.x + s, uv.y)).r, tex(vec2(uv.x - s, uv.y)).g, tex(uv).b, 1.0);");
    }
}

package shader;

/** TV interference: noisy lines torn sideways under a rolling bar; the touch's x sets the strength. */
public class InterferenceFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public InterferenceFilter() {
        super(TOUCH, 0f, "float line = rnd(vec2(floor(uv.y * size.y * 0.25), floor(time * 20.0))) - 0.5;\n"
                + "vec3 c = tex(vec2(uv.x + line * 0.02 * t.x, uv.y)).rgb * (0.8 + 0.2 * sin(uv.y * 6.0 + time * 4.0));\n"
                + "gl_FragColor = vec4(c + line * 0.2 * t.x, 1.0);");
    }
}

package shader;

/** A pink-to-cyan duotone with rows that jump; the touch's x sets the jump. */
public class VaporGlitchFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public VaporGlitchFilter() {
        super(TOUCH, 0f, "float n = rnd(vec2(floor(uv.y * 40.0), floor(time * 5.0)));\n"
                + "float l = dot(tex(vec2(uv.x + (n > 0.9 ? 0.05 * t.x : 0.0), uv.y)).rgb, vec3(0.299, 0.587, 0.114));\n"
                + "gl_FragColor = vec4(mix(vec3(1.0, 0.2, 0.8), vec3(0.1, 0.9, 1.0), l) * (0.5 + l), 1.0);");
    }
}

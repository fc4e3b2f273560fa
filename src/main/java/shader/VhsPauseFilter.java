package shader;

/** A paused VHS tape: jittering rows, a rolling noise band and grain. */
public class VhsPauseFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public VhsPauseFilter() {
        super(TOUCH, 0f, "float band = step(0.95, fract(uv.y * 2.0 - time * 0.3));\n"
                + "vec2 p = vec2(uv.x + (rnd(vec2(floor(uv.y * size.y * 0.5), time)) - 0.5) * 0.01 + band * 0.03, uv.y);\n"
                + "gl_FragColor = vec4(mix(tex(p).rgb, vec3(rnd(uv + time)), band * 0.6 + 0.08), 1.0);");
    }
}

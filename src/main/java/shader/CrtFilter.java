package shader;

/** A curved CRT screen with scan lines and dark corners; the touch's y sets the curvature. */
public class CrtFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public CrtFilter() {
        super(TOUCH, 0f, "vec2 d = uv - 0.5;\n"
                + "vec2 p = 0.5 + d * (1.0 + dot(d, d) * (0.1 + 0.4 * t.y));\n"
                + "vec3 c = tex(p).rgb * (0.85 + 0.15 * sin(p.y * size.y * 3.1416));\n"
                + "gl_FragColor = vec4(c * (1.0 - 1.5 * dot(d, d)) * step(abs(p.x - 0.5), 0.5) * step(abs(p.y - 0.5), 0.5), 1.0);");
    }
}

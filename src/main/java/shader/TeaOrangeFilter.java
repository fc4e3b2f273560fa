package shader;

/** Teal shadows and orange highlights; the touch's x sets the strength. */
public class TeaOrangeFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public TeaOrangeFilter() {
        super(TOUCH, 0f, "vec3 c = tex(uv).rgb;\n"
                + "gl_FragColor = vec4(mix(c, mix(vec3(0.0, 0.5, 0.55), vec3(1.0, 0.6, 0.25), dot(c, vec3(0.299, 0.587, 0.114))), t.x), 1.0);");
    }
}

package shader;

/** Maps the light to neon purple, pink and cyan; the touch's x shifts the colours. */
public class HotlineFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public HotlineFilter() {
        super(TOUCH, 0f, "float l = dot(tex(uv).rgb, vec3(0.299, 0.587, 0.114));\n"
                + "gl_FragColor = vec4(mix(vec3(0.2, 0.0, 0.4), mix(vec3(1.0, 0.1, 0.6), vec3(0.2, 1.0, 1.0), fract(l + t.x)), l), 1.0);");
    }
}

package shader;

/** Maps the light to the colours of the spectrum; the touch's x shifts them. */
public class SpectrumFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public SpectrumFilter() {
        super(TOUCH, 0f, "float l = dot(tex(uv).rgb, vec3(0.299, 0.587, 0.114));\n"
                + "gl_FragColor = vec4(0.5 + 0.5 * cos(6.2832 * (l + t.x) + vec3(0.0, 2.094, 4.188)), 1.0);");
    }
}

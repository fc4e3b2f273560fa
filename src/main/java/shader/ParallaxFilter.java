package shader;

/** Lighter parts move further toward the touch, like nearer layers. */
public class ParallaxFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public ParallaxFilter() {
        super(TOUCH, 0f, "gl_FragColor = tex(uv + (t - 0.5) * 0.1 * dot(tex(uv).rgb, vec3(0.299, 0.587, 0.114)));");
    }
}

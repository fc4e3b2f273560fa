package shader;

/** The frame waved both ways; the touch sets the phase of each wave. */
public class Wave2Filter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public Wave2Filter() {
        super(TOUCH, 0f, "gl_FragColor = tex(uv + 0.02 * vec2(sin(uv.y * 15.0 + time * 2.0 + t.x * 6.2832), cos(uv.x * 15.0 + time * 2.0 + t.y * 6.2832)));");
    }
}

package shader;

/** Repeats the frame in a grid; the touch's x sets 1 to 5 copies a side. */
public class ClonesFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public ClonesFilter() {
        super(TOUCH, 0f, "gl_FragColor = tex(fract(uv * (1.0 + floor(t.x * 4.99))));");
    }
}

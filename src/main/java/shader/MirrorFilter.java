package shader;

/** Mirrors the part left of the touch's x onto the right. */
public class MirrorFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public MirrorFilter() {
        super(TOUCH, 0f, "gl_FragColor = tex(vec2(uv.x > t.x ? 2.0 * t.x - uv.x : uv.x, uv.y));");
    }
}

/*
 * Passes the touch's x to a shader that cuts the frame into 8 by 16 blocks and, six times a
 * second, picks blocks to shift.
 */
package shader;

/** Random blocks displaced; the touch's x sets how many. */
public class Glitch2Filter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public Glitch2Filter() {
        // A block shifts when its random value tops 1 - 0.5 * t.x, so t.x of 0 shifts none;
        // offsets stay within 0.05.
        super(TOUCH, 0f, "vec2 b = floor(uv * vec2(8.0, 16.0));\n"
                + "vec2 p = rnd(b + floor(time * 6.0)) > 1.0 - 0.5 * t.x ? uv + (vec2(rnd(b), rnd(b.yx)) - 0.5) * 0.1 : uv;\n"
                + "gl_FragColor = tex(p);");
    }
}

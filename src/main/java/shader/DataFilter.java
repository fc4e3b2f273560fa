package shader;

/** Datamoshing: random blocks smear their middle row down their height; the touch's x sets how many. */
public class DataFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public DataFilter() {
        super(TOUCH, 0f, "vec2 b = floor(uv * vec2(16.0, 32.0));\n"
                + "gl_FragColor = tex(rnd(b + floor(time * 3.0)) < t.x * 0.6 ? vec2(uv.x, (b.y + 0.5) / 32.0) : uv);");
    }
}

package shader;

/** 16-bit colour (5, 6 and 5 bits) on pixel blocks; the touch's x sets the block, 1 to 8 pixels. */
public class Bit16Filter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public Bit16Filter() {
        super(TOUCH, 0f, "float s = 1.0 + 7.0 * t.x;\n"
                + "vec3 c = tex((floor(uv * size / s) + 0.5) * s / size).rgb;\n"
                + "gl_FragColor = vec4(floor(c * vec3(31.0, 63.0, 31.0) + 0.5) / vec3(31.0, 63.0, 31.0), 1.0);");
    }
}

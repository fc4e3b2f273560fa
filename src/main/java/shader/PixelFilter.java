package shader;

/** Pixelates the frame; the touch's x sets the block size, 2 to 32 pixels. */
public class PixelFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public PixelFilter() {
        super(TOUCH, 0f, "float s = 2.0 + 30.0 * t.x;\n"
                + "gl_FragColor = tex((floor(uv * size / s) + 0.5) * s / size);");
    }
}

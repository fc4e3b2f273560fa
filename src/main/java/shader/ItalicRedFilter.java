package shader;

/** Slants the frame like italics and tints it red; the touch's x sets the slant. */
public class ItalicRedFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public ItalicRedFilter() {
        super(TOUCH, 0f, "vec4 c = tex(vec2(uv.x + (uv.y - 0.5) * (t.x - 0.5), uv.y));\n"
                + "gl_FragColor = vec4(c.r * 1.2, c.g * 0.5, c.b * 0.5, 1.0);");
    }
}

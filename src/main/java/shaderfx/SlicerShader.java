package shaderfx;

import shader.ShaderFilter;

/** Horizontal slices pushed alternately left and right; the touch's x sets the push, its y the number of slices. */
public class SlicerShader extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public SlicerShader() {
        super(TOUCH, 0f, "float n = floor(uv.y * (4.0 + 28.0 * t.y));\n"
                + "gl_FragColor = tex(vec2(fract(uv.x + (mod(n, 2.0) - 0.5) * (t.x - 0.5) * 0.4), uv.y));");
    }
}

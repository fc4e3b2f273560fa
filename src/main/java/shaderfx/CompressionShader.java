package shaderfx;

import shader.ShaderFilter;

/** Heavy compression: 8-pixel blocks and few colour levels; the touch's x sets how heavy. */
public class CompressionShader extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public CompressionShader() {
        super(TOUCH, 0f, "float levels = 2.0 + 30.0 * (1.0 - t.x);\n"
                + "vec3 c = tex(uv).rgb;\n"
                + "vec3 q = floor(mix(c, tex((floor(uv * size / 8.0) + 0.5) * 8.0 / size).rgb, 0.7) * levels) / levels;\n"
                + "gl_FragColor = vec4(mix(c, q, t.x), 1.0);");
    }
}

package shaderfx;

import shader.ShaderFilter;

/** An old phone camera: coarse pixels, few colours, grain and a green cast; the touch's x sets the pixel size. */
public class OldMobileShader extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public OldMobileShader() {
        super(TOUCH, 0f, "float s = 2.0 + 6.0 * t.x;\n"
                + "vec3 c = floor(tex((floor(uv * size / s) + 0.5) * s / size).rgb * 8.0 + rnd(uv + time) * 0.5) / 8.0;\n"
                + "gl_FragColor = vec4(c * vec3(0.9, 1.0, 0.8) + 0.05, 1.0);");
    }
}

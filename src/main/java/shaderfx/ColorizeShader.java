package shaderfx;

import shader.ShaderFilter;

/** Colours the frame with one hue; the touch's x sets the hue, its y the strength. */
public class ColorizeShader extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public ColorizeShader() {
        super(TOUCH, 0f, "vec3 c = tex(uv).rgb;\n"
                + "vec3 h = 0.5 + 0.5 * cos(6.2832 * (t.x + vec3(0.0, 0.333, 0.667)));\n"
                + "gl_FragColor = vec4(mix(c, h * dot(c, vec3(0.299, 0.587, 0.114)) * 2.0, t.y), 1.0);");
    }
}

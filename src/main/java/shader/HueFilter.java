/*
 * Rotates each pixel's colour about the grey axis by an angle taken from the touch's x.
 */
package shader;

/** Turns the hue; the touch's x sets the angle. */
public class HueFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public HueFilter() {
        // Rodrigues' rotation about unit axis k; t.x of 0.5 turns hues 180 degrees, while 0 and 1
        // leave them unchanged.
        super(TOUCH, 0f, "vec3 c = tex(uv).rgb;\n"
                + "float a = t.x * 6.2832;\n"
                + "vec3 k = vec3(0.57735);\n"
                + "gl_FragColor = vec4(c * cos(a) + cross(k, c) * sin(a) + k * dot(k, c) * (1.0 - cos(a)), 1.0);");
    }
}

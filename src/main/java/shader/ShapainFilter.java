/*
 * Sharpens each pixel by adding back its difference from its four neighbours, scaled by the
 * touch's x.
 */
package shader;

/** Sharpens the frame; the touch's x sets the strength. */
public class ShapainFilter extends ShaderFilter {
    static final float[] TOUCH = {Float.NaN, Float.NaN};

    public static void setTouch(float x, float y) {
        TOUCH[0] = x;
        TOUCH[1] = y;
    }

    public ShapainFilter() {
        // px is one pixel in texture units; 4c - n is a Laplacian, so t.x of 0 leaves the frame
        // unchanged and 1 adds it twice.
        super(TOUCH, 0f, "vec2 px = 1.0 / size;\n"
                + "vec3 c = tex(uv).rgb;\n"
                + "vec3 n = tex(uv + vec2(px.x, 0.0)).rgb + tex(uv - vec2(px.x, 0.0)).rgb + tex(uv + vec2(0.0, px.y)).rgb + tex(uv - vec2(0.0, px.y)).rgb;\n"
                + "gl_FragColor = vec4(c + (4.0 * c - n) * 2.0 * t.x, 1.0);");
    }
}

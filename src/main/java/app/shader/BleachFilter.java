/*
 * Filter that sets the fragment shader below and feeds it a touch position and the frame size from
 * EffectParams. setTouch stores the position in static pending fields, onPreDraw copies them to
 * the static values, and onDraw uploads those plus width and height to locations found once in
 * onInit. All touch fields are static, so every instance shares one position. In the shader each
 * pixel gets a grey copy from its luminance, and bleach() combines that grey with the original
 * colour.
 */
package app.shader;

import android.opengl.GLES20;

import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * BleachFilter — luminance-based bleach bypass compositing effect.
 *
 * Mixes between the current frame and a desaturated version using a bleach
 * formula based on the frame's luminance. Produces the characteristic
 * "bleach bypass" look (high contrast, blown-out highlights, desaturated shadows).
 */
public class BleachFilter
        extends FilterRender {

    // ---- GLSL source -------------------------------------------------------

    private static final String FRAG_SHADER =
            "precision mediump float;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float touchX;\n" +
                    "uniform float touchY;\n" +
                    "uniform float iTime;\n" +
                    "#define iMouse vec2(touchX,touchY)\n" +
                    "uniform float width;\n" +
                    "uniform float height;\n" +
                    "#define iResolution vec2(width,height)\n" +
                    "const float strength = 5.9;\n" +
                    "const float gamma = 2.79;\n" +
                    "const float brightness = 0.4;\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "float scale = 2.0;\n" +
                    "vec4 c = vec4(0.2124,0.7153,0.0722,0.0);\n" +
                    "\n" +
                    "vec4 bleach(vec4 p, vec4 m, vec4 s) \n" +
                    "{\n" +
                    "    vec4 a = vec4(1.0);\n" +
                    " \tvec4 b = vec4(2.0);\n" +
                    "\tfloat l = dot(m,c);\n" +
                    "\tfloat x = clamp((l - 0.45) * 10.0, 0.0, 1.0);\n" +
                    "\tvec4 t = b * m * p;\n" +
                    "\tvec4 w = a - (b * (a - m) * (a - p));\n" +
                    "\tvec4 r = mix(t, w, vec4(x) );\n" +
                    "\treturn mix(m, r, s);\n" +
                    "}\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "\tvec2 uv = gl_FragCoord.xy / iResolution.xy;\n" +
                    "\tvec4 p = texture2D(inputImageTexture,uv);\n" +
                            "\tvec4 k = vec4(vec3(dot(p,c)),p.a);\n" +
                    "\tgl_FragColor = bleach(k, p, vec4(scale));\n" +
                    "}";

    // ---- Uniform names -----------------------------------------------------

    private String touchXUniform = "touchX";
    private String touchYUniform = "touchY";

    // ---- GPU uniform locations (obtained once in onInit()) -----------------

    private int touchXLocation;
    private int touchYLocation;
    private int widthLocation;
    private int heightLocation;

    // ---- Touch coordinates -------------------------------------------------

    private static float pendingTouchX = EffectParams.width / 2.0f;
    /**
     * Defaults to the frame centre, computed from EffectParams once when the class loads; later
     * size changes do not move it until setTouch is called.
     */
    private static float pendingTouchY = EffectParams.height / 2.0f;

    private static float touchX;
    private static float touchY;

    // ---- Constructor -------------------------------------------------------

    public BleachFilter() {
        super();
        // In bleach(k, p, 2.0), l is the pixel's luminance and x ramps from 0 at l = 0.45 to 1 at
        // l = 0.55, moving from a multiply blend 2·m·p for dark pixels to a screen blend 1 −
        // 2(1−m)(1−p) for bright ones. mix(m, r, 2.0) equals 2r − m, which pushes past the blend.
        // Example: grey 0.3 gives x = 0, t = 0.18 and output 0.06. Grey 0.7 gives x = 1, w = 0.82
        // and output 0.94.
        setFragmentShader(FRAG_SHADER);
    }

    // ---- Static setter -----------------------------------------------------

    public static void setTouch(float x, float y) {
        pendingTouchX = x;
        pendingTouchY = y;
    }

    // ---- onPreDraw() -------------------------------------------------------

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // Copying at pre-draw fixes the position that this frame's onDraw uploads.
        touchX = pendingTouchX;
        touchY = pendingTouchY;
    }

    // ---- onDraw() ----------------------------------------------------------

    @Override
    public void onDraw() {
        super.onDraw();
        GLES20.glUniform1f(touchXLocation, touchX);
        GLES20.glUniform1f(touchYLocation, touchY);
        // Read fresh every frame. The shader divides gl_FragCoord by these, so they must match the
        // render target's pixel size for uv to span 0 to 1.
        GLES20.glUniform1f(widthLocation, EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);
    }

    // ---- onInit() — look up uniform locations ------------------------------

    @Override
    public void onInit() {
        super.onInit();
        touchXLocation = GLES20.glGetUniformLocation(program, touchXUniform);
        touchYLocation = GLES20.glGetUniformLocation(program, touchYUniform);
        widthLocation  = GLES20.glGetUniformLocation(program, "width");
        heightLocation  = GLES20.glGetUniformLocation(program, "height");
    }
}

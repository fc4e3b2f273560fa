package app.shader;

import android.opengl.GLES20;

import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * RGB split filter: builds the colour from the red channel sampled at
 * uv - d, uv and uv + d, where d follows the horizontal touch position.
 *
 * Uniforms:
 *   touchX / touchY   (float)     — touch position
 *   width / height    (float)     — frame size from EffectParams
 *
 * pendingTouchX / pendingTouchY are staged by setTouch() and copied to
 * touchX / touchY in onPreDraw() before onDraw() uploads them.
 */
public class TouchRgbSplitFilter extends FilterRender {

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
        "void main()\n" +
        "{\n" +
        "\n" +
        "\n" +
        "    vec2 R = iResolution.xy;\n" +
        "    vec2 m = iMouse.xy/R; \n" +
        "    \n" +
        "    \n" +
        "    vec2 uv = gl_FragCoord.xy / iResolution.xy;\n" +
        "    \n" +
        "    \n" +
        "    \n" +
        "    float d = (length(m)<.02) ? .018 : m.x/10.;\n" +
        "\n" +
        " \n" +
        "\tgl_FragColor = vec4( texture2D(inputImageTexture,uv-d).x,\n" +
        "              texture2D(inputImageTexture,uv  ).x,\n" +
        "              texture2D(inputImageTexture,uv+d).x,\n" +
        "              1);\n" +
        "}";

    // ---- Uniform names -----------------------------------------------------

    private String touchXUniform  = "touchX";
    private String touchYUniform  = "touchY";

    // ---- GPU uniform locations (obtained once in onInit()) -----------------

    private int touchXLocation;
    private int touchYLocation;
    private int widthLocation;
    private int heightLocation;

    // ---- Touch coordinates -------------------------------------------------

    /** Staged by setTouch(), copied to touchX/Y in onPreDraw() */
    private static float pendingTouchX = EffectParams.width  / 2.0f;
    /**
     * These defaults read EffectParams once, at class load. Because they are static, the touch
     * state is shared by every instance.
     */
    private static float pendingTouchY = EffectParams.height / 2.0f;

    /** Touch position uploaded to the shader */
    private static float touchX;
    private static float touchY;

    // ---- Constructor -------------------------------------------------------

    public TouchRgbSplitFilter() {
        setFragmentShader(FRAG_SHADER);
    }

    // ---- Static setter -----------------------------------------------------

    public static void setTouch(float x, float y) {
        // Only stages the values; they reach the shader after the next onPreDraw() and onDraw().
        pendingTouchX = x;
        pendingTouchY = y;
    }

    // ---- onPreDraw() -------------------------------------------------------

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // touchX/touchY change only here, once per frame, before onDraw() uploads them.
        touchX = pendingTouchX;
        touchY = pendingTouchY;
    }

    // ---- onDraw() ----------------------------------------------------------

    @Override
    public void onDraw() {
        super.onDraw();
        // The shader takes m = touch / (width, height) and shifts both u and v by d = m.x / 10.
        // E.g. touchX 540 on width 1080 gives d = 0.05. When length(m) < 0.02, d is fixed at
        // 0.018.
        GLES20.glUniform1f(touchXLocation, touchX);
        GLES20.glUniform1f(touchYLocation, touchY);
        // uv is gl_FragCoord divided by these, so they must equal the drawn size in pixels.
        GLES20.glUniform1f(widthLocation,  EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);
    }

    // ---- onInit() — look up uniform locations ------------------------------

    @Override
    public void onInit() {
        super.onInit();
        // A name the program lacks yields location -1, and uploads to -1 are ignored.
        touchXLocation = GLES20.glGetUniformLocation(program, touchXUniform);
        touchYLocation = GLES20.glGetUniformLocation(program, touchYUniform);
        widthLocation  = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
    }
}

/*
 * Feeds the shader a looping time value, a touch position and the frame size. onPreDraw measures
 * milliseconds since lastReset, restarts the loop after 5 s unless the static paused flag is set,
 * converts the result to phase, and copies the touch values staged by setTouch. onDraw uploads
 * phase as iTime, plus touch and the EffectParams width and height, to locations found in onInit.
 * In the shader sourceCoord is the pixel position divided by the frame size, and the bulge, colour
 * fringe, vignette and scan lines are all computed from it.
 */
package app.shader;

import android.opengl.GLES20;

import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * CRT-style filter: bulged coordinates, per-channel vignette, pulsing
 * vignette and drifting scan lines.
 */
public class ScanLineVignetteFilter extends FilterRender {

    /**
     * bulgeCoords scales the offset from the centre by (1 + d·a)(1 − a), where d is twice the
     * distance from (0.5, 0.5): 0 at the centre, 1 at edge midpoints and about 1.41 at corners.
     * With a = 0.1, (0.75, 0.5) has d = 0.5 and moves to 0.736, and (1.0, 0.5) moves to 0.995. The
     * middle is therefore magnified, while corners reach past 1 and are wrapped by fract when
     * sampled.
     */
    private static final String FRAG_SHADER =
            "precision highp float;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float iTime;\n" +
                    "uniform float touchX;\n" +
                    "uniform float touchY;\n" +
                    "#define iMouse vec2(touchX,touchY)\n" +
                    "uniform float width;\n" +
                    "uniform float height;\n" +
                    "#define iResolution vec2(width,height)\n" +
                    "\n" +
                    "\n" +
                    "float getCenterDistance(vec2 coord)\n" +
                    "{\n" +
                    "    return distance(coord, vec2(0.5)) * 2.0; \n" +
                    "}\n" +
                    "\n" +
                    "\n" +
                    "vec2 videoRollCoords(vec2 coord, float speed, float amount, float period)\n" +
                    "{\n" +
                    "    float scrolling = step(0.0, sin(iTime * 6.28 / period) * 0.5 + (-0.5 + amount)); \n" +
                    "    \n" +
                    "    coord.y -= iTime * speed * scrolling;\n" +
                    "\tcoord = fract(coord); \n" +
                    "    \n" +
                    "    return coord;\n" +
                    "}\n" +
                    "\n" +
                    "\n" +
                    "vec2 bulgeCoords(vec2 coord, vec2 sourceCoord, float bulgeAmount)\n" +
                    "{\n" +
                    "    float centerDist = getCenterDistance(sourceCoord);\n" +
                    "    \n" +
                    "    coord.xy -= vec2(0.5);\n" +
                    "    \n" +
                    "    coord.xy *= 1.0 + centerDist * bulgeAmount; \n" +
                    "    coord.xy *= 1.0 - bulgeAmount;\n" +
                    "    \n" +
                    "    coord.xy += vec2(0.5);\n" +
                    "    \n" +
                    "    return coord;\n" +
                    "}\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "vec4 sampleRGBVignette(sampler2D source, vec2 coord, vec2 sourceCoord, float amount, float power)\n" +
                    "{\n" +
                    "    float centerDist = getCenterDistance(sourceCoord);\n" +
                    "    centerDist = pow(centerDist, power); \n" +
                    "    \n" +
                    "    vec2 sampleCoord = coord;\n" +
                    "    vec4 outputColor = texture2D(source, fract(sampleCoord)); //get default sample image (for R)\n" +
                    "    \n" +
                    "    sampleCoord = bulgeCoords(coord, sourceCoord, amount * centerDist); \n" +
                    "    outputColor.g = texture2D(source, fract(sampleCoord)).g; \n" +
                    "    \n" +
                    "    sampleCoord = bulgeCoords(coord, sourceCoord, amount * 2.0 * centerDist); \n" +
                    "    outputColor.b = texture2D(source, fract(sampleCoord)).b; \n" +
                    "    \n" +
                    "    return outputColor;\n" +
                    "}\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "vec4 applyScanLines(vec4 color, vec2 coord, float number, float amount, float power, float drift)\n" +
                    "{\n" +
                    "    coord.y += iTime * drift; \n" +
                    "    \n" +
                    "    float darkenAmount = 0.5 + 0.5 * cos(coord.y * 6.28 * number); \n" +
                    "    darkenAmount = pow(darkenAmount, power); \n" +
                    "        \n" +
                    "    color.rgb -= darkenAmount * amount; \n" +
                    "        \n" +
                    "    return color;\n" +
                    "}\n" +
                    "\n" +
                    "\n" +
                    "vec4 applyVignette(vec4 color, vec2 sourceCoord, float amount, float scale, float power)\n" +
                    "{\n" +
                    "    float centerDist = getCenterDistance(sourceCoord);\n" +
                    "    \n" +
                    "    float darkenAmount = centerDist / scale; \n" +
                    "    \n" +
                    "    darkenAmount = pow(darkenAmount, power); \n" +
                    "    \n" +
                    "    darkenAmount = min(1.0, darkenAmount);\n" +
                    "    \n" +
                    "    color.rgb -= darkenAmount * amount; \n" +
                    "    \n" +
                    "    return color;\n" +
                    "}\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    vec2 sourceCoord = gl_FragCoord.xy / iResolution.xy; //get sourceCoords in range 0 - 1\n" +
                    "    \n" +
                    "    vec2 sampleCoord = sourceCoord;\n" +
                    "    \n" +
                    "    sampleCoord = bulgeCoords(sampleCoord, sourceCoord, 0.1); \n" +
                    "    \n" +
                    "    \n" +
                    "    vec4 outputColor = sampleRGBVignette(inputImageTexture, sampleCoord, sourceCoord, 0.1, 2.0);\n" +
                    "    \n" +
                    "    float vignetteAmount = 1.2 + 0.05 * sin(iTime * 50.0);\n" +
                    "    outputColor = applyVignette(outputColor, sourceCoord, vignetteAmount, 2.0, 2.5); \n" +
                    "    \n" +
                    "    vec2 scanLineCoord = bulgeCoords(sourceCoord, sourceCoord, 0.2);  \n" +
                    "    outputColor = applyScanLines(outputColor, scanLineCoord, 150.0, 0.25, 2.0, 0.01); \n" +
                    "    \n" +
                    "    gl_FragColor = outputColor;\n" +
                    "}";

    // ---- Uniform name strings ----------------------------------------------

    private String uniformTime   = "iTime";
    private String uniformTouchX = "touchX";
    private String uniformTouchY = "touchY";

    // ---- GPU uniform locations ---------------------------------------------

    private int timeLocation;
    private int touchXLocation;
    private int touchYLocation;

    private int widthLocation;
    private int heightLocation;

    // ---- Time tracking ----------------------------------------------------

    private float phase;
    private long elapsedMs = 0;

    /**
     * Static, so setting it pauses every instance.
     */
    public static boolean paused = false;

    // ---- Touch tracking ---------------------------------------------------

    private static float pendingTouchX;
    /**
     * These have no initializer, so they stay 0.0f until setTouch is called.
     */
    private static float pendingTouchY;

    private static float touchX;
    private static float touchY;
    private long lastReset;

    // ---- Constructor ------------------------------------------------------

    public ScanLineVignetteFilter() {
        // sampleRGBVignette takes red from the bulged coordinate, then bulges it again by
        // amount·d^power for green and twice that for blue, so the channels separate toward the
        // edges. With amount 0.1 and power 2 there is no split at the centre, green 0.1 and blue
        // 0.2 at edge midpoints, and green 0.2 and blue 0.4 at corners.
        setFragmentShader(FRAG_SHADER);
        lastReset = System.currentTimeMillis();
    }

    // ---- Static touch setter ----------------------------------------------

    public static void setTouch(float x, float y) {
        pendingTouchX = x;
        pendingTouchY = y;
    }

    // ---- onPreDraw() ------------------------------------------------------

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // While paused, elapsedMs keeps its last value, which freezes the animation. lastReset is
        // not moved, so the first frame after resuming measures from the old reset; when that is
        // over 5 s, it uploads the larger value once before the loop restarts.
        if (!paused) {
            elapsedMs = System.currentTimeMillis() - lastReset;
            // The reset comes after elapsedMs is taken, so the crossing frame still uses just over
            // 5000 ms and the next frame restarts near 0.
            if (elapsedMs > 5000) {
                lastReset = System.currentTimeMillis();
            }
        }
        // This is 0.75 cycles per second in radians, so near the 5 s reset phase is about 23.56.
        phase = elapsedMs / 1000.0f * 2.0f * 3.14159f * 0.75f;

        touchX = pendingTouchX;
        touchY = pendingTouchY;
    }

    // ---- onDraw() ---------------------------------------------------------

    @Override
    public void onDraw() {
        super.onDraw();

        // Used in the shader as iTime. The vignette amount is 1.2 + 0.05·sin(iTime·50), and the
        // darkening is min(1, (d/2)^2.5) times that: 0 at the centre, about 0.21 at edge midpoints
        // and 0.5 at corners. Scan lines subtract 0.25·((1 + cos(2π·150·y)) / 2)^2 over a
        // 0.2-bulged grid, with y shifted by iTime·0.01.
        GLES20.glUniform1f(timeLocation, phase);

        GLES20.glUniform1f(touchXLocation, touchX);
        GLES20.glUniform1f(touchYLocation, touchY);

        // Read fresh every frame. sourceCoord divides gl_FragCoord by these, so they must match
        // the render target's pixel size.
        GLES20.glUniform1f(widthLocation, EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);
    }

    // ---- onInit() ---------------------------------------------------------

    @Override
    public void onInit() {
        super.onInit();

        // Looked up once per program; onDraw reuses these every frame.
        timeLocation   = GLES20.glGetUniformLocation(program, uniformTime);
        touchXLocation = GLES20.glGetUniformLocation(program, uniformTouchX);
        touchYLocation = GLES20.glGetUniformLocation(program, uniformTouchY);

        widthLocation  = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
    }

}

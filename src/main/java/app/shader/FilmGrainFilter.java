/*
 * Drives the shader from a clock: onPreDraw turns the time since startTime into seconds and
 * restarts it after 20 s, and onDraw uploads that as offset along with the static grain strength
 * and active flag, at locations found in onInit. Because grainStrength and active are static, they
 * apply to every instance at once.
 */
package app.shader;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Old film look: flicker, grain and vignette over a tinted monochrome frame.
 * When active is not 0 the frame is passed through unchanged.
 */
public class FilmGrainFilter
        extends FilterRender {

    // ---- GLSL source -------------------------------------------------------

    private static final String FRAG_SHADER =
            "precision highp float;\n" +
                    "varying lowp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float offset;\n" +
                    "uniform lowp float sliderValue;\n" +
                    "uniform lowp int isActive;\n" +
                    "float hash(in float n) { return fract(sin(n)*43758.5453123); }\n" +
                    "\n" +
                    "void main(){\n" +
                    " vec4 color;\n" +
                    "lowp vec2 iResolution = vec2(1.0,1.0);\n" +
                    "vec2 p = textureCoordinate.xy / iResolution.xy;\n" +
                    "vec2 u = p * 2. - 1.;\n" +
                    "vec2 n = u * vec2(iResolution.x / iResolution.y, 1.0);\n" +
                    "vec3 c = texture2D(inputImageTexture, p).xyz;\n" +
                    "// flicker, grain, vignette, fade in\n" +
                    "c += sin(hash(offset)) * 0.8;\n" +
                    "c += hash((hash(n.x) + n.y) * offset) * sliderValue;\n" +
                    "c *= smoothstep(length(n * n * n * vec2(0.075, 0.4)), 1.0, 0.4);\n" +
                    "c *= smoothstep(0.001, 3.5, offset) * 1.5;\n" +
                    "c = dot(c, vec3(0.2126, 0.7152, 0.0722)) \n" +
                    "  * vec3(0.2, 1.5 - hash(offset) * 0.1,0.4);\n" +
                    "if(isActive==0){\n" +
                    "gl_FragColor = vec4(c,1.0);\n" +
                    "}else{\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}\n" +
                    "}" ;

    // ---- Uniform name strings ----------------------------------------------

    private String uniformOffset = "offset";

    // ---- GPU uniform locations (obtained once in onInit()) -----------------

    private int offsetLocation;

    // ---- Time tracking -----------------------------------------------------

    private long startTime;
    private float elapsedSeconds;

    // grain strength
    private static float grainStrength = 0.5f;

    /**
     * Becomes the shader's sliderValue, which scales only the per-pixel grain; 0 removes the
     * grain.
     */
    public static void setGrainStrength(float strength) {
        grainStrength = strength;
    }
    private int sliderValueLocation;
    private int isActiveLocation;
    /**
     * Sent as an int every frame through glUniform1i, to match the shader's int isActive.
     */
    public static int active = 0;
    // ---- Constructor -------------------------------------------------------

    public FilmGrainFilter() {
        super();
        // In the shader iResolution is fixed at 1, so p equals textureCoordinate and n spans −1 to
        // 1. The vignette term smoothstep(L, 1.0, 0.4) is about 0.35 at the centre, where L = 0,
        // and 0 at the corners, where L ≈ 0.41 exceeds 0.4. The fade term smoothstep(0.001, 3.5,
        // offset) * 1.5 rises from 0 to 1.5 over the first 3.5 s and is about 0.75 at 1.75 s. The
        // colour is then reduced to luminance and tinted by (0.2, 1.4 to 1.5, 0.4).
        setFragmentShader(FRAG_SHADER);
        startTime = System.currentTimeMillis();
    }

    // ---- onPreDraw() -------------------------------------------------------

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000.0f;
        // The reset comes after elapsedSeconds is taken, so the crossing frame still sends about
        // 20 and the next frame starts near 0, which replays the fade-in.
        if (elapsedSeconds >= 20){
            startTime = System.currentTimeMillis();
        }


    }

    // ---- onDraw() ----------------------------------------------------------

    @Override
    public void onDraw() {
        super.onDraw();
        GLES20.glUniform1f(offsetLocation, elapsedSeconds);
        GLES20.glUniform1f(sliderValueLocation, grainStrength);
        GLES20.glUniform1i(isActiveLocation, active);
    }

    // ---- onInit() — look up uniform locations ------------------------------

    @Override
    public void onInit() {
        super.onInit();
        offsetLocation = GLES20.glGetUniformLocation(program, uniformOffset);
        sliderValueLocation = GLES20.glGetUniformLocation(program, "sliderValue");
        isActiveLocation = GLES20.glGetUniformLocation(program, "isActive");
    }
}

/*
 * A GPUImage filter whose fragment shader blends each texel toward a grey level. The constructor
 * fixes the intensity and the colour. onInitialized uploads both as uniforms once the program
 * exists, so neither can change later.
 */
package app.effect;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * FilterFactory's fade presets: mixes each pixel with the mode's colour by the intensity (0 keeps
 * the picture, 1 gives the plain colour); alpha is kept.
 */
public class BlendModeFilter extends GPUImageFilter {
    private static final String FADE_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float intensity;\n"
            + "uniform lowp vec3 fadeColor;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(mix(color.rgb, fadeColor, intensity), color.a);\n"
            + "}";

    private final float intensity;
    private final float[] fadeColor;

    public BlendModeFilter(float intensity, BlendMode mode) {
        super(NO_FILTER_VERTEX_SHADER, FADE_FRAGMENT_SHADER);
        this.intensity = intensity;
        // PRIMARY gives (1,1,1) and SECONDARY gives (0,0,0). With intensity 0.3 in PRIMARY mode, a
        // channel of 0.5 becomes 0.5*0.7 + 1*0.3 = 0.65.
        float level = mode == BlendMode.PRIMARY ? 1f : 0f;
        this.fadeColor = new float[] {level, level, level};
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Uniform locations are looked up by name only after super.onInitialized has set up the
        // program.
        setFloat(GLES20.glGetUniformLocation(getProgram(), "intensity"), intensity);
        setFloatVec3(GLES20.glGetUniformLocation(getProgram(), "fadeColor"), fadeColor);
    }
}

/*
 * Overlays an animated, sideways-swaying beam on the input image. The constructor installs the
 * shader and starts the clock, and onInit looks up the offset and sliderValue uniforms. Each
 * frame, onPreDraw turns elapsed time into a phase and onDraw uploads that phase with the current
 * slider strength. The strength lives in a static field, so every instance reads and writes the
 * same value.
 */
package app.shader;

import android.opengl.GLES20;
import cn.ezandroid.ezfilter.core.FilterRender;

public class BeamFilter extends FilterRender {
    private int offsetLocation, sliderValueLocation;
    private String offsetName = "offset";
    private long startMillis;
    private float phase;
    /**
     * Static, so setSliderValue and every constructor call change the beam strength for all
     * instances at once.
     */
    private static float sliderValue = .5f;

    public static void setSliderValue(float val){
        sliderValue = val;
    }

    public BeamFilter(float defaultStart){
        sliderValue = defaultStart;
        // The shader scales a reddish colour by 4.1 × sliderValue and by a term that grows as
        // sin(0.5 − x + 0.2 × sin(y + offset)) nears zero. It then subtracts 1.8 and multiplies by
        // the input texel, so changing offset sways the bright band.
        setFragmentShader("" +
                "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float offset;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform lowp float sliderValue;\n" +
                "uniform lowp int isActive;\n" +
                "#define iMouse vec2(0.0,0.0) \n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec2 uv =  textureCoordinate.xy; ///iResolution.xy;\n" +
                "    lowp vec4 tc = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float t = offset;\n" +
                "    lowp vec3 cl = vec3 ( 1.0, 0.5, 0.5 );// beam !\n" +
                "    cl *= (4.1 * sliderValue)  *sqrt(abs( 1.0 / (sin(0.5- uv.x + sin(uv.y+t)* 0.20 ) * 2.0)));\n" +
                "    lowp vec4 fragColor;\n" +
                "    //if(tc.r>0.2 )\n" +
                "    {\n" +
                "        fragColor = vec4(cl-1.8, 1.0 );\n" +
                "    }\n" +
                "    fragColor *= vec4(tc) ;\n" +
                "    lowp vec3 texColor = texture2D(inputImageTexture,uv).rgb;\n" +
                "    if (textureCoordinate.x < iMouse.x)\n" +
                "    {\n" +
                "        fragColor = vec4(texColor, 1.0);\n" +
                "    }\n" +
                "if(isActive==0){\n" +
                "gl_FragColor = fragColor;\n" +
                "}else{\n" +
                "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "}");

        startMillis = System.currentTimeMillis();
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        // The clock restarts after 20 s, but this frame's phase still uses the old elapsed value,
        // so the phase reaches about 94.2 before dropping back near zero.
        if(elapsedMillis>20000) {
            startMillis = System.currentTimeMillis();
        }
        // Three quarters of a turn per second: at 1000 ms, 1 × 2 × 3.14159 × 0.75 ≈ 4.71 radians.
        phase = (elapsedMillis / 1000f) * 2f * 3.14159f * (0.75f);
    }

    @Override
    public void onDraw() {
        super.onDraw();
        GLES20.glUniform1f(offsetLocation, phase);
        GLES20.glUniform1f(sliderValueLocation, sliderValue);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Valid only after super.onInit has built program; onDraw writes through these locations.
        offsetLocation = GLES20.glGetUniformLocation(program, offsetName);
        sliderValueLocation = GLES20.glGetUniformLocation(program, "sliderValue");
    }
}

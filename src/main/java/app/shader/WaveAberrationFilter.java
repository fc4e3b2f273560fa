/*
 * Produces a chromatic split: red and blue are sampled at opposite horizontal offsets and the same
 * vertical offset, and green is sampled in place. The size of the shift comes from a product of
 * sines of the offset uniform. setSliderValue scales the horizontal part through a static field
 * shared by all instances. The static isActive switch selects the split image when it is 0 and the
 * untouched input for any other value. onInit finds three uniform locations, and onDraw uploads
 * offset, sliderValue and isActive each frame.
 */
package app.shader;

import android.opengl.GLES20;
import cn.ezandroid.ezfilter.core.FilterRender;

public class WaveAberrationFilter extends FilterRender {

    /**
     * Public and static, so one switch governs every instance. It is read on each onDraw.
     */
    public static int isActive=0;
    /**
     * Static, so setSliderValue changes the horizontal spread for every instance at once; a value
     * of 0 leaves only the vertical shift.
     */
    private static float sliderValue = 0.5f;

    private int offsetLocation;
    private String offsetName = "offset";

    private int sliderValueLocation;
    private int isActiveLocation;

    /**
     * Defaults to 0 and is uploaded as-is every frame.
     */
    private float offset;

    public WaveAberrationFilter() {
        // With p = offset·1.2, amount starts as (1 + sin(6p))·0.5, is multiplied by three factors
        // of the form 1 + 0.5·sin(kp), then cubed and scaled by 0.05. With offset 0 that gives
        // 0.5³·0.05 = 0.00625, so with sliderValue 0.5, red is read about 0.003 to the right, blue
        // 0.003 to the left, and both 0.00375 along v. The result is then dimmed by the factor 1 -
        // amount/2.
        String source = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float offset;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform lowp float sliderValue;\n" +
                "uniform lowp int isActive;\n" +
                "void main()\n" +
                "{\n" +
                "              vec2 iResolution = vec2(1, 1);\n" +
                "              vec2 uv = textureCoordinate.xy / iResolution.xy;\n" +
                "              lowp float Distance =0.5;\n" +
                "              lowp float amount = 0.0 ;\n" +
                "              lowp float vertical = 0.6;\n" +
                "              lowp float horizontal = sliderValue;\n" +
                "              float power=offset;\n" +
                "              power *= (0.6*2.0);\n" +
                "              amount = (1.0 + sin(power*6.0)) * Distance;\n" +
                "              amount *= 1.0 + sin(power*16.0) * Distance;\n" +
                "              amount *= 1.0 + sin(power*19.0) * Distance;\n" +
                "              amount *= 1.0 + sin(power*27.0) * Distance;\n" +
                "              amount = pow(amount, 3.0);\n" +
                "              amount *= 0.05;\n" +
                "             vec3 col;\n" +
                "             col.r = texture2D(inputImageTexture, vec2(uv.x+(amount*horizontal),uv.y+(amount*vertical)) ).r;\n" +
                "             col.g = texture2D(inputImageTexture, uv ).g;\n" +
                "             col.b = texture2D(inputImageTexture, vec2(uv.x-(amount*horizontal),uv.y+(amount*vertical)) ).b;\n" +
                "             col *= (1.0 - amount * 0.5);\n" +
                "if(isActive==0){\n" +
                "            gl_FragColor = vec4(col,1.0);\n" +
                "}else{\n" +
                "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "}";
        setFragmentShader(source);
    }

    public static void setSliderValue(float value)
    {
        sliderValue = value;
    }

    @Override
    public void onPreDraw()
    {
        super.onPreDraw();

    }

    @Override
    public void onDraw()
    {
        super.onDraw();
        //pass in uniform values to the shader here
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(sliderValueLocation, sliderValue);
        // isActive is an int uniform, so it is set with glUniform1i; the shader treats 0 as effect
        // on.
        GLES20.glUniform1i(isActiveLocation, isActive);

    }

    @Override
    public void onInit()
    {
        super.onInit();
        // Each lookup yields -1 when the program has no active uniform of that name, and uploads
        // to -1 are ignored.
        offsetLocation = GLES20.glGetUniformLocation(program, offsetName);
        sliderValueLocation =GLES20.glGetUniformLocation(program, "sliderValue");
        isActiveLocation =GLES20.glGetUniformLocation(program, "isActive");
    }
}

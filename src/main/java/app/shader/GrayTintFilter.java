/*
 * Tints each pixel by scaling red, green and blue with trigonometric functions of the pixel's gray
 * average, and keeps alpha as sampled. The texture is addressed with gl_FragCoord divided by the
 * width and height uniforms, which onDraw uploads from EffectParams every frame. onPreDraw copies
 * the static touch point into snapshots that onDraw also uploads.
 */
package app.shader;

import android.opengl.GLES20;
import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

public class GrayTintFilter extends FilterRender {

    /**
     * Initialised once at class load from EffectParams as it is at that moment.
     */
    private static  float touchX = EffectParams.width / 2.0F;
    private static  float touchY = EffectParams.height / 2.0F;
    /**
     * Static, so every instance shares one snapshot.
     */
    private static float lastTouchY;;
    private static float lastTouchX;
    private int touchXLocation;
    private String touchYName = "touchY";
    private int touchYLocation;
    private String touchXName = "touchX";
    private int widthLocation;
    private int heightLocation;


    public GrayTintFilter() {
        // With avg as the mean of r, g and b, the factors are |cos(avg)|, |sin(avg)| and
        // |atan(avg)·sin(avg)|. A mid-gray of 0.5 becomes about (0.439, 0.240, 0.111), and white
        // becomes about (0.540, 0.841, 0.660).
        String source = "precision mediump float;\n" +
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
                "\tvec2 xy = gl_FragCoord.xy / iResolution.xy;\n" +
                "    //xy.y = 1.0 - xy.y; // invert\n" +
                "    //xy.x = 1.0 - xy.x; // flip\n" +
                "    vec4 texColor = texture2D(inputImageTexture,xy);\n" +
                "    float avg = (texColor.r + texColor.g + texColor.b) / 3.0; // grayscale\n" +
                "\ttexColor.r *= abs(cos(avg));\n" +
                "    texColor.g *= abs(sin(avg));\n" +
                "    texColor.b *= abs(atan(avg) * sin(avg));\n" +
                "    gl_FragColor = texColor;\n" +
                "}";
        setFragmentShader(source);
    }

    public static void setTouch(float x, float y)
    {
        touchX = x;
        touchY = y;
    }

    @Override
    public void onPreDraw()
    {
        super.onPreDraw();

        // These are per-frame snapshots sent by onDraw; setTouch calls made later wait for
        // the next onPreDraw.
        lastTouchX = touchX;
        lastTouchY = touchY;
    }

    @Override
    public void onDraw()
    {
        super.onDraw();
        //pass in uniform values to the shader here
        GLES20.glUniform1f(touchXLocation, lastTouchX);
        GLES20.glUniform1f(touchYLocation, lastTouchY);
        // These divide gl_FragCoord in the shader, so the texture maps one-to-one onto the output
        // only when they equal the target size in pixels.
        GLES20.glUniform1f(widthLocation, EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);

    }

    @Override
    public void onInit()
    {
        super.onInit();
        // GL returns -1 for names that are not active uniforms, and uploads to -1 are ignored.
        touchXLocation = GLES20.glGetUniformLocation(program, touchXName);
        touchYLocation = GLES20.glGetUniformLocation(program, touchYName);
        widthLocation =  GLES20.glGetUniformLocation(program, "width");
        heightLocation =  GLES20.glGetUniformLocation(program, "height");
    }
}

/*
 * Splits the frame into four vertical bands that show the input grayscaled, inverted, with red and
 * blue sampled at small offsets, and with its channels rotated, separated by one-pixel white
 * lines. Band position comes from gl_FragCoord divided by the width and height uniforms, which
 * onDraw fills from EffectParams every frame. The bands therefore span the image only when those
 * values match the render target size in pixels. The static values written by setTouch are copied
 * in onPreDraw and uploaded in onDraw.
 */
package app.shader;

import android.opengl.GLES20;
import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

public class ColorSplitFilter extends FilterRender {

    /**
     * Set once at class load from the EffectParams size at that moment.
     */
    private static  float touchX = EffectParams.width / 2.0F;
    private static  float touchY = EffectParams.height / 2.0F;
    /**
     * Static snapshots shared by all instances; whichever instance runs onPreDraw last decides
     * what the next onDraw uploads.
     */
    private static float lastTouchY;;
    private static float lastTouchX;
    private int touchXLocation;
    private String touchYName = "touchY";
    private int touchYLocation;
    private String touchXName = "touchX";
    private int widthLocation;
    private int heightLocation;


    public ColorSplitFilter() {
        // Bands split at p.x 0.25, 0.5 and 0.75. In the third band, red is read 0.01 to the right
        // and blue 0.01 up; in the last, .brg moves blue into red, red into green and green into
        // blue. The white-line test hits pixels within half a pixel of a multiple of 0.25: with
        // width 1000, the column centre 249.5 gives p.x 0.2495, and (0.2495 + 0.0005) mod 0.25 = 0
        // < 0.001.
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
                "    vec2 p = gl_FragCoord.xy/iResolution.xy;\n" +
                "    \n" +
                "\tvec4 col = texture2D(inputImageTexture, p);\n" +
                "\t\n" +
                "\t\n" +
                "\t//Desaturate\n" +
                "    if(p.x<.25)\n" +
                "\t{\n" +
                "\t\tcol = vec4( (col.r+col.g+col.b)/3. );\n" +
                "\t}\n" +
                "\t//Invert\n" +
                "\telse if (p.x<.5)\n" +
                "\t{\n" +
                "\t\tcol = vec4(1.) - texture2D(inputImageTexture, p);\n" +
                "\t}\n" +
                "\t//Chromatic aberration\n" +
                "\telse if (p.x<.75)\n" +
                "\t{\n" +
                "\t\tvec2 offset = vec2(.01,.0);\n" +
                "\t\tcol.r = texture2D(inputImageTexture, p+offset.xy).r;\n" +
                "\t\tcol.g = texture2D(inputImageTexture, p          ).g;\n" +
                "\t\tcol.b = texture2D(inputImageTexture, p+offset.yx).b;\n" +
                "\t}\n" +
                "\t//Color switching\n" +
                "\telse \n" +
                "\t{\n" +
                "\t\tcol.rgb = texture2D(inputImageTexture, p).brg;\n" +
                "\t}\n" +
                "\t\n" +
                "\t\n" +
                "\t//Line\n" +
                "\tif( mod(abs(p.x+.5/iResolution.x),.25)<1./iResolution.x )\n" +
                "\t\tcol = vec4(1.);\n" +
                "\t\n" +
                "\t\n" +
                "    gl_FragColor = col;\n" +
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

        // onDraw sends these snapshots, so a setTouch call made after this point only
        // takes effect on the next onPreDraw.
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
        // These two values are the shader's divisor for pixel coordinates and are read fresh on
        // every frame.
        GLES20.glUniform1f(widthLocation, EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);

    }

    @Override
    public void onInit()
    {
        super.onInit();
        // A location is -1 when the linked program has no active uniform of that name, and
        // glUniform1f on -1 does nothing.
        touchXLocation = GLES20.glGetUniformLocation(program, touchXName);
        touchYLocation = GLES20.glGetUniformLocation(program, touchYName);
        widthLocation =  GLES20.glGetUniformLocation(program, "width");
        heightLocation =  GLES20.glGetUniformLocation(program, "height");
    }
}

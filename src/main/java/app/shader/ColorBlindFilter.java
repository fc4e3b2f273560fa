/*
 * Renders the input as a 3×3 grid of small copies of the whole image, each recolored by its own
 * 3×3 channel matrix, with the centre cell left unchanged; a nonzero isActive uniform makes the
 * shader pass the source pixel through instead. The constructor installs the fragment shader and
 * onInit looks up uniform locations by name. Each frame, onPreDraw copies the static touch point
 * into snapshots, and onDraw uploads those snapshots together with EffectParams.width and height.
 * The touch fields are static, so setTouch and every instance's onPreDraw read and write the same
 * values.
 */
package app.shader;

import android.opengl.GLES20;
import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

public class ColorBlindFilter extends FilterRender {


     /**
      * Initialised once when the class is loaded, from whatever EffectParams.width holds at that
      * moment; later changes to EffectParams do not move this default.
      */
     private static  float touchX = EffectParams.width / 2.0F;
    private static  float touchY = EffectParams.height / 2.0F;
    /**
     * The snapshots are static as well, so with several instances the last one to run onPreDraw
     * decides what every onDraw uploads.
     */
    private static float lastTouchY;
    private static float lastTouchX;
    /**
     * Location fields stay 0 until onInit runs. GL returns -1 for a name that is not an active
     * uniform in the linked program, and glUniform calls with location -1 are ignored without
     * error.
     */
    private int touchXLocation;
    private String touchYName = "touchY";
    private int touchYLocation;
    private String touchXName = "touchX";
    private int widthLocation;
    private int heightLocation;


    public ColorBlindFilter() {
        // The cell index is id = floor(uv.x*3) + floor(uv.y*3)*3, and fract(uv*3) maps the whole
        // texture into each cell. For uv (0.5, 0.8), id is 1 + 2*3 = 7 and the sample point is
        // (0.5, 0.4). Each output channel is the dot product of the sampled color with one row of
        // percentages divided by 100, so in cell 6 a white pixel gives 0.299 + 0.587 + 0.114 = 1.0
        // in every channel. Cell 4 keeps the default rows, which form an identity, and isActive ==
        // 0 selects the recolored pixel.
        String source = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float offset;\n" +
                "uniform lowp int isActive;\n" +
                "lowp float sliderValue=1.0 ;\n"+
                "uniform lowp vec2 iMouse;\n" +
                "#define SPEED 40.0\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec2 uv =  textureCoordinate.xy; ///iResolution.xy;\n" +
                "    lowp float c = cos(offset*SPEED*sliderValue);\n" +
                "    lowp float s = sin(offset*SPEED*sliderValue);\n" +
                "    lowp vec4 orgColor = texture2D(inputImageTexture, uv);\n" +
                "    lowp int id;\n" +
                "    id = int(floor(uv.x * 3.0)) + int(floor(uv.y * 3.0))*3;\n" +
                "    lowp vec2 texuv = fract( uv * 3.0 );\n" +
                "    lowp vec4 col = texture2D(inputImageTexture, vec2(texuv.x,texuv.y) );\n" +
                "    mediump vec3 c_r = vec3(100,0,0);\n" +
                "    mediump vec3 c_g = vec3(0,100,0);\n" +
                "    mediump vec3 c_b = vec3(0,0,100);\n" +
                "    //Deuteranomaly (\"red/green\" 6% of males, 0.4% of females)\n" +
                "    if ( id == 0 ) {\n" +
                "        c_r = vec3(80, 20, 0);\n" +
                "        c_g = vec3(25.833, 74.167, 0);\n" +
                "        c_b = vec3(0, 14.167, 85.833);\n" +
                "    }\n" +
                "    //Protanopia (\"red/green\", 1% of males)\n" +
                "    else if ( id == 1 ) {\n" +
                "        c_r = vec3(56.667, 43.333, 0);\n" +
                "        c_g = vec3(55.833, 44.167, 0);\n" +
                "        c_b = vec3(0, 24.167, 75.833);\n" +
                "    }\n" +
                "    //Protanomaly (\"red/green\", 1% of males, 0.01% of females)\n" +
                "    else if ( id == 2 ) {\n" +
                "        c_r = vec3(81.667, 18.333, 0);\n" +
                "        c_g = vec3(33.333, 66.667, 0);\n" +
                "        c_b = vec3(0, 12.5, 87.5);\n" +
                "    }\n" +
                "    //Deuteranopia (\"red/green\", 1% of males)\n" +
                "    else if ( id == 3 ) {\n" +
                "        c_r = vec3(62.5, 37.5, 0);\n" +
                "        c_g = vec3(70, 30, 0);\n" +
                "        c_b = vec3(0, 30, 70);\n" +
                "    }\n" +
                "    else if ( id == 4 ) {\n" +
                "        //NO ADJUSTMENT\n" +
                "    }\n" +
                "    //Tritanomaly (\"blue/yellow\", 0.01% for males and females)\n" +
                "    else if ( id == 5 ) {\n" +
                "        c_r = vec3(96.667, 3.333, 0);\n" +
                "        c_g = vec3(0, 73.333, 26.667);\n" +
                "        c_b = vec3(0, 18.333, 81.667);\n" +
                "    }\n" +
                "    //Achromatopsia (\"Total color blindness\")\n" +
                "    else if ( id == 6 ) {\n" +
                "        c_r = vec3(29.9, 58.7, 11.4);\n" +
                "        c_g = vec3(29.9, 58.7, 11.4);\n" +
                "        c_b = vec3(29.9, 58.7, 11.4);\n" +
                "    }\n" +
                "    //Achromatomaly (\"Total color blindness\")\n" +
                "    else if ( id == 7 ) {\n" +
                "        c_r = vec3(61.8, 32, 6.2);\n" +
                "        c_g = vec3(16.3, 77.5, 6.2);\n" +
                "        c_b = vec3(16.3, 32.0, 51.6);\n" +
                "    }\n" +
                "    //Tritanopia (\"blue/yellow\", <1% of males and females)\n" +
                "    else if ( id == 8 )\n" +
                "    {\n" +
                "        c_r = vec3(95, 5, 0);\n" +
                "        c_g = vec3(0, 43.333, 56.667);\n" +
                "        c_b = vec3(0, 47.5, 52.5);\n" +
                "    }\n" +
                "    else\n" +
                "    {\n" +
                "        c_r = vec3(0,0,0);\n" +
                "        c_g = vec3(0,0,0);\n" +
                "        c_b = vec3(0,0,0);\n" +
                "    }\n" +
                "    c_r /= 100.0;\n" +
                "    c_g /= 100.0;\n" +
                "    c_b /= 100.0;\n" +
                "    lowp vec3 rgb = vec3( dot(col.rgb,c_r), dot(col.rgb,c_g), dot(col.rgb,c_b) );\n" +
                "     lowp vec4 fragColor = vec4( rgb, 1 );\n" +
                "if(isActive==0){\n" +
                "    gl_FragColor = fragColor;\n"+
                "}else{\n" +
                "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "}";
        setFragmentShader(source);
    }

    /**
     * Static, so one call moves the touch point for every instance; the new values reach the
     * shader only after the next onPreDraw copies them.
     */
    public static void setTouch(float x, float y)
    {
        touchX = x;
        touchY = y;
    }

    @Override
    public void onPreDraw()
    {
        super.onPreDraw();

        // These are the snapshots that onDraw sends; setTouch calls made after this point
        // wait for the next onPreDraw.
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
        // Width and height are read from EffectParams on every frame rather than snapshotted, so
        // they always follow its current values.
        GLES20.glUniform1f(widthLocation, EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);

    }

    @Override
    public void onInit()
    {
        super.onInit();
        // The touchX and touchY locations come from the name fields, while width and height are
        // looked up by literal names.
        touchXLocation = GLES20.glGetUniformLocation(program, touchXName);
        touchYLocation = GLES20.glGetUniformLocation(program, touchYName);
        widthLocation =  GLES20.glGetUniformLocation(program, "width");
        heightLocation =  GLES20.glGetUniformLocation(program, "height");
    }
}

/*
 * Highlights vertical edges in the red channel. The shader compares each pixel's red value with
 * the one 0.009 texture units to its right and, when they differ by more than 0.1, adds three
 * times the difference to red. onPreDraw keeps a per-instance timer that wraps after five seconds
 * and converts it to a time value. onDraw uploads that value, the static touch snapshot and the
 * EffectParams size, using locations found once in onInit.
 */
package app.shader;

import android.opengl.GLES20;
import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

public class TimedEdgeFilter extends FilterRender {

    /**
     * Public and static; while it is true, onPreDraw stops updating elapsed for every instance, so
     * time holds its last value.
     */
    public static boolean paused = false;
    /**
     * Set in the constructor, so the first cycle is measured from construction.
     */
    private long startTime;
    private long elapsed = System.currentTimeMillis();
    /**
     * Static with no initialiser, so the touch point is 0, 0 until setTouch is called.
     */
    private static float touchX;
    private int touchXLocation;
    private String touchXName = "touchX";
    private String timeName = "iTime";
    private int timeLocation;
    private static float touchY;
    private int touchYLocation;
    private String touchYName = "touchY";
    private int widthLocation;
    private int heightLocation;
    private float time;
    private static float lastTouchY;
    private static float lastTouchX;


    public TimedEdgeFilter() {
        // uv is gl_FragCoord divided by the width and height uniforms. Red 0.8 here and 0.5 to the
        // right differ by 0.3, so red becomes 0.8 + 0.9 = 1.7, which is clamped to 1 when written
        // to a normalised fixed-point color buffer. With 0.5 here and 0.8 to the right, red drops
        // by 0.9 instead, and a difference of 0.05 changes nothing.
        String source = "precision highp float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float iTime;\n" +
                "uniform float touchX;\n" +
                "uniform float touchY;\n" +
                "#define iMouse vec2(touchX,touchY)\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "#define iResolution vec2(width,height)\n" +
                "\n" +

                "#define EDGE_THRESH 0.1\n" +
                "#define INTENSITY 3.0;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   \n" +
                "    vec2 uv = gl_FragCoord.xy/iResolution.xy;\n" +
                "\n" +
                "    vec4 videoSignal = texture2D(inputImageTexture, vec2(uv.x,uv.y));\n" +
                "    \n" +
                "   \tvec3 finalOutput = videoSignal.rgb;\n" +
                "    \n" +
                "    float sampleOne = videoSignal.r;\n" +
                "    float sampleTwo = texture2D(inputImageTexture, vec2(uv.x+0.009,uv.y)).r;\n" +
                "    \n" +
                "    if (abs(sampleOne-sampleTwo) > EDGE_THRESH)\n" +
                "    {\n" +
                "       finalOutput.r += (sampleOne-sampleTwo)*INTENSITY;\n" +
                "    }\n" +
                "    \n" +
                "    gl_FragColor = vec4(finalOutput,1.0);\n" +
                "}";
        setFragmentShader(source);
        startTime = System.currentTimeMillis();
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
        if(!paused)
        {
            elapsed = System.currentTimeMillis() - startTime;
            // Restarts the cycle after 5000 ms; on that frame, elapsed still holds the over-limit
            // value.
            if(elapsed > 5000  )
            {
                 startTime=  System.currentTimeMillis();
            }

        }

        // Converts milliseconds to radians at 0.75 turns per second: elapsed 5000 gives 5 * 2 *
        // 3.14159 * 0.75 ≈ 23.56.
        time = (elapsed / 1000f) * 2f * 3.14159f * 0.75f;
        // These are the snapshots that onDraw sends.
        lastTouchX = touchX;
        lastTouchY = touchY;
    }

    @Override
    public void onDraw()
    {
        super.onDraw();
        //pass in uniform values to the shader here
        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(touchXLocation, lastTouchX);
        GLES20.glUniform1f(touchYLocation, lastTouchY);
        GLES20.glUniform1f(widthLocation, EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);

    }

    @Override
    public void onInit()
    {
        super.onInit();
        // Locations are -1 for names that are not active uniforms, and uploads to -1 are ignored.
        timeLocation =  GLES20.glGetUniformLocation(program, timeName);
        touchXLocation = GLES20.glGetUniformLocation(program, touchXName);
        touchYLocation = GLES20.glGetUniformLocation(program, touchYName);
        widthLocation =  GLES20.glGetUniformLocation(program, "width");
        heightLocation =  GLES20.glGetUniformLocation(program, "height");
    }
}

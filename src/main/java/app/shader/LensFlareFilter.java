/*
 * Brightens the image and adds a blue-tinted radial flare drawn from its dark regions. Unless the
 * public static paused flag is set, onPreDraw advances a clock that loops every 5 s; it also
 * snapshots the touch position. onDraw uploads the resulting angle as iTime, together with the
 * touch and the EffectParams size. onInit resolves the uniform locations.
 */
package app.shader;

import android.opengl.GLES20;
import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

public class LensFlareFilter extends FilterRender
{
    private int timeLocation, touchXLocation, touchYLocation, widthLocation, heightLocation;
    private long startMillis;
    private long elapsedMillis = System.currentTimeMillis();
    private String touchXName = "touchX";
    private String touchYName = "touchY";
    private String timeName = "iTime";
    /**
     * Static, so pausing affects every instance; while it is set, elapsedMillis keeps its last
     * value and the angle stays fixed.
     */
    public static boolean paused = false;
    private float angle;
    /**
     * Not initialized by a static block here, so the touch stays (0, 0) until setTouchPosition is
     * called.
     */
    private static float touchX, touchY;
    private static float savedTouchX, savedTouchY;

    public static void setTouchPosition(float x, float y){
        touchX = x;
        touchY = y;
    }

    public LensFlareFilter()
    {
        // Each use of T shrinks p.xy by 0.992 before sampling at 0.5 + p.xy, so the 101 samples
        // step toward the image centre. p.z starts at 0.4 − 0.5 = −0.1. Each sample whose length
        // is under 0.5 adds (0.5 − length)^(10/4.5) weighted by exp(−0.05 i); a black sample adds
        // about 0.21 at i = 0 and 0.08 at i = 20. The output squares the first sample and adds p.z
        // tinted (0.7, 0.9, 1.0).
        setFragmentShader("" +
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
                "#define T texture2D(inputImageTexture,.5+(p.xy*=.992)).rgb\n" +
                "\n" +
                "#define radialLength 0.95     //0.5 - 1.0\n" +
                "#define imageBrightness 9.0   //0 - 10\n" +
                "#define flareBrightness 4.5   // 0 - 10\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec3 p = vec3(gl_FragCoord.xy / iResolution.xy, max(0.0, (imageBrightness/10.0)-0.5)) - 0.5;\n" +
                "    vec3 o = T;\n" +
                "    \n" +
                "    for (float i=0.0; i<100.0; i++)\n" +
                "    {\n" +
                "        p.z += pow(max(0.0, 0.5-length(T)), 10.0/flareBrightness) * exp(-i * (1.0-(radialLength)) );\n" +
                "    }\n" +
                "    \n" +
                "    vec3 flare = p.z * vec3(0.7, 0.9, 1.0); //tint\n" +
                "    \n" +
                "    gl_FragColor = vec4(o*o+flare, 1.0);\n" +
                "}");

        startMillis = System.currentTimeMillis();
    }

    @Override
    public void onPreDraw()
    {
        super.onPreDraw();
        if (!paused) {
            elapsedMillis = System.currentTimeMillis() - startMillis;
            if(elapsedMillis>5000) {
                startMillis = System.currentTimeMillis();
            }
        }
        // At the 5000 ms wrap the angle reaches about 23.6 (5 × 2π × 0.75) before the next frame
        // restarts it near 0.
        angle = (elapsedMillis / 1000f) * 2f * 3.14159f * (0.75f);
        savedTouchX = touchX; // mouse x
        savedTouchY = touchY; // mouse y
    }

    @Override
    public void onDraw()
    {
        super.onDraw();
        GLES20.glUniform1f(timeLocation, angle);
        GLES20.glUniform1f(touchXLocation, savedTouchX);
        GLES20.glUniform1f(touchYLocation, savedTouchY);
        GLES20.glUniform1f(widthLocation, EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        timeLocation = GLES20.glGetUniformLocation(program, timeName);
        touchXLocation = GLES20.glGetUniformLocation(program, touchXName);
        touchYLocation = GLES20.glGetUniformLocation(program, touchYName);
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
    }
}

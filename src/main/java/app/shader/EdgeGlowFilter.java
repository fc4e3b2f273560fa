/*
 * Tints image edges with a colour cycle that moves over time. onInit resolves the uniform
 * locations and starts the clock, and onPreDraw snapshots the shared static touch position. onDraw
 * uploads that position with the EffectParams size and the seconds elapsed since onInit.
 */
package app.shader;

import android.opengl.GLES20;
import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

public class EdgeGlowFilter extends FilterRender {
    private int touchXLocation, touchYLocation, widthLocation, heightLocation;
    private int iTimeLocation;
    /**
     * Set in onInit rather than the constructor, so iTime counts from program setup and restarts
     * only if onInit runs again.
     */
    private long startTime;
    private String touchYName = "touchY";
    private String touchXName = "touchX";
    private static float touchX, touchY;
    static {
        touchX = EffectParams.width/2.0f;
        touchY = EffectParams.height/2.0f;
    }
    private static float savedTouchX, savedTouchY;

    public static void setTouchPosition(float x, float y){
        touchX = x;
        touchY = y;
    }

    public EdgeGlowFilter(){
        // The gradient of each channel is a central difference 0.002 uv to either side in x and y,
        // and g is the summed squares raised to 1.2. The mix factor g × 100 is not clamped. A
        // squared-gradient sum of 0.01 gives g ≈ 0.004 and a 40% blend toward the palette 0.5 +
        // 0.5 cos(4 × iTime + 6 × y + (0, 2, 4)); stronger edges go past 100%.
        setFragmentShader("" +
                "precision mediump float;\n" +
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
                "const float orig = 1.0 - strength;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "\n" +
                "    vec2 p = gl_FragCoord.xy;\n" +
                "    \n" +
                "    vec2 uv = (p.xy) / iResolution.xy;\n" +
                "\n" +
                "    float th = 0.002;\n" +
                "\n" +
                "    \n" +
                "    vec3 gx,gy;\n" +
                "    gx = texture2D(inputImageTexture, uv.xy+vec2(th, 0.)).rgb\n" +
                "    - texture2D(inputImageTexture, uv.xy-vec2(th, 0.)).rgb ;\n" +
                "    \n" +
                "    gy = texture2D(inputImageTexture, uv.xy+vec2(0., th)).rgb\n" +
                "    - texture2D(inputImageTexture, uv.xy-vec2(0., th)).rgb;\n" +
                "    \n" +
                "    float gr = gx.r*gx.r + gy.r*gy.r;\n" +
                "    float gg = gx.g*gx.g + gy.g*gy.g;\n" +
                "    float gb = gx.b*gx.b + gy.b*gy.b;\n" +
                "    float g = pow((gr+gg+gb)/1.,1.2);\n" +
                "    \n" +
                "    vec3 col = texture2D(inputImageTexture, p / iResolution.xy).xyz;\n" +
                "    col = mix(col,  0.5 + 0.5*cos(iTime*4.+uv.y*6.+vec3(0,2,4)),g*100.);\n" +
                "    \n" +
                "    gl_FragColor  = vec4(col,1.);\n" +
                "}");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        savedTouchX = touchX; // mouse x
        savedTouchY = touchY; // mouse y
    }

    @Override
    public void onDraw() {
        super.onDraw();
        GLES20.glUniform1f(touchXLocation, savedTouchX);
        GLES20.glUniform1f(touchYLocation, savedTouchY);
        GLES20.glUniform1f(widthLocation, EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);
        // Computed at draw time rather than snapshotted in onPreDraw. At 4 radians per second in
        // the shader, the palette repeats about every 1.57 s.
        GLES20.glUniform1f(iTimeLocation, (System.currentTimeMillis() - startTime) / 1000.0f);
    }

    @Override
    public void onInit() {
        super.onInit();
        touchXLocation = GLES20.glGetUniformLocation(program, touchXName);
        touchYLocation = GLES20.glGetUniformLocation(program, touchYName);
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
        iTimeLocation = GLES20.glGetUniformLocation(program, "iTime");
        startTime = System.currentTimeMillis();
    }
}

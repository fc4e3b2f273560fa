/*
 * Draws bright wavy lines on black, with their start column and length set by the touch. onInit
 * resolves the uniform locations, and onPreDraw snapshots the static touch position. onDraw
 * uploads that position with the EffectParams size, which the shader reads as iMouse and
 * iResolution.
 */
package app.shader;

import android.opengl.GLES20;
import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

public class WaveOutlineFilter extends FilterRender {
    private int touchXLocation, touchYLocation, widthLocation, heightLocation;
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

    /**
     * A pixel lying on the line (size 0) gains 1 − v in each pass, where v is its smoothstepped
     * luminance. Pixels 0.0015 uv or more from the line gain nothing.
     */
    public WaveOutlineFilter(){
        // amountx is touch x / width and amounty is 0.5 + 3 × touch y / height; a touch x of
        // exactly 0 counts as (width, height), giving 1 and 3.5. The loop steps i by 0.05 up to
        // amounty, so a centred touch gives amounty 2.0 and about 40 passes. Each pass drifts the
        // line right by 0.04 × the green value at its current spot.
        setFragmentShader("precision lowp float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float touchX;\n" +
                "uniform float touchY;\n" +
                "#define iMouse vec2(touchX,touchY)\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "#define iResolution vec2(width,height)\n" +
                "const float Soft = -0.4;\n" +
                "const float Threshold = 0.5;\n" +
                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / iResolution.xy;\n" +
                "vec2 mouse = iMouse.x==0.?iResolution.xy:iMouse.xy;\n" +
                "float amountx = 0.0+mouse.x/iResolution.x*1.;\n" +
                "float amounty = 0.5+mouse.y/iResolution.y*3.0;\n" +
                "gl_FragColor = vec4(0.0,0.0,0.0,1.0);\n" +
                "float f = Soft/1.5;\n" +
                "float a = Threshold - f;\n" +
                "float b = Threshold + f;\n" +
                "vec4 tx = texture2D(inputImageTexture, gl_FragCoord.xy/iResolution.xy);\n" +
                "float l = (tx.x + tx.y + tx.z) / 3.0;\n" +
                "float v = smoothstep(a, b, l);\n" +
                "float wave = texture2D(inputImageTexture, vec2(amountx, uv.y)).y/100.;\n" +
                "for (float i=0.0; i<amounty; i+=0.05) {\n" +
                "wave += texture2D(inputImageTexture, vec2(wave+amountx, uv.y)).y*(0.04);\n" +
                "float size = abs(wave+amountx - uv.x) / .0015;\n" +
                "vec4 col = vec4(vec3(clamp(size, v, 1.0)-1.0), 1);\n" +
                "gl_FragColor -= col; \n" +
                "}\n" +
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
        // Uploads the frame's snapshot, so a setTouchPosition call between onPreDraw and onDraw
        // waits for the next frame.
        GLES20.glUniform1f(touchXLocation, savedTouchX);
        GLES20.glUniform1f(touchYLocation, savedTouchY);
        GLES20.glUniform1f(widthLocation, EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);
    }

    @Override
    public void onInit() {
        super.onInit();
        touchXLocation = GLES20.glGetUniformLocation(program, touchXName);
        touchYLocation = GLES20.glGetUniformLocation(program, touchYName);
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
    }
}

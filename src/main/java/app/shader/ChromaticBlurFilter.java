/*
 * Applies a radial zoom blur with colour fringing around a touch-chosen centre. onInit resolves
 * the uniform locations, and onPreDraw snapshots the static blur amount and touch position. onDraw
 * uploads them with the EffectParams size. The shader takes seven zoom steps and gives each colour
 * channel its own overlapping window of them.
 */
package app.shader;

import android.opengl.GLES20;
import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

public class ChromaticBlurFilter extends FilterRender {
    private int amountLocation, touchXLocation, touchYLocation, widthLocation, heightLocation;
    private String touchYName = "touchY";
    private String amountName = "amount";
    private String touchXName = "touchX";
    /**
     * Static and shared by all instances; only the static block sets defaultAmount, so the
     * strength stays 15.
     */
    private static float touchX, touchY, defaultAmount;
    static {
        // A touch of (width/2, height/2) becomes the shader centre (0.5, 0.5): x maps to x / width
        // and y to 1 − y / height. A touch x of exactly 0 is treated as (width, height).
        touchX = EffectParams.width/2.0f;
        touchY = EffectParams.height/2.0f;
        defaultAmount = 15.0f;
    }
    private static float savedAmount, savedTouchX, savedTouchY;

    public static void setTouchPosition(float x, float y){
        touchX = x;
        touchY = y;
    }

    public ChromaticBlurFilter(){
        // With amount 15, blur is −0.15 and the seven scales run 1.0, 0.975 … 0.85. Aberration is
        // 1.75, so channelspread = 4 and mid = 2.5. Blue takes steps 0–3, green 1–4 and red 3–6,
        // each weighted 0.4, 0.8, 0.8, 0.4. The weights sum to 2.4 and the result is divided by
        // 0.5 × 5 = 2.5, so a flat colour c comes out as 0.96 c.
        setFragmentShader("" +
                "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float amount;\n" +
                "uniform float touchX;\n" +
                "uniform float touchY;\n" +
                "#define iMouse vec2(touchX,touchY)\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "#define iResolution vec2(width,height)\n" +
                "const float blurMax = 0.01;\n" +
                "const float aberrationMax = 1.5;\n" +
                "const int numIters = 7;\n" +
                "float weightedColour(float colour, int offset, float mid) {\n" +
                "return colour * 1.0 * (mid - abs(mid-float(offset)))/mid;\n" +
                "}\n" +
                "void main() {\n" +
                "vec2 mouse = iMouse.x==0.?iResolution.xy:iMouse.xy;\n" +
                "float amountx = 1.0-mouse.x/iResolution.x*1.;\n" +
                "float amounty = 1.0-mouse.y/iResolution.y*1.;\n" +
                "amountx = 1.0-amountx;\n" +
                "float blur = -blurMax * amount; //amount\n" +
                "float aberration = 1.0 + (aberrationMax * (0.5));\n" +
                "int channelspread = int(float(numIters) / aberration);\n" +
                "float mid = float(channelspread+1)/2.0;\n" +
                "ivec3 lobound = ivec3(numIters-channelspread,(numIters-channelspread)/2,0.0);\n" +
                "ivec3 hibound = ivec3(numIters,(numIters+channelspread)/2,channelspread);\n" +
                "vec2 uv = gl_FragCoord.xy / iResolution.xy;\n" +
                "vec2 centre = vec2(amountx, amounty);\n" +
                "uv -= centre; \n" +
                "vec4 colour = vec4(0.0);\n" +
                "float blurPerIter = blur / float(numIters-1); \n" +
                "for(int i = 0; i < numIters; i++) {\n" +
                "float scale = 1.0 + (blurPerIter * float(i));\n" +
                "vec4 txColour = texture2D(inputImageTexture, centre + (uv * scale));\n" +
                "ivec3 kk = ivec3(i+1) - lobound;\n" +
                "if (i>=lobound.x && i<hibound.x) {\n" +
                "colour.x += weightedColour(txColour.x,kk.x,mid);\n" +
                "}\n" +
                "if (i>=lobound.y && i<hibound.y) {\n" +
                "colour.y += weightedColour(txColour.y,kk.y,mid);\n" +
                "}\n" +
                "if (i>=lobound.z && i<hibound.z) {\n" +
                "colour.z += weightedColour(txColour.z,kk.z,mid);\n" +
                "}\n" +
                "}\n" +
                "gl_FragColor = colour / (0.5*float(channelspread+1));\n" +
                "}");
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // Copied together with the touch each frame, so all three values uploaded in one draw come
        // from the same moment.
        savedAmount = defaultAmount; // Strength of Blur
        savedTouchX = touchX; // mouse x
        savedTouchY = touchY; // mouse y
    }

    @Override
    public void onDraw() {
        super.onDraw();
        GLES20.glUniform1f(amountLocation, savedAmount);
        GLES20.glUniform1f(touchXLocation, savedTouchX);
        GLES20.glUniform1f(touchYLocation, savedTouchY);
        GLES20.glUniform1f(widthLocation, EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);
    }

    @Override
    public void onInit() {
        super.onInit();
        // A location of −1, returned when the name is not in the linked program, makes the
        // matching upload in onDraw a no-op.
        amountLocation = GLES20.glGetUniformLocation(program, amountName);
        touchXLocation = GLES20.glGetUniformLocation(program, touchXName);
        touchYLocation = GLES20.glGetUniformLocation(program, touchYName);
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
    }
}

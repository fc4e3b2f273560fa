/*
 * Applies a row-based glitch: a value-noise field shifts whole rows sideways by a different amount
 * for each color channel and, when the noise crosses a threshold, rolls the image vertically. The
 * shader takes its phase from the touchX uniform, so setTouch drives the pattern. onPreDraw also
 * advances a timer that wraps after about two seconds and turns it into a time value. onDraw
 * uploads that value to the iTime location, along with the touch snapshots and the EffectParams
 * size. In the shader, any nonzero iTime selects the unmodified input pixel.
 */
package app.shader;

import android.opengl.GLES20;
import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

public class GlitchFilter extends FilterRender {
    private static float touchX = EffectParams.width / 2.0F;
    private static float lastTouchY = 0;
    private int timeLocation;
    /**
     * Public and static, so setting it freezes elapsed, and with it time, for every instance until
     * it is cleared.
     */
    public static boolean paused = false;
    /**
     * startTime and elapsed belong to each instance; elapsed holds the last measured interval and
     * is reused while paused.
     */
    private long startTime = System.currentTimeMillis();
    private long elapsed = System.currentTimeMillis();
    /**
     * Like touchX, this is fixed at class load from half of EffectParams.height.
     */
    private static float touchY = EffectParams.height / 2.0F;
    private int touchXLocation;
    private String touchXName = "touchX";
    private String timeName = "iTime";
    private int touchYLocation;
    private String touchYName = "touchY";
    private int widthLocation;
    private int heightLocation;
    private float time;
    private static float lastTouchX;

    public GlitchFilter() {
        // hash returns a pseudo-random value in [-1, 1) for each point. noise blends the four
        // corner hashes with the smoothstep weight f*f*(3-2f), and the two-argument noise sums two
        // rotated, scaled octaves weighted 1/2 and 1/4. In main, time = mod(touchX, 7) + 35, so
        // touchX 3 and 10 both give 38 and produce the same frame; there, glitch = pow(cos(19)*1.2
        // + 1, 1.2) ≈ 2.56. Because hp = (0, uv.y), the offset nh depends only on the row, and the
        // red, green and blue samples use different multiples of nh to pull the channels apart.
        String source = "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float touchX;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform lowp float touchY;\n" +
                "\n" +
                "uniform lowp int iTime;\n" +
                "highp float hash(highp vec2 p) {\n" +
                "  highp   float h = dot(p,vec2(127.1,311.7));\n" +
                "     return -1.0 + 2.0*fract(sin(h)*43758.5453123);\n" +
                " }\n" +
                "highp float noise(highp vec2 p) {\n" +
                "     highp vec2 i = floor(p);\n" +
                "     highp vec2 f = fract(p);\n" +
                "     highp vec2 u = f*f*(3.0-2.0*f);\n" +
                "     return mix(mix(hash( i + vec2(0.0,0.0) ),\n" +
                "                    hash( i + vec2(1.0,0.0) ), u.x),\n" +
                "                mix( hash( i + vec2(0.0,1.0) ),\n" +
                "                    hash( i + vec2(1.0,1.0) ), u.x), u.y);\n" +
                " }\n" +
                "highp float noise(highp vec2 p, int oct) {\n" +
                "highp mat2 m = mat2( 1.6,  1.2, -1.2,  1.6 );\n" +
                " highp float f  = 0.0;\n" +
                "     for(int i = 1; i < 3; i++){\n" +
                "       highp  float mul = 1.0/pow(2.0, float(i));\n" +
                "         f += mul*noise(p);\n" +
                "         p = m*p;\n" +
                "     }\n" +
                "     return f;\n" +
                " }\n" +
                "void main()\n" +
                "{\n" +
                "     highp vec2 uv = textureCoordinate;\n" +
                "     highp float time = mod(touchX, 7.0) + 35.0;\n" +
                "     highp float glitch = pow(cos(time*0.5)*1.2+1.0, 1.2);\n" +
                "     if(noise(time+vec2(0, 0))*glitch > 0.62){\n" +
                "         uv.y = mod(uv.y+noise(vec2(time*4.0, 0)), 1.0);\n" +
                "     }\n" +
                "     highp vec2 hp = vec2(0.0, uv.y);\n" +
                "     highp float nh = noise(hp*7.0+time*10.0, 3) * (noise(hp+time*0.3)*0.8);\n" +
                "     nh += noise(hp*100.0+time*10.0, 3)*0.02;\n" +
                "     highp float rnd = 0.0;\n" +
                "     if(glitch > 0.0){\n" +
                "         rnd = hash(uv);\n" +
                "         if(glitch < 1.0){\n" +
                "             rnd *= glitch;\n" +
                "         }\n" +
                "     }\n" +
                "     nh *= glitch + rnd;\n" +
                "     highp float r = texture2D(inputImageTexture, uv+vec2(nh, 0.08)*nh).r;\n" +
                "     highp float g = texture2D(inputImageTexture, uv+vec2(nh-0.07, 0.0)*nh).g;\n" +
                "     highp float b = texture2D(inputImageTexture, uv+vec2(nh, 0.0)*nh).b;\n" +
                "     highp vec3 col = vec3(r, g, b);\n" +
                "if(iTime==0){\n" +
                "gl_FragColor =  vec4(col.rgb, 1.0);\n" +
                "}else{\n" +
                "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}\n" +
                "}";


        setFragmentShader(source);
    }

    /**
     * Writes the static touch point shared by every instance; touchX sets the glitch phase through
     * mod(touchX, 7).
     */
    public static void setTouch(float x, float y) {
        touchX = x;
        touchY = y;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        if (!paused) {
            elapsed = System.currentTimeMillis() - startTime;
            // Restarts the cycle once more than 2000 ms have passed. elapsed keeps the over-limit
            // value for this frame and starts again near 0 on the next.
            if (elapsed > 2000) {
                startTime = System.currentTimeMillis();
            }

        }

        // Converts milliseconds to radians at 0.75 turns per second: elapsed 1000 gives 1 * 2 *
        // 3.14159 * 0.75 ≈ 4.71.
        time = (elapsed / 1000f) * 2f * 3.14159f * 0.75f;
        // These are the snapshots that onDraw sends.
        lastTouchX = touchX;
        lastTouchY = touchY;
    }

    @Override
    public void onDraw() {
        super.onDraw();
        //pass in uniform values to the shader here
        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(touchXLocation, lastTouchX);
        GLES20.glUniform1f(touchYLocation, lastTouchY);
        GLES20.glUniform1f(widthLocation, EffectParams.width);
        GLES20.glUniform1f(heightLocation, EffectParams.height);

    }

    @Override
    public void onInit() {
        super.onInit();
        // Each location is -1 when the linked program has no active uniform of that name, which
        // makes the matching glUniform1f call in onDraw do nothing.
        timeLocation = GLES20.glGetUniformLocation(program, timeName);
        touchXLocation = GLES20.glGetUniformLocation(program, touchXName);
        touchYLocation = GLES20.glGetUniformLocation(program, touchYName);
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
    }
}

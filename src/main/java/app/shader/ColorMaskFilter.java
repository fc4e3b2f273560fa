/*
 * Filter whose fragment shader tiles the frame and tints each tile from a fixed table. It also
 * keeps the touch pipeline of the other filters here: setTouch writes static pending fields,
 * onPreDraw copies them, and onDraw passes them with the EffectParams frame size to uniform
 * locations that onInit looks up by name. Because the touch fields are static, all instances share
 * one position.
 */
package app.shader;

import android.opengl.GLES20;

import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Shows the frame as a 3x3 grid of copies, each tinted by its own colour mask.
 */
public class ColorMaskFilter extends FilterRender {

/**
 * mod(textureCoordinate, 1/3) * 3 maps each third back to 0 to 1, so every tile samples the whole
 * frame. row and col are the floor of the coordinate divided by 1/3, and row * 3 + col picks the
 * mask. Example: coordinate (0.5, 0.8) samples (0.5, 0.4) with col 1, row 2 and mask 7 = (1, 0.5,
 * 0), which keeps red, halves green and drops blue. Alpha is always 1.
 */
private static final String FRAG_SHADER =
        "precision highp float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform vec2 uTouch;\n" +
                "uniform float uTime;\n" +
                "uniform vec2 uResolution;\n" +
                "\n" +
                "void main() {\n" +
                "    vec2 distCoord = mod(textureCoordinate, vec2(1.0/3.0, 1.0/3.0)) * 3.0;\n" +
                "\n" +
                "    vec3 texel = texture2D(inputImageTexture, (distCoord)).rgb;\n" +
                "    int row = int(floor(textureCoordinate.y/(1.0/3.0)));\n" +
                "    int col = int(floor(textureCoordinate.x/(1.0/3.0)));\n" +
                "\n" +
                "    vec3 COLOR_MASKS[9];\n" +
                "    COLOR_MASKS[0] = vec3( 1.0, 1.0, 0.0 );\n" +
                "    COLOR_MASKS[1] = vec3( 1.0, 0.0, 0.0 );\n" +
                "    COLOR_MASKS[2] = vec3( 0.0, 1.0, 0.0 );\n" +
                "    COLOR_MASKS[3] = vec3( 0.0, 0.0, 1.0 );\n" +
                "    COLOR_MASKS[4] = vec3( 1.0, 1.0, 1.0 );\n" +
                "    COLOR_MASKS[5] = vec3( 1.0, 0.0, 1.0 );\n" +
                "    COLOR_MASKS[6] = vec3( 0.0, 1.0, 1.0 );\n" +
                "    COLOR_MASKS[7] = vec3( 1.0, 0.5, 0.0 );\n" +
                "    COLOR_MASKS[8] = vec3( 0.0, 0.5, 1.0 );\n" +
                "\n" +
                "    vec3 finalColor = texel * COLOR_MASKS[row * 3 + col];\n" +
                "    gl_FragColor = vec4(finalColor, 1.0);\n" +
                "}";

    private String touchXUniform = "touchX";
    private String touchYUniform = "touchY";

private int touchXLocation;
private int touchYLocation;

private int widthLocation;
private int heightLocation;

/**
 * Start at the frame centre, computed from EffectParams when the class loads.
 */
private static float pendingTouchX = EffectParams.width / 2.0f;
private static float pendingTouchY = EffectParams.height / 2.0f;

private static float touchX;
private static float touchY;

public ColorMaskFilter() {
    super();
    setFragmentShader(FRAG_SHADER);
}

public static void setTouch(float x, float y) {
    pendingTouchX = x;
    pendingTouchY = y;
}

// ---- onPreDraw() ------------------------------------------------

@Override
public void onPreDraw() {
    super.onPreDraw();
    // Snapshot taken here is the one onDraw uploads.
    touchX = pendingTouchX;
    touchY = pendingTouchY;
}

// ---- onDraw() ---------------------------------------------------

@Override
public void onDraw() {
    super.onDraw();
    GLES20.glUniform1f(touchXLocation, touchX);
    GLES20.glUniform1f(touchYLocation, touchY);
    GLES20.glUniform1f(widthLocation, EffectParams.width);
    GLES20.glUniform1f(heightLocation, EffectParams.height);
}

// ---- onInit() ---------------------------------------------------

@Override
public void onInit() {
    super.onInit();
    touchXLocation = GLES20.glGetUniformLocation(program, touchXUniform);
    touchYLocation = GLES20.glGetUniformLocation(program, touchYUniform);
    widthLocation = GLES20.glGetUniformLocation(program, "width");
    heightLocation = GLES20.glGetUniformLocation(program, "height");
}
}

package shader;

import android.opengl.GLES20;

import app.effect2.EffectParams;
import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Base of the shader.* and shaderfx.* effects: a short fragment shader body that sees uv (the
 * texture coordinate), t (the input), time (seconds since the filter was made), size (the frame in
 * pixels), tex(p) and rnd(p). The input is the class's static touch point, given in frame pixels,
 * as a fraction of the frame (EffectParams.width, height); or its static slider value as a fraction
 * of the slider's full range, range times the frame's longer side, in both t.x and t.y. Fractions
 * are clamped to 0..1; before any input (or for 0 on a frame of no size) they are 0.5.
 */
public class ShaderFilter extends FilterRender {
    private static final String HEAD = "precision mediump float;\nvarying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\nuniform vec2 touch;\nuniform vec2 size;\nuniform float time;\n"
            + "vec4 tex(vec2 p) { return texture2D(inputImageTexture, p); }\n"
            + "float rnd(vec2 p) { return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453); }\n"
            + "void main() {\n    vec2 uv = textureCoordinate;\n    vec2 t = touch;\n";
    private final float[] input;
    private final float range;
    /** The input as the shader gets it, updated on each frame. */
    final float[] value = new float[2];
    private final long startMillis = System.currentTimeMillis();
    private int touchLocation, sizeLocation, timeLocation;

    /** range 0 makes a touch effect. */
    protected ShaderFilter(float[] input, float range, String body) {
        this.input = input;
        this.range = range;
        setFragmentShader(HEAD + "    " + body.replace("\n", "\n    ") + "\n}");
    }

    @Override
    protected void onInit() {
        touchLocation = GLES20.glGetUniformLocation(program, "touch");
        sizeLocation = GLES20.glGetUniformLocation(program, "size");
        timeLocation = GLES20.glGetUniformLocation(program, "time");
    }

    @Override
    protected void onPreDraw() {
        if (range == 0f) {
            value[0] = fraction(input[0] / EffectParams.width);
            value[1] = fraction(input[1] / EffectParams.height);
        } else {
            value[0] = value[1] = fraction(input[0] / (range * Math.max(EffectParams.width, EffectParams.height)));
        }
    }

    @Override
    protected void onDraw() {
        GLES20.glUniform2f(touchLocation, value[0], value[1]);
        GLES20.glUniform2f(sizeLocation, EffectParams.width, EffectParams.height);
        GLES20.glUniform1f(timeLocation, (System.currentTimeMillis() - startMillis) / 1000f);
    }

    private static float fraction(float f) {
        return f != f ? .5f : f > 1f ? 1f : f > 0f ? f : 0f;
    }
}

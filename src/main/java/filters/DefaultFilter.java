/*
 * Builds a shader program that samples an external texture and draws it over the whole viewport as
 * a four-vertex triangle strip. setup must run on a thread with a current GL context before draw.
 * draw binds the texture to unit 0 and applies the given 4x4 transform to the texture coordinates
 * in the vertex shader. release deletes the program.
 */
package filters;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** The exporters' first step: draws a decoded frame (an external texture) with its transform, as it is. */
public class DefaultFilter {
    private static final String VERTEX_SHADER = "uniform mat4 transform;\nattribute vec4 position;\n"
            + "attribute vec4 coordinate;\nvarying vec2 textureCoordinate;\n"
            + "void main() {\n  gl_Position = position;\n  textureCoordinate = (transform * coordinate).xy;\n}";
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform samplerExternalOES frame;\n"
            + "void main() {\n  gl_FragColor = texture2D(frame, textureCoordinate);\n}";
    /**
     * The square's corners cover clip space from -1 to 1, in strip order: bottom-left,
     * bottom-right, top-left, top-right.
     */
    private static final FloatBuffer SQUARE = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    /**
     * Each square corner maps to the same corner of the texture, from 0 to 1.
     */
    private static final FloatBuffer COORDINATES = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    private int program;

    private static FloatBuffer floats(float... values) {
        // glVertexAttribPointer reads from a direct buffer in native byte order, and position(0)
        // makes it start at the first float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void setup() {
        program = GLES20.glCreateProgram();
        for (int type : new int[]{GLES20.GL_VERTEX_SHADER, GLES20.GL_FRAGMENT_SHADER}) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, type == GLES20.GL_VERTEX_SHADER ? VERTEX_SHADER : FRAGMENT_SHADER);
            GLES20.glCompileShader(shader);
            GLES20.glAttachShader(program, shader);
        }
        GLES20.glLinkProgram(program);
    }

    public void draw(int texture, float[] transform, int width, int height) {
        GLES20.glUseProgram(program);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        // The sampler reads texture unit 0, where the frame was bound just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "frame"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "transform"), 1, false, transform, 0);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "coordinate");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, SQUARE);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, COORDINATES);
        // Two triangles from four vertices cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        // Zero marks that no program is held.
        program = 0;
    }
}

package cn.ezandroid.ezfilter.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stand-in for EZFilter (cn.ezandroid.ezfilter), a GL render pipeline no registry serves. No GL
 * renders here: each step keeps its shader source and runs its hooks through GLES20.
 * One step of a pipeline: a shader program drawn at an output size, with hooks around the draw.
 */
public class GLRender {
    static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    static final String FRAGMENT_SHADER = "precision mediump float;\nvarying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    protected int program;
    protected boolean sizeChanged;
    protected FloatBuffer[] textureCoordinates;
    String fragmentShader = FRAGMENT_SHADER;
    private int width, height;

    public GLRender() {
        initTextureCoordinates();
    }

    protected void initTextureCoordinates() {
        textureCoordinates = new FloatBuffer[]{ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f})};
        textureCoordinates[0].position(0);
    }

    public void setRenderSize(int width, int height) {
        sizeChanged |= width != this.width || height != this.height;
        this.width = width;
        this.height = height;
    }

    public int getOutputWidth() {
        return width;
    }

    public int getOutputHeight() {
        return height;
    }

    /** Draws one frame: links the program on the first frame, then runs the hooks around the draw call. */
    public void onDrawFrame() {
        if (program == 0) {
            program = GLES20.glCreateProgram();
            attachShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            attachShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
            GLES20.glLinkProgram(program);
            onInit();
        }
        onPreDraw();
        GLES20.glUseProgram(program);
        GLES20.glViewport(0, 0, width, height);
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureCoordinates[0]);
        onDraw();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        sizeChanged = false;
    }

    private void attachShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GLES20.glAttachShader(program, shader);
    }

    /** After the program is linked: look up uniform locations. */
    protected void onInit() {
    }

    /** Each frame, before the draw: update the values to upload. */
    protected void onPreDraw() {
    }

    /** Each frame, with the program in use: upload uniforms. */
    protected void onDraw() {
    }

    /** An end point's share of each frame the pipeline renders. */
    protected void onFrame(Bitmap frame) {
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
        }
        program = 0;
    }
}

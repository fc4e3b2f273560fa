/*
 * A GPUImage filter base whose vertex shader receives the size of one texel as the texelWidth and
 * texelHeight uniforms and passes their reciprocal, the image resolution, on to the fragment
 * shader. Subclasses supply only the fragment shader. The step sizes are recomputed from a
 * strength, 1 by default, each time the output size changes.
 */
package app.effect;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class TexelSizeFilter extends GPUImageFilter {
    private float widthStep;
    private float heightStep;

    private int texelWidthLocation;
    private int texelHeightLocation;

    private boolean strengthLocked = false;

    private float strength = 1f;

    public TexelSizeFilter(String fragment) {
        super("attribute vec4 position;attribute vec4 inputTextureCoordinate;uniform highp float texelWidth;uniform highp float texelHeight;varying vec2 textureCoordinate;varying vec2 resolution;void main(){    gl_Position = position;    resolution = vec2(1.0/texelWidth, 1.0/texelHeight);    textureCoordinate = inputTextureCoordinate.xy;}", fragment);
    }

    private void uploadTexelSizes() {
        setFloat(texelWidthLocation, widthStep);
        setFloat(texelHeightLocation, heightStep);
    }

    @Override
    public void onInit() {
        super.onInit();
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();

        // widthStep stays 0 until setStrength has run with a nonzero strength, so nothing is
        // uploaded here before then.
        if (widthStep != 0) {
            uploadTexelSizes();
        }
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        if (!strengthLocked) {
            setStrength(strength);
        }
    }

    /**
     * strength is measured in pixels: strength 1 on a 1080x1920 output gives steps of 1/1080 and
     * 1/1920, so the resolution seen by the shader is 1080 by 1920.
     */
    public void setStrength(float strength) {
        this.strength = strength;
        widthStep = strength / getOutputWidth();
        heightStep = strength / getOutputHeight();

        uploadTexelSizes();
    }
}

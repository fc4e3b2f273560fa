/*
 * Runs a horizontal glitch shader over the input image. The fragment shader samples the image
 * twenty times along x with a pseudo-random offset and a small vertical shift, then weights each
 * sample by a spectrum color and averages them, which produces color fringes. A 3x3 float matrix
 * is stored alongside and handed to the program before each draw through the location found in
 * onInit, while TexelSizeFilter supplies the texel-size uniforms.
 */
package app.effect;

import android.opengl.GLES20;

public class GlitchFilter extends TexelSizeFilter {
    private int matrixLocation;

    private float[] convolutionMatrix;

    public GlitchFilter() {
        // The default matrix is a 3x3 kernel whose nine values sum to zero.
        this(new float[] {
                0f, 1f,  0f,
                1f, -4f, 1f,
                0f, 1f,  0f
        });
    }

    private void uploadConvolutionMatrix(float[] matrix) {
        convolutionMatrix = matrix;
        setFloatArray(matrixLocation, matrix);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The lookup has to follow super.onInit, which builds the program that getProgram returns.
        matrixLocation = GLES20.glGetUniformLocation(getProgram(), "convolutionMatrix");
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Sends the stored matrix again on every draw, after the superclass has handled the texel
        // sizes.
        uploadConvolutionMatrix(convolutionMatrix);
    }

    private GlitchFilter(float[] convolutionMatrix) {
        // Every random value in the shader comes from rand applied to texture coordinates and to a
        // time computed only from constants, so the same image at the same size gives the same
        // result on each run. The summed color is divided by the summed spectrum weights, and
        // alpha by the sample count of 20.
        super("precision highp float;uniform sampler2D inputImageTexture;varying vec2 textureCoordinate;varying vec2 resolution;float sat( float t ) {   return clamp( t, 0.0, 1.0 );}vec2 sat( vec2 t ) {   return clamp( t, 0.0, 1.0 );}float remap  ( float t, float a, float b ) {    return sat( (t - a) / (b - a) );}float linterp( float t ) {    return sat( 1.0 - abs( 2.0*t - 1.0 ) );}vec3 spectrum_offset( float t ) {   vec3 ret;   float lo = step(t,0.5);   float hi = 1.0-lo;   float w = linterp( remap( t, 1.0/6.0, 5.0/6.0 ) );   float neg_w = 1.0-w;   ret = vec3(lo,1.0,hi) * vec3(neg_w, w, neg_w);   return pow( ret, vec3(1.0/2.2) );}float rand( vec2 n ) {    return fract(sin(dot(n.xy, vec2(12.9898, 78.233)))* 43758.5453);}float srand( vec2 n ) {   return rand(n) * 2.0 - 1.0;}float mytrunc( float x, float num_levels ){    return floor(x*num_levels) / num_levels;}vec2 mytrunc( vec2 x, float num_levels ){    return floor(x*num_levels) / num_levels;}void main(){   vec2 uv = textureCoordinate;   float time = mod(5.0*100.0, 32.0)/110.0;   float GLITCH = 0.1 + 0.2;   float gnm = sat( GLITCH );   float rnd0 = rand( mytrunc( vec2(time, time), 6.0 ) );   float r0 = sat((1.0-gnm)*0.7 + rnd0);   float rnd1 = rand( vec2(mytrunc( uv.x, 10.0*r0 ), time) );   float r1 = 0.5 - 0.5 * gnm + rnd1;   r1 = 1.0 - max( 0.0, ((r1<1.0) ? r1 : 0.9999999) );   float rnd2 = rand( vec2(mytrunc( uv.y, 40.0*r1 ), time) );   float r2 = sat( rnd2 );   float rnd3 = rand( vec2(mytrunc( uv.y, 10.0*r0 ), time) );   float r3 = (1.0-sat(rnd3+0.8)) - 0.1;   float pxrnd = rand( uv + time );   float ofs = 0.05 * r2 * GLITCH * ( rnd0 > 0.5 ? 1.0 : -1.0 );   ofs += 0.5 * pxrnd * ofs;   uv.y += 0.1 * r3 * GLITCH;   const int NUM_SAMPLES = 20;   const float RCP_NUM_SAMPLES_F = 1.0 / float(NUM_SAMPLES);   vec4 sum = vec4(0.0);   vec3 wsum = vec3(0.0);   for( int i=0; i<NUM_SAMPLES; ++i )   {       float t = float(i) * RCP_NUM_SAMPLES_F;       uv.x = sat( uv.x + ofs * t );       vec4 samplecol = texture2D(inputImageTexture, uv);       vec3 s = spectrum_offset( t );       samplecol.rgb = samplecol.rgb * s;       sum += samplecol;       wsum += s;   }   sum.rgb /= wsum;   sum.a *= RCP_NUM_SAMPLES_F;   gl_FragColor = sum;}");
        this.convolutionMatrix = convolutionMatrix;
    }
}

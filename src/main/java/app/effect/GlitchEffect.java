/*
 * Looks up four uniform locations in k() on the handle returned by d(). Each setter stores its
 * value in a field and hands it to q() or p() with the cached location. l() runs super.l() and
 * then passes every stored value again. Any exception thrown from super.o() is caught and reported
 * to an optional listener.
 */
package app.effect;

import android.opengl.GLES20;
import android.util.Log;

import g3.k_2;

public class GlitchEffect extends k_2 {
    private static String TAG = "GlitchEffect";
    private float touchX = 0f;
    private float touchY = 0f;
    /**
     * These defaults are what l() passes on if setResolution is never called.
     */
    private float resolutionWidth = 720f;
    private float resolutionHeight = 1280f;
    private float time = 0f;
    private ErrorListener errorListener;

    /**
     * The location fields hold 0, the int default, until k() runs. glGetUniformLocation returns -1
     * for a name the linked program does not use.
     */
    protected int uAmplitudeLocation;
    protected int uResolutionLocation;
    protected int uTimeLocation;
    protected int rotationMatrixLocation;

    public GlitchEffect(String vertex, String fragment) {
        super(vertex, fragment);
    }

    public void setResolution(float resolutionWidth, float resolutionHeight) {
        this.resolutionWidth = resolutionWidth;
        this.resolutionHeight = resolutionHeight;
        q(uResolutionLocation, new float[]{resolutionWidth, resolutionHeight});
    }

    public void setTime(float time) {
        this.time = time;
        p(uTimeLocation, time);
    }

    @Override
    public void k() {
        super.k();

        uAmplitudeLocation = GLES20.glGetUniformLocation(d(), "uAmplitude");
        uResolutionLocation = GLES20.glGetUniformLocation(d(), "uResolution");
        uTimeLocation = GLES20.glGetUniformLocation(d(), "uTime");
        rotationMatrixLocation = GLES20.glGetUniformLocation(d(), "rotationMatrix");
    }

    /**
     * Passing the stored touch, resolution and time again means values set before this point are
     * handed over with the current locations. The matrix is the shared 3x3
     * ShaderUtils.textureMatrix.
     */
    @Override
    public void l() {
        super.l();
        setTouch(touchX, touchY);
        setResolution(resolutionWidth, resolutionHeight);
        setTime(time);
        u(rotationMatrixLocation,ShaderUtils.textureMatrix);
    }

    /**
     * Any Exception from super.o() is swallowed; if no listener is set, it is lost without notice.
     */
    @Override
    public void o() {
        try
        {
            super.o();
        }
        catch (Exception e)
        {
            if(errorListener!=null) errorListener.onError();
        }
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    /**
     * Both axes must lie in [-1, 1], or the call changes nothing. For example, (0.5, 1.2) keeps
     * the previous touch, and NaN also fails the test. An accepted point is sent to the uAmplitude
     * location.
     */
    public void setTouch(float motionX,float motionY)
    {
        if(!(motionX >= -1 && motionX <= 1 && motionY >= -1 && motionY <= 1))
            return;
        Log.d(TAG,"x = " + motionX + ", y = " + motionY);
        this.touchX = motionX;
        this.touchY = motionY;
        q(uAmplitudeLocation, new float[]{motionX, motionY});
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * onError takes no arguments, so the caught exception never reaches the listener.
     */
    public interface ErrorListener {
        void onError();
    }
}

/*
 * The constructor sets up EGL on the exporter's thread and makes its context current with a 1x1
 * pbuffer, so GL calls work before any real target exists. setSize must come before the first
 * getSurfaceTexture, which lazily makes the external texture and its SurfaceTexture. Frames cross
 * threads only through frameAvailable. onFrameAvailable sets it and notifies. onFrame waits for
 * it, latches the image, refreshes the shared transform and calls the renderer.
 */
package codec;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

/**
 * The exporters' offscreen surface: an EGL context, current on the thread that made it, with an
 * external texture that a decoder draws into through getSurfaceTexture(). onFrame latches the
 * newest frame and has the renderer draw it on to the EGL surface that is current.
 */
public class FrameSurface implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Asks for a config that can feed a recording surface. VideoTranscoder reuses this context's
     * config for the encoder's window surface.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /** How long onFrame waits for the decoder's frame; after that the texture is drawn as it is. */
    private static final long FRAME_WAIT_MS = 500;

    private final EGLDisplay display;
    private final EGLContext context;
    private final EGLSurface pbuffer;
    private final float[] transform = new float[16];
    private SurfaceTexture surfaceTexture;
    private GLSurfaceView.Renderer renderer;
    private int texture, width, height;
    private boolean frameAvailable;

    public FrameSurface() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major and minor version are written into the one array at indexes 0 and 1.
        EGL14.eglInitialize(display, version, 0, version, 1);
        EGLConfig[] configs = new EGLConfig[1];
        // Takes the first config matching 8-bit RGB, ES 2 and recordable. configs[0] then serves
        // both the context and the pbuffer.
        EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE},
                0, configs, 0, 1, new int[1], 0);
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // A 1x1 pbuffer, only so the context can be made current. onFrame draws to whatever
        // surface is current when it runs.
        pbuffer = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        // From here on, GL calls on this thread go to this context, so the rest of the export has
        // to stay on this thread.
        EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Synchronized and lazy. The first call makes the texture with GL calls, so it must come on
     * the thread that holds the context.
     */
    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            int[] id = new int[1];
            GLES20.glGenTextures(1, id, 0);
            texture = id[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            surfaceTexture = new SurfaceTexture(texture);
            // Uses width and height as they are at this moment; a later setSize does not resize
            // the buffer.
            surfaceTexture.setDefaultBufferSize(width, height);
            // Frame notices may arrive on another thread, which is why the flag is only touched
            // under this object's lock.
            surfaceTexture.setOnFrameAvailableListener(this);
        }
        return surfaceTexture;
    }

    public int getTexture() {
        return texture;
    }

    /**
     * The same array on every call, overwritten by each onFrame; the renderer reads it during
     * onDrawFrame.
     */
    public float[] getTransform() {
        return transform;
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture texture) {
        frameAvailable = true;
        notifyAll();
    }

    /** Draws the decoder's newest frame through the renderer. */
    public void onFrame(long presentationTimeNs) {
        synchronized (this) {
            long end = System.currentTimeMillis() + FRAME_WAIT_MS;
            // Loops to ride out early wakeups, waiting only for the time left. For example, 200 ms
            // into the wait, the next wait is 300 ms.
            while (!frameAvailable && System.currentTimeMillis() < end) {
                try {
                    // At least 1 ms, because wait(0) would block until notified, with no limit.
                    wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops waiting; the frame is then drawn with
                    // whatever the texture holds.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // Cleared even on timeout, so a notice that comes late lets the next onFrame go on at
            // once.
            frameAvailable = false;
        }
        // updateTexImage runs outside the lock, so onFrameAvailable is not held up; it must run on
        // the context's thread.
        getSurfaceTexture().updateTexImage();
        surfaceTexture.getTransformMatrix(transform);
        if (renderer != null) {
            // The renderer gets null for its GL10 argument and draws into the EGL surface that is
            // current now.
            renderer.onDrawFrame(null);
        }
    }

    /**
     * Must run on the context's thread. The texture is deleted while the context is still current,
     * before the context is unbound and destroyed.
     */
    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, pbuffer);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
    }
}

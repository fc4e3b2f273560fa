/*
 * Renders each frame in two stages. The base step draws the decoded frame either straight to the
 * current surface or, when a filter is set, into an offscreen texture that the filter then draws
 * to the surface. onSurfaceCreated creates the framebuffer and texture names. onSurfaceChanged
 * sizes the texture, and prepare must follow it because it passes the stored width and height on
 * to the filter. All GL objects live in the context current during these calls, and release frees
 * them in the same context.
 */
package filters;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import cn.ezandroid.ezfilter.core.FilterRender;
import codec.FrameSurface;

/**
 * The exporters' offscreen renderer: each frame of its FrameSurface is drawn by the base step and,
 * when a filter is set, through that filter, on to the EGL surface that is current.
 */
public class FilterGroup implements GLSurfaceView.Renderer {
    /**
     * One-element arrays, as glGenFramebuffers and glGenTextures write the generated names into
     * them.
     */
    private final int[] framebuffer = new int[1];
    private final int[] frameTexture = new int[1];
    private FrameSurface frameSurface;
    private DefaultFilter baseFilter;
    private FilterRender filter;
    private int width, height;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        GLES20.glGenTextures(1, frameTexture, 0);
    }

    public void setFrameSurface(FrameSurface frameSurface) {
        this.frameSurface = frameSurface;
        frameSurface.setRenderer(this);
    }

    public void setBaseFilter(DefaultFilter baseFilter) {
        this.baseFilter = baseFilter;
    }

    public void setFilter(FilterRender filter) {
        this.filter = filter;
    }

    /** The filter's input: a texture of this size that the base step draws into. */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
        // A null data pointer only reserves empty RGBA storage of the surface size, for the base
        // step to draw into.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Attaching the texture to the framebuffer is what redirects the base step's output into
        // the texture. Binding 0 afterwards restores drawing to the surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void prepare() {
        baseFilter.setup();
        if (filter != null) {
            // Uses the size from onSurfaceChanged, so before that call the filter would get zero
            // sizes.
            filter.setRenderSize(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // With no filter the frame goes straight to the default framebuffer and the offscreen
        // texture is never used.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, filter == null ? 0 : framebuffer[0]);
        baseFilter.draw(frameSurface.getTexture(), frameSurface.getTransform(), width, height);
        if (filter != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The filter reads its input from the texture bound on unit 0.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
            filter.onDrawFrame();
        }
    }

    public void release() {
        baseFilter.release();
        if (filter != null) {
            filter.release();
        }
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        GLES20.glDeleteTextures(1, frameTexture, 0);
        frameSurface.release();
    }
}

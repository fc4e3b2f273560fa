/*
 * Base for renderers that read each drawn frame back from GL: after GLRender draws, onDraw creates
 * the subclass buffer when it is absent or sizeChanged is set, fills it with RGBA bytes at output
 * size via glReadPixels, and passes it to consumeBuffer.
 */
package app.dorviria;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.GLRender;

import java.nio.Buffer;

public abstract class PixelReader<T extends Buffer> extends GLRender {

    protected T buffer;

    @Override
    protected void onDraw() {
        super.onDraw();
        if (buffer == null || sizeChanged) {
            buffer = createBuffer(getOutputWidth(), getOutputHeight());
        }
        // Read the drawn frame back into the buffer
        GLES20.glReadPixels(0, 0, getOutputWidth(), getOutputHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        consumeBuffer(buffer);
    }

    @Override
    public void release() {
        super.release();
        if (buffer != null) {
            // Dropping the buffer makes the next onDraw allocate a fresh one.
            buffer.clear();
            buffer = null;
        }
    }

    public abstract void consumeBuffer(T buffer);

    public abstract T createBuffer(int width, int height);
}

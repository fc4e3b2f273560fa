/*
 * Turns each frame read back from the GL output into an ARGB_8888 Bitmap and delivers it to a
 * BitmapListener. PixelReader calls createBuffer to get an int-array-backed buffer of width times
 * height pixels, fills it with glReadPixels, then calls consumeBuffer, which copies the pixels
 * into a new Bitmap. The listener gets null when the output size is not positive or the bitmap
 * cannot be allocated, and gets nothing when no listener is set.
 */
package app.dorviria;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class BitmapReader extends PixelReader<IntBuffer> {

    private BitmapListener listener;
    /**
     * Set only in the constructor; ARGB_8888 uses 4 bytes per pixel, the same as the 4 RGBA bytes
     * glReadPixels writes into each int.
     */
    private Bitmap.Config bitmapConfig;

    public BitmapReader() {
        bitmapConfig = Bitmap.Config.ARGB_8888;
    }

    @Override
    public void consumeBuffer(IntBuffer buffer) {
        int width = getOutputWidth();
        int height = getOutputHeight();
        if (width > 0 && height > 0) {
            try {
                // array() needs an array-backed buffer, which createBuffer provides by wrapping an
                // int[].
                int[] rawData = buffer.array();
                Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
                // A fresh wrapper starts at position 0, so copyPixelsFromBuffer reads from the
                // first pixel whatever the position of the original buffer.
                bitmap.copyPixelsFromBuffer(IntBuffer.wrap(rawData));
                if (listener != null)
                    listener.onBitmapReady(bitmap);
            } catch (OutOfMemoryError e) {
                // The OutOfMemoryError is caught so a frame too large to allocate reports null
                // instead of propagating out of onDraw.
                e.printStackTrace();
                if (listener != null)
                    listener.onBitmapReady(null);
            }
        } else if (listener != null)
            listener.onBitmapReady(null);
    }

    @Override
    public IntBuffer createBuffer(int width, int height) {
        // One int per pixel; for example 720 by 1280 gives 921,600 ints, or 3,686,400 bytes.
        IntBuffer buffer = IntBuffer.wrap(new int[width * height]);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public void setListener(BitmapListener listener) {
        this.listener = listener;
    }

    // Texture coordinates, one set per orientation
    @Override
    protected void initTextureCoordinates() {
        // Each set is four (s, t) pairs, so 8 floats of 4 bytes each, which is why every direct
        // buffer is 32 bytes in native byte order.
        textureCoordinates = new FloatBuffer[4];

        // After put the position sits at the end, so it is reset to 0 for readers to start at the
        // first float.
        textureCoordinates[0] = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        ((Buffer) textureCoordinates[0].put(new float[]{0.0f, 1.0f, 1.0f, 1.0f,
                0.0f, 0.0f, 1.0f, 0.0f})).position(0);


        textureCoordinates[1] = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) textureCoordinates[1].put(new float[]{0.0f, 0.0f, 0.0f, 1.0f,
                1.0f, 0.0f, 1.0f, 1.0f})).position(0);

        textureCoordinates[2] = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        ((Buffer) textureCoordinates[2].put(new float[]{1.0f, 0.0f, 0.0f, 0.0f,
                1.0f, 1.0f, 0.0f, 1.0f})).position(0);


        textureCoordinates[3] = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        ((Buffer) textureCoordinates[3].put(new float[]{1.0f, 1.0f, 1.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 0.0f})).position(0);
    }

    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }
}

/*
 * Stages bytes written through the WritableByteChannel interface in a fixed 1,000,000-byte array.
 * It passes them to the wrapped OutputStream only when an incoming write would not fit, or when
 * close is called. An IOException from the stream during a flush is rethrown wrapped in a
 * RuntimeException.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public class BufferedChannelWriter implements WritableByteChannel {
    private final byte[] buffer = new byte[1000000];
    private final ByteBuffer byteBuffer;
    private final OutputStream outputStream;
    private boolean open = true;

    public BufferedChannelWriter(OutputStream outputStream) {
        this.outputStream = outputStream;
        this.byteBuffer = ByteBuffer.wrap(this.buffer);
    }

    private void flushBuffer() {
        try {
            this.outputStream.write(this.buffer, 0, this.byteBuffer.position());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() throws IOException {
        flushBuffer();
        this.open = false;
    }

    @Override
    public boolean isOpen() {
        return this.open;
    }

    @Override
    public int write(ByteBuffer source) throws IOException {
        // Each source is copied whole or not at all. With 999,990 bytes staged, a 20-byte write
        // first flushes and clears the array, then stores the 20 bytes. A source over 1,000,000
        // bytes cannot fit even after the flush, so it raises BufferOverflowException.
        int remaining = source.remaining();
        if (remaining > this.byteBuffer.remaining()) {
            flushBuffer();
            ((Buffer) this.byteBuffer).clear();
            if (remaining > this.byteBuffer.remaining()) {
                throw new BufferOverflowException();
            }
        }
        this.byteBuffer.put(source);
        return remaining;
    }
}

/*
 * Expects an EGL context already current on the calling thread when setup runs, and every later
 * step on that same thread. setup wires the chain in order: the encoder and its input surface,
 * then an EGL window surface on it made current, then a decoder that outputs into the callback's
 * SurfaceTexture. drainDecoder moves one frame: release with render, let the callback draw it,
 * stamp the time, and swap to the encoder.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.io.IOException;

/**
 * A video track decoded on to the callback's surface texture and encoded from an EGL surface on
 * the encoder's input: each decoded frame is drawn by the callback with the EGL context current
 * on this thread (an exporter's FrameSurface), then handed to the encoder with its time.
 */
public class VideoTranscoder extends TrackTranscoder {
    private final SurfaceCallback callback;
    private Surface decoderSurface, encoderSurface;
    private EGLDisplay display;
    private EGLSurface eglSurface;

    public VideoTranscoder(MediaExtractor extractor, int trackIndex, MediaFormat outputFormat, MuxerWrapper muxer, SurfaceCallback callback) {
        super(extractor, trackIndex, outputFormat, muxer, MuxerWrapper.VIDEO);
        this.callback = callback;
    }

    public void setup() throws IOException {
        extractor.selectTrack(trackIndex);
        encoder = MediaCodec.createEncoderByType(outputFormat.getString(MediaFormat.KEY_MIME));
        encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface is made between configure and start, as MediaCodec requires for
        // surface input.
        encoderSurface = encoder.createInputSurface();
        display = EGL14.eglGetCurrentDisplay();
        int[] configId = new int[1];
        // The window surface is built from the current context's own config, so it can be made
        // current with that context.
        EGL14.eglQueryContext(display, EGL14.eglGetCurrentContext(), EGL14.EGL_CONFIG_ID, configId, 0);
        EGLConfig[] configs = new EGLConfig[1];
        EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE}, 0, configs, 0, 1, new int[1], 0);
        eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], encoderSurface, new int[]{EGL14.EGL_NONE}, 0);
        // Current from here on, so each draw in the callback lands on the encoder's input.
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, EGL14.eglGetCurrentContext());
        encoder.start();
        MediaFormat inputFormat = extractor.getTrackFormat(trackIndex);
        // Calling getSurfaceTexture here builds the texture on this thread if it does not exist
        // yet.
        decoderSurface = new Surface(callback.getSurfaceTexture());
        decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        decoder.configure(inputFormat, decoderSurface, null, 0);
        decoder.start();
    }

    @Override
    boolean drainDecoder() {
        if (decoderDone) {
            return false;
        }
        int index = decoder.dequeueOutputBuffer(info, 0);
        if (index < 0) {
            return index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED;
        }
        // Empty buffers are released without rendering, so no frame is drawn or encoded for them.
        boolean render = info.size > 0;
        boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        // EGL takes nanoseconds; for example, 33333 µs becomes 33333000 ns.
        long timeNs = info.presentationTimeUs * 1000;
        // Rendering to the surface is what raises the texture's frame notice, so it has to come
        // before onFrameRendered waits for it.
        decoder.releaseOutputBuffer(index, render);
        if (render) {
            callback.onFrameRendered(timeNs);
            EGLExt.eglPresentationTimeANDROID(display, eglSurface, timeNs);
            // Swapping hands the drawn frame to the encoder, with the time set just above.
            EGL14.eglSwapBuffers(display, eglSurface);
        }
        if (end) {
            // A surface-input encoder learns of end of stream through this call, not through a
            // flagged buffer. endInput then starts TrackTranscoder's drain timeout.
            encoder.signalEndOfInputStream();
            endInput();
        }
        return true;
    }

    @Override
    public void release() {
        super.release();
        // The codecs are stopped first; then the EGL surface and both Surfaces are freed.
        EGL14.eglDestroySurface(display, eglSurface);
        for (Surface surface : new Surface[]{decoderSurface, encoderSurface}) {
            if (surface != null) {
                surface.release();
            }
        }
    }
}

package codec;

import android.graphics.SurfaceTexture;

/** Where a VideoTranscoder's decoder draws its frames, and who draws each one on to the encoder. */
public interface SurfaceCallback {

    SurfaceTexture getSurfaceTexture();

    /** A decoded frame is on the surface texture; the time is in nanoseconds. */
    void onFrameRendered(long presentationTimeNs);
}

package cn.ezandroid.ezfilter.media.record;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

import cn.ezandroid.ezfilter.core.GLRender;

/**
 * Stand-in for EZFilter (cn.ezandroid.ezfilter), a GL render pipeline no registry serves. No
 * encoder runs here: frames go to the MediaMuxer as raw RGBA samples, and no audio is recorded.
 * Records the frames it gets, while recording, to a video file; it starts with the latest frame.
 */
public class RecordableRender extends GLRender implements ISupportRecord {
    private final String path;
    private int recordWidth, recordHeight;
    private Bitmap lastFrame;
    private MediaMuxer muxer;
    private int track;
    private long startNanos;

    /**
     * recordVideo and recordAudio are ignored in this stub, while EZFilter uses them to choose
     * whether video frames and microphone audio are encoded.
     */
    public RecordableRender(String path, boolean recordVideo, boolean recordAudio) {
        this.path = path;
    }

    @Override
    public void setRecordSize(int width, int height) {
        recordWidth = width;
        recordHeight = height;
    }

    @Override
    public synchronized void startRecording() {
        if (recordWidth == 0 && lastFrame != null) {
            setRecordSize(lastFrame.getWidth(), lastFrame.getHeight());
        }
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        track = muxer.addTrack(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, recordWidth, recordHeight));
        muxer.start();
        startNanos = System.nanoTime();
        if (lastFrame != null) {
            onFrame(lastFrame);
        }
    }

    @Override
    protected synchronized void onFrame(Bitmap frame) {
        lastFrame = frame;
        if (muxer == null || recordWidth <= 0 || recordHeight <= 0) {
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(frame, recordWidth, recordHeight, true);
        ByteBuffer sample = ByteBuffer.allocate(scaled.getByteCount());
        scaled.copyPixelsToBuffer(sample);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, sample.capacity(), (System.nanoTime() - startNanos) / 1000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        sample.rewind();
        muxer.writeSampleData(track, sample, info);
    }

    @Override
    public synchronized void stopRecording() {
        if (muxer == null) {
            return;
        }
        muxer.stop();
        muxer.release();
        muxer = null;
    }
}

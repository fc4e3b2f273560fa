package codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * One track of a source through a decoder and an encoder into the muxer. The extractor may be
 * shared with another track: samples of other tracks are left to their transcoder.
 */
abstract class TrackTranscoder {
    /** An encoder told that its input ended, and silent this long after, is taken as drained. */
    private static final long END_WAIT_MS = 2000;

    final MediaExtractor extractor;
    final int trackIndex;
    final MediaFormat outputFormat;
    final MuxerWrapper muxer;
    private final int type;
    final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    MediaCodec decoder, encoder;
    boolean decoderDone;
    private boolean extractorDone, done;
    private long inputEndedAt;

    TrackTranscoder(MediaExtractor extractor, int trackIndex, MediaFormat outputFormat, MuxerWrapper muxer, int type) {
        this.extractor = extractor;
        this.trackIndex = trackIndex;
        this.outputFormat = outputFormat;
        this.muxer = muxer;
        this.type = type;
    }

    /** Moves the track on; false when nothing could move yet. */
    public boolean step() {
        boolean busy = false;
        while (drainEncoder()) {
            busy = true;
        }
        while (drainDecoder()) {
            busy = true;
        }
        return feedDecoder() || busy;
    }

    public boolean isDone() {
        return done;
    }

    /** Hands the decoder's output on to the encoder; false when there was none. */
    abstract boolean drainDecoder();

    void endInput() {
        decoderDone = true;
        inputEndedAt = System.currentTimeMillis();
    }

    private boolean feedDecoder() {
        if (extractorDone) {
            return false;
        }
        int track = extractor.getSampleTrackIndex();
        if (track >= 0 && track != trackIndex) {
            return false;
        }
        int index = decoder.dequeueInputBuffer(0);
        if (index < 0) {
            return false;
        }
        int size = track < 0 ? -1 : extractor.readSampleData(decoder.getInputBuffer(index), 0);
        if (size < 0) {
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            extractorDone = true;
            return true;
        }
        boolean sync = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), sync ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        extractor.advance();
        return true;
    }

    private boolean drainEncoder() {
        if (done) {
            return false;
        }
        int index = encoder.dequeueOutputBuffer(info, 0);
        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            done = decoderDone && System.currentTimeMillis() - inputEndedAt > END_WAIT_MS;
            return false;
        }
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            muxer.setOutputFormat(type, encoder.getOutputFormat());
            return true;
        }
        if (index < 0) {
            return true;
        }
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            done = true;
        }
        // The codec config is already in the output format the muxer got.
        if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
            ByteBuffer data = encoder.getOutputBuffer(index);
            muxer.writeSampleData(type, data, info);
        }
        encoder.releaseOutputBuffer(index, false);
        return true;
    }

    public void release() {
        for (MediaCodec codec : new MediaCodec[]{decoder, encoder}) {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        }
    }
}

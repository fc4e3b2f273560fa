/*
 * Adds the audio half of TrackTranscoder. setup opens a decoder for the input track and an encoder
 * for the output format, and drainDecoder bridges them. A decoded buffer may be bigger than one
 * encoder input buffer. It is therefore held across calls in the pending fields and copied over in
 * pieces, each piece with its own timestamp.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/** An audio track decoded to PCM and encoded again in the output format. */
public class AudioTranscoder extends TrackTranscoder {
    private ByteBuffer pending;
    /**
     * -1 means no decoded buffer is held. Otherwise it is the decoder index that must be released
     * once all its bytes have gone to the encoder.
     */
    private int pendingIndex = -1;
    private long pendingTimeUs;
    private boolean pendingEnd;

    public AudioTranscoder(MediaExtractor extractor, int trackIndex, MediaFormat outputFormat, MuxerWrapper muxer) {
        super(extractor, trackIndex, outputFormat, muxer, MuxerWrapper.AUDIO);
    }

    public void setup() throws IOException {
        extractor.selectTrack(trackIndex);
        MediaFormat inputFormat = extractor.getTrackFormat(trackIndex);
        decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        decoder.configure(inputFormat, null, null, 0);
        decoder.start();
        encoder = MediaCodec.createEncoderByType(outputFormat.getString(MediaFormat.KEY_MIME));
        encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
    }

    /** Takes one decoded buffer, or passes on a part of the one taken, as far as the encoder has room. */
    @Override
    boolean drainDecoder() {
        if (decoderDone) {
            return false;
        }
        if (pendingIndex < 0) {
            int index = decoder.dequeueOutputBuffer(info, 0);
            if (index < 0) {
                // Returns true for the format and buffer change notices, so step tries again at
                // once. Returns false when the decoder has nothing yet.
                return index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED;
            }
            pendingIndex = index;
            pending = decoder.getOutputBuffer(index);
            pending.position(info.offset).limit(info.offset + info.size);
            pendingTimeUs = info.presentationTimeUs;
            pendingEnd = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        }
        int index = encoder.dequeueInputBuffer(0);
        if (index < 0) {
            return false;
        }
        ByteBuffer input = encoder.getInputBuffer(index);
        // Copies only what fits: a duplicate limited to size feeds put, which leaves pending
        // untouched, so pending is then moved on by hand.
        int size = Math.min(pending.remaining(), input.remaining());
        ByteBuffer part = pending.duplicate();
        part.limit(part.position() + size);
        input.put(part);
        pending.position(pending.position() + size);
        boolean last = !pending.hasRemaining();
        // The end flag goes only with the last piece of the decoder's final buffer. As a worked
        // step, 4096 bytes with 2 channels at 44100 Hz is 4096/4 = 1024 frames. That is
        // 1024*1000000/44100 = 23219 µs, by integer division.
        encoder.queueInputBuffer(index, 0, size, pendingTimeUs, last && pendingEnd ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        // 16-bit PCM: the rest of the buffer starts later by the samples just passed on.
        pendingTimeUs += size / (2L * outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)) * 1000000L
                / outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        if (last) {
            // The decoder buffer goes back only after its last byte is copied, since pending reads
            // from it until then. A final buffer also ends the input here.
            decoder.releaseOutputBuffer(pendingIndex, false);
            pendingIndex = -1;
            if (pendingEnd) {
                endInput();
            }
        }
        return true;
    }
}

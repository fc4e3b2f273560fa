/*
 * Sits between the track transcoders and one MediaMuxer. Each encoder reports its format through
 * setOutputFormat and its samples through writeSampleData, keyed by VIDEO or AUDIO. Until the
 * muxer has started, samples are copied into the pending list, because the caller gives the codec
 * buffer back right after the call.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the MediaMuxer once every track the mode expects has its format (mode 0: video and
 * audio, 1: video only); samples written before that are kept and written then.
 */
public class MuxerWrapper {
    public static final int VIDEO = 0;
    public static final int AUDIO = 1;

    private final MediaMuxer muxer;
    private final MediaFormat[] formats = new MediaFormat[2];
    /**
     * The muxer's track index for each type; -1 until the muxer starts.
     */
    private final int[] tracks = {-1, -1};
    private final List<Object[]> pending = new ArrayList<>();
    private int mode;
    private boolean started;

    public MuxerWrapper(MediaMuxer muxer) {
        this.muxer = muxer;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOutputFormat(int type, MediaFormat format) {
        formats[type] = format;
        // Returns until every needed format is in. In mode 0, whichever format arrives second
        // starts the muxer.
        if (formats[VIDEO] == null || (mode == 0 && formats[AUDIO] == null)) {
            return;
        }
        tracks[VIDEO] = muxer.addTrack(formats[VIDEO]);
        if (mode == 0) {
            tracks[AUDIO] = muxer.addTrack(formats[AUDIO]);
        }
        muxer.start();
        started = true;
        // Queued samples are written in arrival order, and only after start, as MediaMuxer needs.
        for (Object[] sample : pending) {
            muxer.writeSampleData(tracks[(Integer) sample[0]], (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
        }
        pending.clear();
    }

    public void writeSampleData(int type, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(tracks[type], data, info);
            return;
        }
        ByteBuffer copy = ByteBuffer.allocate(info.size);
        // Moves the caller's buffer position and limit to the sample's range. copyInfo then starts
        // at offset 0 in the new buffer.
        data.position(info.offset).limit(info.offset + info.size);
        copy.put(data).flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        pending.add(new Object[]{type, copy, copyInfo});
    }
}

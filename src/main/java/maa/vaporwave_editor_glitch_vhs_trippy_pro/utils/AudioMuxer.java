package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Joins the video track of one file and the audio track of another into a new MP4 file. */
public class AudioMuxer {

    /** False, with nothing kept, when a file can't be read or lacks its track. */
    public boolean mux(String videoPath, String audioPath, String outputPath) {
        MediaExtractor video = new MediaExtractor();
        MediaExtractor audio = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            video.setDataSource(videoPath);
            audio.setDataSource(audioPath);
            int videoTrack = MediaUtils.findTracks(video).videoTrackIndex;
            int audioTrack = MediaUtils.findTracks(audio).audioTrackIndex;
            if (videoTrack < 0 || audioTrack < 0) {
                return false;
            }
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoOut = muxer.addTrack(video.getTrackFormat(videoTrack));
            int audioOut = muxer.addTrack(audio.getTrackFormat(audioTrack));
            video.selectTrack(videoTrack);
            audio.selectTrack(audioTrack);
            muxer.start();
            copy(video, muxer, videoOut);
            copy(audio, muxer, audioOut);
            muxer.stop();
            muxer.release();
            muxer = null;
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e("VAPORGRAM", "mux: " + e.getMessage(), e);
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }
            com.blankj.utilcode.util.FileUtils.delete(outputPath);
            return false;
        } finally {
            video.release();
            audio.release();
        }
    }

    private static void copy(MediaExtractor extractor, MediaMuxer muxer, int track) {
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int size;
        while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
            boolean sync = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
            info.set(0, size, extractor.getSampleTime(), sync ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }
}

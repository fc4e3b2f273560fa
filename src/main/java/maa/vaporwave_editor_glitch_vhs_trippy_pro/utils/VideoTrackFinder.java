package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/** Finds a source's video track. */
public class VideoTrackFinder {

    public static class VideoTrack {
        public int index;
        public MediaFormat format;
    }

    /** The first track whose type is video/..., or null when there is none. */
    public static VideoTrack find(MediaExtractor extractor) {
        MediaUtils.TrackInfo tracks = MediaUtils.findTracks(extractor);
        if (tracks.videoFormat == null) {
            return null;
        }
        VideoTrack track = new VideoTrack();
        track.index = tracks.videoTrackIndex;
        track.format = tracks.videoFormat;
        return track;
    }
}

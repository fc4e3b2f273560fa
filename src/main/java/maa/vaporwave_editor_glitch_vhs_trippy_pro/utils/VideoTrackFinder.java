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
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (String.valueOf(format.getString(MediaFormat.KEY_MIME)).startsWith("video/")) {
                VideoTrack track = new VideoTrack();
                track.index = i;
                track.format = format;
                return track;
            }
        }
        return null;
    }
}

/*
 * Collects helpers for saved and processed media. Output paths are classified by suffix twice,
 * once into a Bitmap.CompressFormat and once into a file extension. Both use the same branch
 * order, so the two results agree, except that a .jpeg path maps to the .jpg extension.
 * onFileSaved asks the media scanner to index a finished file and then opens the share screen that
 * fits its suffix. findTracks and the two format builders prepare MediaFormat values for
 * MediaExtractor and MediaCodec work.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;

import strings.StringResolver;

import java.io.File;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareGIFActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareImageActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareVideoActivity;

public class MediaUtils {

    /**
     * Suffix checks match exact spellings: .png, .PNG, .jpg, .JPG, .jpeg, .webp and .WEBP are
     * recognized. Mixed case and .JPEG fall through to PNG.
     */
    public static Bitmap.CompressFormat getCompressFormat(String outputPath) {
        if (outputPath == null || outputPath.isEmpty()) {
            return Bitmap.CompressFormat.PNG;
        }
        if (outputPath.endsWith(".PNG") || outputPath.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (outputPath.endsWith(".JPG") || outputPath.endsWith(".jpg") || outputPath.endsWith(".jpeg")) {
            return Bitmap.CompressFormat.JPEG;
        } else if (outputPath.endsWith(".WEBP") || outputPath.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        } else {
            return Bitmap.CompressFormat.PNG; //default
        }
    }

    /**
     * Example: "a/b.jpeg" gives ".jpg", while "a/b.bmp" and null both give ".png". Each result
     * matches the format that getCompressFormat picks for the same path.
     */
    public static String getImageExtension(String outputPath) {
        if (outputPath == null || outputPath.isEmpty()) {
            return ".png";
        }
        if (outputPath.endsWith(".PNG") || outputPath.endsWith(".png")) {
            return ".png";
        } else if (outputPath.endsWith(".JPG") || outputPath.endsWith(".jpg") || outputPath.endsWith(".jpeg")) {
            return ".jpg";
        } else if (outputPath.endsWith(".WEBP") || outputPath.endsWith(".webp")) {
            return ".webp";
        } else {
            return ".png"; //default
        }
    }

    /**
     * toActivity is used only for its class. The Intent targets that class, and the result is
     * delivered to fromActivity's onActivityResult with requestCode.
     */
    public static void startActivityWithExtra(Activity fromActivity, Activity toActivity, String key, String value, int requestCode) {
        Intent intent = new Intent(fromActivity, toActivity.getClass());
        intent.putExtra(key, value);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity fromActivity, Activity toActivity, int requestCode) {
        Intent intent = new Intent(fromActivity, toActivity.getClass());
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * The share screen receives the file under the extra key "path". It is started without a
     * request code, so no result comes back.
     */
    private static void startActivityWithPath(Activity fromActivity, Activity toActivity, String filePath) {
        Intent intent = new Intent(fromActivity, toActivity.getClass());
        intent.putExtra("path", filePath);
        fromActivity.startActivity(intent);
    }

    /**
     * The scan broadcast is sent for every path, before the type check. The suffix tests have no
     * dot, so any path ending in "mp4" or "gif" counts as video or GIF, and everything else is
     * handled as an image. The share screen opens only when FileUtils.isFileExists(file) returns
     * true.
     */
    public static void onFileSaved(String newFilePath, Activity fromActivity) {
        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(newFilePath);
        Uri contentUri = Uri.fromFile(file);
        mediaScannerIntent.setData(contentUri);
        fromActivity.sendBroadcast(mediaScannerIntent);
        if (newFilePath.endsWith("mp4")) {
            // The toast is shown before the existence check, so it appears even when the share
            // screen is not opened.
            ToastUtils.showShort(StringResolver.resolve(R.string.video_saved));
            if (com.blankj.utilcode.util.FileUtils.isFileExists(file)) {
                startActivityWithPath(fromActivity, new ShareVideoActivity(), newFilePath);
            }
        } else if (newFilePath.endsWith("gif")) {
            ToastUtils.showShort(StringResolver.resolve(R.string.gif_saved));
            if (com.blankj.utilcode.util.FileUtils.isFileExists(file)) {
                startActivityWithPath(fromActivity, new ShareGIFActivity(), newFilePath);
            }
        } else {
            ToastUtils.showShort(StringResolver.resolve(R.string.img_saved));
            if (com.blankj.utilcode.util.FileUtils.isFileExists(file)) {
                startActivityWithPath(fromActivity, new ShareImageActivity(), newFilePath);
            }
        }
    }

    /** The first video and the first audio track of a source: index -1 and format null when absent. */
    public static class TrackInfo {
        /**
         * Each index stays -1 when no track of that kind exists, which a caller can test before
         * selecting the track.
         */
        public int videoTrackIndex = -1;
        public int audioTrackIndex = -1;
        public MediaFormat videoFormat;
        public MediaFormat audioFormat;
    }

    /**
     * Scans all tracks in index order and keeps only the first match of each kind, because each
     * branch runs only while its format is still null. Example: tracks [audio, video, audio] give
     * video 1 and audio 0, and the second audio track is ignored. The extractor's data source must
     * already be set, and no track is selected here.
     */
    public static TrackInfo findTracks(MediaExtractor extractor) {
        TrackInfo info = new TrackInfo();
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            // String.valueOf turns a missing MIME type into the text "null", so startsWith never
            // receives null and such a track is simply skipped.
            String mime = String.valueOf(format.getString(MediaFormat.KEY_MIME));
            if (info.videoFormat == null && mime.startsWith("video/")) {
                info.videoTrackIndex = i;
                info.videoFormat = format;
            } else if (info.audioFormat == null && mime.startsWith("audio/")) {
                info.audioTrackIndex = i;
                info.audioFormat = format;
            }
        }
        return info;
    }

    /** An H.264 output format at 30 fps with a key frame each second. */
    public static MediaFormat createVideoFormat(int width, int height, int bitRate, int colorFormat) {
        // bitRate is in bits per second, and colorFormat has to be one that the chosen encoder
        // accepts.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // The interval is in seconds, so at 30 fps a key frame falls every 30 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    /** An AAC-LC output format at 128 kbit/s. */
    public static MediaFormat createAudioFormat(int sampleRate, int channelMask, int channelCount) {
        // channelMask and channelCount are set independently, so the caller has to keep them
        // consistent, for example a stereo mask with a count of 2.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, channelMask);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        return format;
    }
}

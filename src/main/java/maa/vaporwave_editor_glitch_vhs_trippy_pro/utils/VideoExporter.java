/*
 * Re-encodes a video through a filter chain into an MP4, carrying the audio track along when there
 * is one. The constructor uses MediaUtils.findTracks to locate the video and audio tracks and
 * computes the display size, swapping sides for 90 or 270 degree rotation. setFilter lazily builds
 * a FilterGroup renderer over a FrameSurface. exportVideo then either steps a VideoTranscoder and
 * an AudioTranscoder together with muxer mode 0, or a single VideoTranscoder with mode 1 when
 * there is no audio format. All transcoders read from the one MediaExtractor, which each export
 * releases, so one instance serves one export.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.util.Log;

import codec.AudioTranscoder;
import codec.FrameSurface;
import codec.MuxerWrapper;
import codec.SurfaceCallback;
import codec.VideoTranscoder;

import filters.DefaultFilter;
import cn.ezandroid.ezfilter.core.FilterRender;
import filters.FilterGroup;

import java.io.IOException;
import java.io.InterruptedIOException;

@TargetApi(18)
public class VideoExporter {

    private String inputPath;

    /**
     * A null videoFormat means exportVideo writes nothing; a null audioFormat selects the
     * video-only path.
     */
    private MediaUtils.TrackInfo trackInfo;

    private FrameSurface surfaceProvider;

    private int outWidth;
    private int outHeight;

    private MediaExtractor extractor;

    private ProgressListener progressListener;

    private FilterGroup renderer;

    public static interface ProgressListener {

        void onProgress(long presentationTimeNs);
    }

    public VideoExporter(String inputPath) {
        this.inputPath = inputPath;
        readMetadata();
    }

    @TargetApi(18)
    private AudioTranscoder createAudioTrack(MediaFormat mediaFormat, MuxerWrapper muxerWrapper) {
        return new AudioTranscoder(this.extractor, this.trackInfo.audioTrackIndex, mediaFormat, muxerWrapper);
    }

    /**
     * Runs once per instance. The surface takes the size from readMetadata, and a DefaultFilter
     * becomes the base.
     */
    private void initRenderer() {
        if (this.renderer == null) {
            FrameSurface frameSurface = new FrameSurface();
            this.surfaceProvider = frameSurface;
            frameSurface.setSize(this.outWidth, this.outHeight);
            FilterGroup filters = new FilterGroup();
            this.renderer = filters;
            filters.onSurfaceCreated(null, null);
            this.renderer.setFrameSurface(this.surfaceProvider);
            this.renderer.setBaseFilter(new DefaultFilter());
        }
    }

    /**
     * Rotation comes from the "rotation-degrees" key or, when that is absent, from
     * MediaMetadataRetriever. A null rotation string makes parseInt throw NumberFormatException,
     * which is caught as IllegalArgumentException, so rotation stays 0.
     */
    private void readMetadata() {
        this.extractor = new MediaExtractor();
        try {
            this.extractor.setDataSource(this.inputPath);
            this.trackInfo = MediaUtils.findTracks(this.extractor);
            if (this.trackInfo != null && this.trackInfo.videoFormat != null) {
                int width = this.trackInfo.videoFormat.getInteger("width");
                int height = this.trackInfo.videoFormat.getInteger("height");
                int rotation = 0;
                Log.d("VAPORGRAM", "w = " + width + " | h = " + height);
                if (this.trackInfo.videoFormat.containsKey("rotation-degrees")) {
                    rotation = this.trackInfo.videoFormat.getInteger("rotation-degrees");
                } else {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(this.inputPath);
                        String rotationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        Log.d("VAPORGRAM", "rotation = " + rotationText);
                        rotation = Integer.parseInt(rotationText);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        Log.d("VAPORGRAM", "ERROR 1: ");
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        Log.d("VAPORGRAM", "ERROR 2: ");
                    } finally {
                        mediaMetadataRetriever.release();
                    }
                }
                // rotated videos swap width and height
                if (rotation == 90 || rotation == 270) {
                    // XOR swap. For 1920 and 1080, width = 1920^1080, then height = width^1080 =
                    // 1920, then width = width^1920 = 1080.
                    width ^= height;
                    height = width ^ height;
                    width ^= height;
                }
                this.outWidth = width;
                this.outHeight = height;
                Log.d("VAPORGRAM", "mWidth = " + this.outWidth + " | h = " + this.outHeight);
            } else {
                // With no video track the extractor is released now; with one it stays open for
                // export.
                this.extractor.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("VAPORGRAM", "ERROR 3: ");
            if (this.trackInfo == null || this.trackInfo.videoFormat == null) {
                this.extractor.release();
            }
        }
    }

    @TargetApi(18)
    private VideoTranscoder createVideoTrack(MediaFormat mediaFormat, MuxerWrapper muxerWrapper) {
        // Each rendered frame's time goes to the listener before the surface draws that frame.
        return new VideoTranscoder(this.extractor, this.trackInfo.videoTrackIndex, mediaFormat, muxerWrapper, new SurfaceCallback() {

            @Override
            public SurfaceTexture getSurfaceTexture() {
                return VideoExporter.this.surfaceProvider.getSurfaceTexture();
            }

            @Override
            public void onFrameRendered(long presentationTimeNs) {
                if (VideoExporter.this.progressListener != null) {
                    VideoExporter.this.progressListener.onProgress(presentationTimeNs);
                }
                VideoExporter.this.surfaceProvider.onFrame(presentationTimeNs);
            }
        });
    }

    public void setFilter(FilterRender filter) {
        initRenderer();
        this.renderer.setFilter(filter);
    }

    /**
     * Uses the rotation-corrected source size as the output size.
     */
    public void export(String outputPath) throws IOException {
        exportVideo(outputPath, this.outWidth, this.outHeight);
    }

    public void exportVideo(String outputPath, int outWidth, int outHeight) throws IOException {
        // The renderer's viewport takes the passed size, while its FrameSurface keeps the size
        // from readMetadata.
        if (this.trackInfo != null && this.trackInfo.videoFormat != null) {
            initRenderer();
            this.renderer.onSurfaceChanged(null, outWidth, outHeight);
            this.renderer.prepare();
            MediaFormat videoFormat = MediaUtils.createVideoFormat(outWidth, outHeight, 16000000, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            MediaMuxer mediaMuxer = null;
            VideoTranscoder videoTranscoder = null;
            AudioTranscoder audioTranscoder = null;
            VideoTranscoder videoOnlyTranscoder = null;
            try {
            mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MuxerWrapper muxerWrapper = new MuxerWrapper(mediaMuxer);
        if (this.trackInfo.audioFormat != null) {
            // Missing audio keys fall back to 44100 for the sample rate, 12 for the channel mask
            // and 2 for the channel count.
            MediaFormat audioFormat = MediaUtils.createAudioFormat(this.trackInfo.audioFormat.containsKey("sample-rate") ? this.trackInfo.audioFormat.getInteger("sample-rate") : 44100,
                    this.trackInfo.audioFormat.containsKey("channel-mask") ? this.trackInfo.audioFormat.getInteger("channel-mask") : 12,
                    this.trackInfo.audioFormat.containsKey("channel-count") ? this.trackInfo.audioFormat.getInteger("channel-count") : 2);
            // Mode 0 is used when both tracks go to the muxer; the video-only path below uses 1.
            muxerWrapper.setMode(0);
            videoTranscoder = createVideoTrack(videoFormat, muxerWrapper);
            audioTranscoder = createAudioTrack(audioFormat, muxerWrapper);
            videoTranscoder.setup();
            audioTranscoder.setup();
            while (true) {
                boolean advanced = true;
                // The loop ends only when both transcoders are done, through the
                // release-and-return branch.
                if (!videoTranscoder.isDone() || !audioTranscoder.isDone()) {
                    // Video steps first. Because && short-circuits, audio is stepped only in
                    // rounds where video made no progress, and a step call still runs on a
                    // finished transcoder while the other is unfinished.
                    if (!videoTranscoder.step() && !audioTranscoder.step()) {
                        advanced = false;
                    }
                    // The 10 ms sleep happens only when neither track advanced. An interrupt ends
                    // the export.
                    if (!advanced) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException unused) {
                            Log.d("VAPORGRAM", "ERROR 5: ");
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                } else {
                    // Releases in the same order as the video-only path and returns, so the code
                    // after this block runs only when there is no audio format.
                    this.renderer.release();
                    videoTranscoder.release();
                    audioTranscoder.release();
                    mediaMuxer.stop();
                    mediaMuxer.release();
                    this.extractor.release();
                    return;
                }
            }
        }


            muxerWrapper.setMode(1);
            videoOnlyTranscoder = createVideoTrack(videoFormat, muxerWrapper);
            videoOnlyTranscoder.setup();
            // Polls the single transcoder; an interrupt here also restores the flag and leaves as
            // InterruptedIOException.
            while (!videoOnlyTranscoder.isDone()) {
                if (!videoOnlyTranscoder.step()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException unused2) {
                        Log.d("VAPORGRAM", "ERROR 6: ");
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                }
            }
            this.renderer.release();

            videoOnlyTranscoder.release();
        mediaMuxer.stop();
        mediaMuxer.release();
            this.extractor.release();
            } catch (IOException e) {
                this.renderer.release();
                if (videoTranscoder != null) {
                    videoTranscoder.release();
                }
                if (audioTranscoder != null) {
                    audioTranscoder.release();
                }
                if (videoOnlyTranscoder != null) {
                    videoOnlyTranscoder.release();
                }
                if (mediaMuxer != null) {
                    mediaMuxer.release();
                }
                this.extractor.release();
                throw e;
            }
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}

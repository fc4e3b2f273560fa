/*
 * Re-encodes a file's video track through a filter chain into an MP4 with no audio. The
 * constructor finds the video track and its display size, swapping width and height for 90 or 270
 * degree rotation. setFilter lazily builds a FilterGroup renderer over a FrameSurface. export then
 * drives a VideoTranscoder whose decoded frames pass through that surface, reporting each frame
 * time to the optional progress listener. The extractor is released at the end of an export, so
 * one instance serves one export.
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
public class SilentVideoExporter {

    private String inputPath;

    /**
     * Index and format from VideoTrackFinder; if this is null, or its format is null, exportVideo
     * writes nothing.
     */
    private VideoTrackFinder.VideoTrack trackInfo;

    private FrameSurface surfaceProvider;

    /**
     * Output size in display orientation, set by readMetadata; both stay 0 when no track is found.
     */
    private int outWidth;
    private int outHeight;

    private MediaExtractor extractor;

    private ProgressListener progressListener;

    private FilterGroup renderer;

    public static interface ProgressListener {

        void onProgress(long presentationTimeNs);
    }

    public SilentVideoExporter(String inputPath) {
        this.inputPath = inputPath;
        readMetadata();
    }


    /**
     * Runs once; later calls return early. The surface is sized from the metadata size, not from
     * the sizes passed to exportVideo, and a DefaultFilter becomes the base.
     */
    private void initRenderer() {
        if (this.renderer != null) {
            return;
        }

        FrameSurface frameSurface = new FrameSurface();
        this.surfaceProvider = frameSurface;
        frameSurface.setSize(this.outWidth, this.outHeight);
        FilterGroup filters = new FilterGroup();
        this.renderer = filters;
        filters.onSurfaceCreated(null, null);
        this.renderer.setFrameSurface(this.surfaceProvider);
        this.renderer.setBaseFilter(new DefaultFilter());
    }

    /**
     * Prefers the track's "rotation-degrees" key and otherwise asks MediaMetadataRetriever. A
     * missing rotation string makes parseInt throw NumberFormatException, which the
     * IllegalArgumentException catch takes, leaving rotation at 0.
     */
    private void readMetadata() {
        this.extractor = new MediaExtractor();
        try {
            this.extractor.setDataSource(this.inputPath);
            this.trackInfo = VideoTrackFinder.find(this.extractor);
            if (this.trackInfo == null || this.trackInfo.format == null) {
                this.extractor.release();
                return;
            }
            int width = this.trackInfo.format.getInteger("width");
            int height = this.trackInfo.format.getInteger("height");
            int rotation = 0;
            if (this.trackInfo.format.containsKey("rotation-degrees")) {
                rotation = this.trackInfo.format.getInteger("rotation-degrees");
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
                // XOR swap. For 1920×1080, width becomes 1920^1080, then height becomes that ^1080
                // = 1920, then width becomes that ^1920 = 1080.
                width ^= height;
                height = width ^ height;
                width ^= height;
            }
            this.outWidth = width;
            this.outHeight = height;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("VAPORGRAM", "ERROR 3: ");
            // Releases the extractor here only when no usable track was found; otherwise it stays
            // open for exportVideo.
            if (this.trackInfo == null || this.trackInfo.format == null) {
                this.extractor.release();
            }
        }
    }

    @TargetApi(18)
    private VideoTranscoder createVideoTrack(MediaFormat mediaFormat, MuxerWrapper muxerWrapper) {
        // Frames are decoded onto the surface's SurfaceTexture. Each rendered frame's time goes
        // first to the listener, then to the surface for drawing.
        return new VideoTranscoder(this.extractor, this.trackInfo.index, mediaFormat, muxerWrapper, new SurfaceCallback() {

            @Override
            public SurfaceTexture getSurfaceTexture() {
                return SilentVideoExporter.this.surfaceProvider.getSurfaceTexture();
            }

            @Override
            public void onFrameRendered(long presentationTimeNs) {
                if (SilentVideoExporter.this.progressListener != null) {
                    SilentVideoExporter.this.progressListener.onProgress(presentationTimeNs);
                }
                SilentVideoExporter.this.surfaceProvider.onFrame(presentationTimeNs);
            }
        });
    }

    /**
     * Builds the renderer if needed, so a filter can be set before export.
     */
    public void setFilter(FilterRender filter) {
        initRenderer();
        this.renderer.setFilter(filter);
    }

    /**
     * Exports at the rotation-corrected source size.
     */
    public void export(String outputPath) throws IOException {
        exportVideo(outputPath, this.outWidth, this.outHeight);
    }

    /**
     * Returns without writing anything when no video track was found. A muxer or transcoder
     * failure is rethrown after everything is released.
     */
    public void exportVideo(String outputPath, int outWidth, int outHeight) throws IOException {

        if (this.trackInfo != null && this.trackInfo.format != null) {
            initRenderer();
            this.renderer.onSurfaceChanged(null, outWidth, outHeight);
            this.renderer.prepare();
            // Bitrate argument 16000000 with surface input, so the encoder takes frames drawn by
            // the renderer rather than raw buffers.
            MediaFormat videoFormat = MediaUtils.createVideoFormat(outWidth, outHeight, 16000000, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            MediaMuxer mediaMuxer = null;
            VideoTranscoder videoTranscoder = null;
            try {

                mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                MuxerWrapper muxerWrapper = new MuxerWrapper(mediaMuxer);

                // Mode 1 is the mode this class and the video-only path of VideoExporter use;
                // VideoExporter uses 0 when audio is also written.
                muxerWrapper.setMode(1);
                videoTranscoder = createVideoTrack(videoFormat, muxerWrapper);

                videoTranscoder.setup();

                // step returns false when nothing moved, and the thread then sleeps 10 ms instead
                // of spinning. An interrupt restores the flag and throws InterruptedIOException,
                // which the IOException catch below also handles.
                while (!videoTranscoder.isDone()) {
                    if (!videoTranscoder.step()) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException unused2) {
                            Log.d("VAPORGRAM", "ERROR 6: ");
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                }
                // Release order: renderer, transcoder, muxer stop and release, then the extractor.
                this.renderer.release();
                videoTranscoder.release();
                mediaMuxer.stop();
                mediaMuxer.release();
                this.extractor.release();
            } catch (IOException e) {
                e.printStackTrace();

                Log.d("VAPORGRAM", "** " + e.getMessage(), e);
                this.renderer.release();
                if (videoTranscoder != null) {
                    videoTranscoder.release();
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

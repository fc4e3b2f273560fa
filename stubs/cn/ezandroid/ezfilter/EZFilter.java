package cn.ezandroid.ezfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.media.VideoPlayerControl;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.GLRender;
import cn.ezandroid.ezfilter.core.InputRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;
import cn.ezandroid.ezfilter.media.record.RecordableRender;

/**
 * Stand-in for EZFilter (cn.ezandroid.ezfilter), a GL render pipeline no registry serves. No GL
 * renders here: frames pass through the filters unfiltered (see core.RenderPipeline).
 * Builds a pipeline from a source: a bitmap, a view, or a video or GIF file.
 */
public final class EZFilter {
    private EZFilter() {
    }

    public static Builder input(Bitmap bitmap) {
        return new Builder(bitmap, null, null);
    }

    public static Builder input(View view) {
        return new Builder(null, view, null);
    }

    public static Builder input(Uri uri) {
        return new Builder(null, null, uri);
    }

    public static class Builder {
        private final Bitmap bitmap;
        private final View view;
        private final Uri uri;
        private final List<FilterRender> filters = new ArrayList<>();
        private final List<GLRender> endPoints = new ArrayList<>();
        private VideoPlayerControl.PreparedListener preparedListener;

        Builder(Bitmap bitmap, View view, Uri uri) {
            this.bitmap = bitmap;
            this.view = view;
            this.uri = uri;
        }

        /** A null filter adds nothing. */
        public Builder addFilter(FilterRender filter) {
            if (filter != null) {
                filters.add(filter);
            }
            return this;
        }

        public Builder enableRecord(String path, boolean recordVideo, boolean recordAudio) {
            endPoints.add(new RecordableRender(path, recordVideo, recordAudio));
            return this;
        }

        /** Called with the video's player once it is prepared. */
        public Builder setPreparedListener(VideoPlayerControl.PreparedListener listener) {
            preparedListener = listener;
            return this;
        }

        /** Builds the pipeline and shows its frames in the view. */
        public RenderPipeline into(SurfaceFitView view) {
            RenderPipeline pipeline = build(view.getContext());
            view.setRenderPipeline(pipeline);
            return pipeline;
        }

        /** Renders one frame of a bitmap source and returns it. */
        public Bitmap output() {
            RenderPipeline pipeline = build(null);
            Bitmap[] frame = new Bitmap[1];
            pipeline.capture(result -> frame[0] = result, true);
            pipeline.release();
            return frame[0];
        }

        private RenderPipeline build(Context context) {
            InputRender source = uri != null ? new InputRender(context, uri, preparedListener) : new InputRender(bitmap, view);
            return new RenderPipeline(source, filters, endPoints);
        }
    }
}

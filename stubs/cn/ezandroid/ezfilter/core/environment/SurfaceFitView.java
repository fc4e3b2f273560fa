package cn.ezandroid.ezfilter.core.environment;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ezandroid.ezfilter.core.RenderPipeline;

/**
 * Stand-in for EZFilter (cn.ezandroid.ezfilter), a GL render pipeline no registry serves. No GL
 * surface here: the view shows its pipeline's frames as a bitmap.
 * Shows the frames of the pipeline rendered into it, fitted to the view.
 */
public class SurfaceFitView extends ImageView {
    private RenderPipeline pipeline;

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(FitViewHelper.ScaleType scaleType) {
        setScaleType(ScaleType.valueOf(scaleType.name()));
    }

    /** Frames are drawn when a pipeline is set and on request: no render thread runs here. */
    public void setRenderMode(int renderMode) {
    }

    public void setRenderPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
        requestRender();
    }

    public void requestRender() {
        Bitmap frame = pipeline == null ? null : pipeline.render();
        post(() -> setImageBitmap(frame));
    }
}

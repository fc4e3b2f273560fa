package cn.ezandroid.ezfilter.core.environment;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for EZFilter (cn.ezandroid.ezfilter), a GL render pipeline no registry serves.
 * The fit view on a texture view: here the same as SurfaceFitView.
 */
public class TextureFitView extends SurfaceFitView {

    public TextureFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

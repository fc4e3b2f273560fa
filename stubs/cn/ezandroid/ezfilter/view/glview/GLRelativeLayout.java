package cn.ezandroid.ezfilter.view.glview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for EZFilter (cn.ezandroid.ezfilter), a GL render pipeline no registry serves.
 * A layout a pipeline can take as its source: its drawing is the frame.
 */
public class GLRelativeLayout extends RelativeLayout {

    public GLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package app.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/**
 * FilterFactory's tone step: the lower level lifts the shadows (0 keeps them) and the upper level
 * keeps the highlights (1 keeps them, lower values darken them).
 */
public class ToneFilter extends GPUImageHighlightShadowFilter {
    public void setLowerLevel(float level) {
        setShadows(level);
    }

    public void setUpperLevel(float level) {
        setHighlights(level);
    }
}

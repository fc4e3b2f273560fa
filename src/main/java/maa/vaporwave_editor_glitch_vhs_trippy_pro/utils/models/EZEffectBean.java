package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models;

import filters.GlFilter;

/**
 * Describes one selectable filter: the GlFilter that renders it, its label, an int icon value, and
 * whether it is flagged as containing ads. Every field can be replaced after construction.
 */
public class EZEffectBean {
    private GlFilter filterRender;
    private String filterName;
    private int filterIcon;

    private boolean isContainsAds;

    public EZEffectBean(GlFilter filterRender, String filterName, int filterIcon, boolean isContainsAds) {
        this.filterRender = filterRender;
        this.filterName = filterName;
        this.filterIcon = filterIcon;
        this.isContainsAds = isContainsAds;
    }

    public int getFilterIcon() {
        return filterIcon;
    }

    public String getFilterName() {
        return filterName;
    }

    public GlFilter getFilterRender() {
        return filterRender;
    }

    public boolean isContainsAds() {
        return isContainsAds;
    }

    public void setContainsAds(boolean containsAds) {
        isContainsAds = containsAds;
    }

    public void setFilterIcon(int filterIcon) {
        this.filterIcon = filterIcon;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFilterRender(GlFilter filterRender) {
        this.filterRender = filterRender;
    }
}

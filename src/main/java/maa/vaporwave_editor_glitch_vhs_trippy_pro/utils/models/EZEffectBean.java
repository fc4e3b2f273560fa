package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Describes one selectable filter: the FilterRender that renders it, its label, an int icon value, and
 * whether it is flagged as containing ads. Every field can be replaced after construction.
 */
public class EZEffectBean {
    private FilterRender filterRender;
    private String filterName;
    private int filterIcon;

    private boolean isContainsAds;

    public EZEffectBean(FilterRender filterRender, String filterName, int filterIcon, boolean isContainsAds) {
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

    public FilterRender getFilterRender() {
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

    public void setFilterRender(FilterRender filterRender) {
        this.filterRender = filterRender;
    }
}

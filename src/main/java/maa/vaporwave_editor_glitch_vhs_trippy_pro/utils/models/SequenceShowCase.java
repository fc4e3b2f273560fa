/*
 * Holds one target View with a title, a description and a string key, each replaceable by a
 * setter.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models;

import android.view.View;

public class SequenceShowCase {
    private String description;
    private String key;
    private String title;
    private View target;

    /**
     * The argument order is target, title, description, key, which differs from the field order.
     * Title, description and key are all Strings, so swapping any two compiles without error.
     */
    public SequenceShowCase(View target, String title, String description, String key) {
        this.target = target;
        this.title = title;
        this.description = description;
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public View getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

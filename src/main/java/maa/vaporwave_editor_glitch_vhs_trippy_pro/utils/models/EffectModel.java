/*
 * Holds one effect entry: an int name and an int resource id, plus selected and locked flags. No
 * constructor takes arguments, so a new instance starts with both ints at 0 and both flags false
 * until the setters run.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models;

public class EffectModel {

    private int name;
    private int resourceId;
    private boolean selected;
    private boolean locked;

    public int getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

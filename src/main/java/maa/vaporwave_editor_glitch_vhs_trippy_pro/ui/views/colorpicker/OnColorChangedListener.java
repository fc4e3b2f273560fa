/*
 * Receives the colour a picker has just selected.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}

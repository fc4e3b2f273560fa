package app.listeners;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;

/** Told which text style was tapped, with its position. */
public interface TextStyleSelectListener {
    void onTextStyleSelected(TextStyleProperties properties, int position);
}

/*
 * Names the two element kinds: background and text.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

public enum ElementType {
    BACKGROUND, TEXT
}

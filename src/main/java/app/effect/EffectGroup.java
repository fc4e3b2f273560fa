/*
 * Defines the categories that image effects are filed under, with one enum constant per category.
 * Each constant is declared with a string resource id for its label, and each EffectType row names
 * one of these constants.
 */
package app.effect;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

/**
 * Constant order fixes ordinal() and the order of values(), so reordering constants changes any
 * ordinal-based lookup.
 */
public enum EffectGroup{
    /**
     * EFFECT_TYPE_NONE is the only effect type that uses this group.
     */
    EFFECT_GROUP_NONE                                       (R.string.NONE),
    EFFECT_GROUP_COLORSHIFT                                 (R.string.COLOR_SHIFT),
    EFFECT_GROUP_COLORCHANGE                                (R.string.COLOR_CHANGE),
    /**
     * Only EFFECT_TYPE_PIXELATE uses this group, because EFFECT_TYPE_PIXELATE2 is filed under the
     * mosaic group.
     */
    EFFECT_GROUP_PIXELATE                                   (R.string.PIXELATE),
    EFFECT_GROUP_DOTS                                       (R.string.DOTS),
    EFFECT_GROUP_MOSAIC                                     (R.string.MOSAIC),
    EFFECT_GROUP_LOOP                                       (R.string.LOOP),
    EFFECT_GROUP_SLICES                                     (R.string.SLICE),
    EFFECT_GROUP_SCANLINES                                  (R.string.SCANLINES),
    EFFECT_GROUP_DISTORTION                                 (R.string.DISTORTION),
    EFFECT_GROUP_WOBBLE                                     (R.string.WOBBLE),
    EFFECT_GROUP_EDGE                                       (R.string.EDGE),
    EFFECT_GROUP_NOISE                                      (R.string.NOSIE),
    EFFECT_GROUP_JITTER                                     (R.string.JITTER),
    EFFECT_GROUP_MELT                                       (R.string.MELT),
    EFFECT_GROUP_BLUR                                       (R.string.BLUR),
    EFFECT_GROUP_HALFTONE                                   (R.string.HALFTONE),
    /**
     * Catch-all category; in EffectType it holds GLITCHE, LINOCUT, CROSSHATCH and METALIZE.
     */
    EFFECT_GROUP_OTHERS                                     (R.string.OTHERS);
    private EffectGroup(int nameRes){

    }
}

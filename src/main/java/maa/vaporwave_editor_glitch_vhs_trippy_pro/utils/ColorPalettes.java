/*
 * Builds two tiers of colors from Material color resources: getPaletteColors returns the top-level
 * swatches, and getColorShades takes one of those swatches back and returns the row of shades that
 * belongs to it. The two methods are linked only by value, because getColorShades re-resolves each
 * 500-level resource and compares it with the argument, so a color resolved under a different
 * configuration may not match and then falls through to blue grey. Nothing is cached: every call
 * allocates a new array and does one resource lookup per element, plus up to eighteen lookups for
 * the comparisons. Result lengths vary: eight shades for most hues and for black, six for yellow
 * and seven for the fallback.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.content.Context;
import android.graphics.Color;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

/**
 * Utility methods for color palette options
 */
public class ColorPalettes {

    /**
     * Palettes for UI
     *
     * @return colors
     */
    public static int[] getPaletteColors(Context context) {
        // Nineteen entries in a fixed order: the eighteen Material 500 hues from red (index 0) to
        // blue grey (index 17), then black at index 18. ContextCompat.getColor turns each resource
        // into a final ARGB int, so callers get color values, not resource ids. A new array is
        // built on every call.
        return new int[]{
            androidx.core.content.ContextCompat.getColor(context, R.color.md_red_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_pink_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_purple_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_purple_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_indigo_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_light_blue_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_cyan_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_teal_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_green_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_light_green_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_lime_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_yellow_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_amber_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_orange_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_orange_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_brown_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_grey_500),
            androidx.core.content.ContextCompat.getColor(context, R.color.black),
        };
    }

    /**
     * Shades of the given palette color; blue grey shades for any other color.
     */
    public static int[] getColorShades(Context context, int paletteId) {
        // paletteId is compared as a resolved color value, not as a resource id, so it is expected
        // to be an element of getPaletteColors. The chain runs in palette order and the first
        // equal value wins. Each test re-resolves its own 500 color, so a late match such as brown
        // takes seventeen lookups before its shade array is even built.
        if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_red_500)) {
            // Red, like most hues here, returns eight shades ordered light to dark, 200 through
            // 900, so the color passed in comes back at index 3. Example: passing
            // getPaletteColors(context)[0] matches this branch, and element 3 of the result equals
            // that same value. The array is new on each call, so a caller may change it without
            // affecting later calls.
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_red_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_red_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_red_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_red_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_red_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_red_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_red_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_red_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_pink_500)) {
            // Pink keeps the red layout, so in every eight-shade branch a given index means the
            // same lightness step: index 0 is the 200 shade (the lightest) and index 7 is the 900
            // shade (the darkest).
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_pink_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_pink_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_pink_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_pink_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_pink_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_pink_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_pink_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_pink_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_purple_500)) {
            // Matching is exact int equality on the full ARGB value, alpha included. A purple that
            // differs by one bit, or whose alpha was changed, skips this branch and ends in the
            // blue grey fallback.
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_purple_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_purple_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_purple_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_purple_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_purple_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_purple_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_purple_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_purple_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_purple_500)) {
            // Deep purple has its own branch, separate from purple. Order only matters if two of
            // these 500 colors resolve to the same int; in that case the earlier branch always
            // wins.
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_purple_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_purple_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_purple_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_purple_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_purple_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_purple_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_purple_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_purple_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_indigo_500)) {
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_indigo_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_indigo_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_indigo_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_indigo_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_indigo_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_indigo_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_indigo_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_indigo_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_500)) {
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_light_blue_500)) {
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_blue_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_blue_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_blue_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_blue_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_blue_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_blue_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_blue_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_blue_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_cyan_500)) {
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_cyan_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_cyan_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_cyan_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_cyan_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_cyan_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_cyan_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_cyan_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_cyan_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_teal_500)) {
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_teal_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_teal_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_teal_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_teal_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_teal_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_teal_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_teal_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_teal_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_green_500)) {
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_green_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_green_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_green_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_green_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_green_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_green_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_green_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_green_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_light_green_500)) {
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_green_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_green_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_green_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_green_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_green_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_green_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_green_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_light_green_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_lime_500)) {
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_lime_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_lime_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_lime_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_lime_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_lime_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_lime_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_lime_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_lime_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_yellow_500)) {
            // Yellow is the one hue that starts at 400: it returns six shades, 400 through 900.
            // The input 500 therefore sits at index 1 instead of 3, and the array is two elements
            // shorter than in the red branch.
            return new int[]{

                androidx.core.content.ContextCompat.getColor(context, R.color.md_yellow_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_yellow_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_yellow_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_yellow_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_yellow_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_yellow_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_amber_500)) {
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_amber_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_amber_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_amber_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_amber_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_amber_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_amber_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_amber_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_amber_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_orange_500)) {
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_orange_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_orange_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_orange_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_orange_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_orange_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_orange_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_orange_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_orange_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_orange_500)) {
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_orange_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_orange_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_orange_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_orange_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_orange_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_orange_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_orange_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_deep_orange_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.md_brown_500)) {
            // Brown is the last hue with a branch of its own. Blue grey, which follows brown in
            // getPaletteColors, is handled by the final else instead.
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_brown_200),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_brown_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_brown_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_brown_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_brown_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_brown_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_brown_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_brown_900),};
        } else if (paletteId == androidx.core.content.ContextCompat.getColor(context, R.color.black)) {

            // Black maps to a neutral ramp of eight: white, grey 400 to 900, then opaque black
            // built with Color.parseColor rather than a resource. Element 7 is therefore
            // 0xFF000000 whatever R.color.black resolves to, and the black that was passed in is
            // not guaranteed to appear in the result.
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_white_1000),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_grey_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_grey_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_grey_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_grey_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_grey_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_grey_900),
                Color.parseColor("#000000")
            };

        } else {
            // Reached by blue grey 500, which has no branch of its own, and by any value outside
            // the palette. It returns seven shades, 300 through 900, so blue grey 500 comes back
            // at index 2.
            return new int[]{
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_grey_300),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_grey_400),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_grey_500),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_grey_600),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_grey_700),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_grey_800),
                androidx.core.content.ContextCompat.getColor(context, R.color.md_blue_grey_900),};

        }

    }

}

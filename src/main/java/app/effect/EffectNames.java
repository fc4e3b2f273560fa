/*
 * A fixed lookup table: a preset number indexes this array for its display name. Its order must
 * therefore match the preset numbering, with index 0 being Normal.
 */
package app.effect;

/** The labels of FilterFactory's 35 presets, by preset number. */
public class EffectNames {
    public static final String[] names = {
            "Normal", "Pink Green", "Purple", "Silver", "Maroon", "Teal", "Plum", "Gold", "Pink Blue",
            "Olive", "Brown Purple", "Dark Pink", "Navy", "Brown", "Brown Overlay", "Fade", "Fade 2",
            "Fade Text", "Magenta", "Violet", "Green", "Red Blue", "Green Red", "Green Red 2",
            "Gold Gray", "Blue Gold", "Steel", "Gray", "Gray Overlay", "Blue Tint", "Purple Tint",
            "Indigo Warm", "Texture 5", "Texture 2", "Texture 4"
    };
}

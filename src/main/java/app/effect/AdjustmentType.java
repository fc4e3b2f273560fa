/*
 * Lists nine adjustment kinds as plain enum constants that carry no data.
 */
package app.effect;

public enum AdjustmentType {
    Brightness,
    Contrast,
    Color,
    Blur,
    Temperate,
    Saturation,
    Haze,
    Sharpen,
    Shadow
}

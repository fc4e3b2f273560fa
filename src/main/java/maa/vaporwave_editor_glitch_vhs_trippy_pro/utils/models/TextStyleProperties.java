/*
 * Holds the styling of a piece of text: content, color, font, shadow, stroke and background
 * settings, each with a getter and setter. No constructor is declared, so a new instance starts
 * with the Strings null, the colors 0 and the float sizes 0 until set.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models;

public class TextStyleProperties {
    private String textContent;
    private int textColor;
    /**
     * The font is kept as a String here, not as a loaded Typeface as in TextSolidProperties, so
     * turning it into a Typeface is left to whoever reads it.
     */
    private String textFont;
    private int textShadowColor;
    /**
     * The shadow offset on each axis and its radius are three separate floats beside
     * textShadowColor, and each can be set on its own.
     */
    private float textShadowDx;
    private float textShadowDy;
    private float textShadowRadius;
    private int textStrokeColor;
    /**
     * The background color is stored separately from the stroke and shadow values; a field that is
     * never set stays 0.
     */
    private int textBackgroundColor;
    private float textStrokeWidth;

    public int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTextFont() {
        return textFont;
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }

    public float getTextShadowDx() {
        return textShadowDx;
    }

    public float getTextShadowDy() {
        return textShadowDy;
    }

    public float getTextShadowRadius() {
        return textShadowRadius;
    }

    public int getTextStrokeColor() {
        return textStrokeColor;
    }

    public float getTextStrokeWidth() {
        return textStrokeWidth;
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    public void setTextShadowColor(int textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    public void setTextShadowDx(float textShadowDx) {
        this.textShadowDx = textShadowDx;
    }

    public void setTextShadowDy(float textShadowDy) {
        this.textShadowDy = textShadowDy;
    }

    public void setTextShadowRadius(float textShadowRadius) {
        this.textShadowRadius = textShadowRadius;
    }

    public void setTextStrokeColor(int textStrokeColor) {
        this.textStrokeColor = textStrokeColor;
    }

    public void setTextStrokeWidth(float textStrokeWidth) {
        this.textStrokeWidth = textStrokeWidth;
    }
}

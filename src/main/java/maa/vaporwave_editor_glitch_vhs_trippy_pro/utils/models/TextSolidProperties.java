/*
 * Holds the text content, int color and loaded Typeface of a piece of text. reset sets them to an
 * empty string, black and a font loaded through FontLoader.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;

public class TextSolidProperties {
    private String textContent;
    private int textColor;
    private Typeface textFont;

    public TextSolidProperties(String textContent, int textColor, Typeface textFont) {
        this.textContent = textContent;
        this.textColor = textColor;
        this.textFont = textFont;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextContent() {
        return textContent;
    }

    public Typeface getTextFont() {
        return textFont;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTextFont(Typeface textFont) {
        this.textFont = textFont;
    }

    /**
     * Leaves textContent and textFont null and textColor 0 until the setters or reset run.
     */
    public TextSolidProperties() {
    }

    /**
     * The Context is used only to load the font through FontLoader.
     */
    public void reset(Context context) {
        this.textContent = "";
        this.textColor = Color.BLACK;
        this.textFont = FontLoader.loadFont(context,"Verdana Ref.ttf");
    }
}

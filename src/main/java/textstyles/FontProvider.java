/*
 * Looks up a font by its exact file name in the fonts asset folder and returns that name. Any name
 * the folder does not list falls back to DEFAULT_FONT, so callers always get a name they can load.
 */
package textstyles;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

/** Names the asset fonts (under fonts/) of the text style presets. */
public class FontProvider {
    public static final String PASTEL_FONT = "Pastel.ttf";
    public static final String RETRO_YELLOW_FONT = "Retro Yellow.ttf";
    public static final String COLA_FONT = "Cola.ttf";
    public static final String DISPLAY_FONT = "Display.ttf";
    public static final String GOLD_FONT = "Gold.ttf";
    public static final String LABEL_FONT = "Label.ttf";
    public static final String NEON_FONT = "Neon.ttf";
    public static final String OUTLINE_FONT = "Outline.ttf";
    public static final String BOLD_OUTLINE_FONT = "Bold Outline.ttf";
    public static final String PINK_LABEL_FONT = "Pink Label.ttf";
    public static final String PLAIN_WHITE_FONT = "Plain White.ttf";
    public static final String SILVER_FONT = "Silver.ttf";
    public static final String STICKER_FONT = "Sticker.ttf";
    public static final String TERMINAL_GREEN_FONT = "Terminal Green.ttf";
    /**
     * Package-private. getFont returns it without checking that fonts/ actually holds this file.
     */
    static final String DEFAULT_FONT = "Windows Regular.ttf";

    /** The name itself when fonts/ holds that file, else the app's default font. */
    public static String getFont(Context context, String name) {
        try {
            String[] fonts = context.getAssets().list("fonts");
            // AssetManager.list may return null, hence the check. The match is exact, so case and
            // extension must agree.
            if (fonts != null && Arrays.asList(fonts).contains(name)) {
                return name;
            }
        } catch (IOException e) {
            // An asset listing that fails is logged and treated like a missing font.
            e.printStackTrace();
        }
        return DEFAULT_FONT;
    }
}

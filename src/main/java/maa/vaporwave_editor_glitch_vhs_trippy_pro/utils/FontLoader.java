/*
 * Loads typefaces from the APK's assets. Two helpers use fixed font paths, and one takes any path
 * relative to the assets root. Each call builds a new Typeface, with no caching between calls.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
    public static Typeface getWindowsFont(Context context) {
        return Typeface.createFromAsset(
                context.getAssets(),
                "fonts/Windows Regular.ttf"
        );
    }

    public static Typeface loadFont(Context context, String path) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }

    public static Typeface getLemonMilkFont(Context context) {
        return Typeface.createFromAsset(
                context.getAssets(),
                "fonts/LemonMilkbold.otf"
        );
    }
}

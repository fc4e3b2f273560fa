package d1;

import android.graphics.Color;

/** Converts a colour int to its "#AARRGGBB" text and back. */
public class ColorConverter {
    public static String fromColorInt(int color) {
        return String.format("#%08X", color);
    }

    public static int toColorInt(String color) {
        return Color.parseColor(color);
    }
}

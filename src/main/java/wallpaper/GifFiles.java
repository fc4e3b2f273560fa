package wallpaper;

import android.content.Context;

import java.io.File;

/** The GIF files of the live wallpaper, in the app's files folder. */
public class GifFiles {

    /** The GIF prepared by SetWallpaperTask, which the wallpaper shows. */
    public static File getSourceFile(Context context) {
        return new File(context.getFilesDir(), "wallpaper_source.gif");
    }

    /** The kept copy of the GIF set as wallpaper, or of the one being previewed. */
    public static File getTargetFile(Context context, boolean preview) {
        return new File(context.getFilesDir(), preview ? "wallpaper_preview.gif" : "wallpaper.gif");
    }
}

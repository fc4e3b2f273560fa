package wallpaper;

/** Set while the GIF wallpaper service shows its preview engine. */
public class WallpaperState {
    public static boolean isActive;
}

package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

/**
 * The live GIF wallpaper's settings, kept in the "kosiGifWallpaperSettings" prefs file that the
 * wallpaper service listens to: the GIF's Uri (key "uriGif"), where it is drawn, the background
 * colour, zoom and speed.
 */
public class WallpaperHelper {

    public static final String PREFS_NAME = "kosiGifWallpaperSettings";

    public Uri gifUri;
    /** Where the service draws the GIF on the screen. */
    public Rect bounds = new Rect();
    /** The GIF's own size, for the preview in Settings. */
    public Rect gifBounds = new Rect();
    public int backgroundColor = Color.BLACK;
    public float scale = 1f;
    public float speed = 1f;
    public boolean animate = true;
    public boolean loop = false;

    public void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uri = prefs.getString("uriGif", null);
        gifUri = uri == null ? null : Uri.parse(uri);
        bounds.set(prefs.getInt("left", 0), prefs.getInt("top", 0), prefs.getInt("right", 0), prefs.getInt("bottom", 0));
        backgroundColor = prefs.getInt("backgroundColor", Color.BLACK);
        scale = prefs.getFloat("scale", 1f);
        speed = prefs.getFloat("speed", 1f);
        animate = prefs.getBoolean("animate", true);
        loop = prefs.getBoolean("loop", false);
    }

    public void save(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("uriGif", gifUri == null ? null : gifUri.toString())
                .putInt("left", bounds.left).putInt("top", bounds.top)
                .putInt("right", bounds.right).putInt("bottom", bounds.bottom)
                .putInt("backgroundColor", backgroundColor)
                .putFloat("scale", scale)
                .putFloat("speed", speed)
                .putBoolean("animate", animate)
                .putBoolean("loop", loop)
                .apply();
    }

    /** Forgets the loaded GIF and position; the saved settings stay. */
    public void release(Context context) {
        gifUri = null;
        bounds.setEmpty();
    }

    public Rect getDrawableBounds(Context context, Drawable drawable) {
        return new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /** bounds becomes the given size times scale, centred on a screen of the given size. */
    public void updateBounds(Rect size, float scale, int screenWidth, int screenHeight) {
        int width = (int) (size.width() * scale);
        int height = (int) (size.height() * scale);
        int left = (screenWidth - width) / 2;
        int top = (screenHeight - height) / 2;
        bounds.set(left, top, left + width, top + height);
    }

    /** Whether the Uri can be opened for reading. */
    public boolean canLoad(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }
}

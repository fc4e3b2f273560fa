/*
 * Runs the slow steps off the main thread. doInBackground copies the picked GIF, decodes it once
 * to size its bounds, and saves the WallpaperHelper settings. onPostExecute then opens the system
 * picker on the main thread, but only if every step succeeded. Any exception becomes false, and in
 * that case no picker appears and no message is shown.
 */
package wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.File;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.GifFileUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.KosiTVGifWallpaperService;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils.WallpaperHelper;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Copies the GIF at the given Uri into GifFiles.getSourceFile, saves it as the wallpaper's GIF
 * (centred at the given scale) and opens the live wallpaper picker for this app's service with
 * request code 553.
 */
public class SetWallpaperTask extends AsyncTask<Uri, Void, Boolean> {

    private final Activity activity;
    private final float scale;

    public SetWallpaperTask(Activity activity, float scale) {
        this.activity = activity;
        this.scale = scale;
    }

    @Override
    protected Boolean doInBackground(Uri... uris) {
        try {
            File source = GifFiles.getSourceFile(activity);
            // Only the first Uri passed to execute is used. A null stream or copy failure ends up
            // in the catch below.
            GifFileUtils.copy(activity.getContentResolver().openInputStream(uris[0]), source);
            WallpaperHelper helper = new WallpaperHelper();
            // Starts from the helper's loaded state; only the GIF Uri, scale and bounds are then
            // overridden before save.
            helper.load(activity);
            helper.gifUri = Uri.fromFile(source);
            helper.scale = scale;
            GifDrawable gif = new GifDrawable(source);
            DisplayMetrics screen = activity.getResources().getDisplayMetrics();
            // Bounds come from the decoded GIF's size, the chosen scale and the screen's pixel
            // width and height.
            helper.updateBounds(helper.getDrawableBounds(activity, gif), scale, screen.widthPixels, screen.heightPixels);
            // The decoded GIF is needed only for its bounds, so its native memory is released
            // before the settings are saved.
            gif.recycle();
            helper.save(activity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean prepared) {
        if (prepared) {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, KosiTVGifWallpaperService.class));
            // The outcome comes back to this activity's onActivityResult under request code 553.
            activity.startActivityForResult(intent, 553);
        }
    }
}

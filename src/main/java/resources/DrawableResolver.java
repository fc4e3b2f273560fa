package resources;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BaseApplication;

/** Looks up the app's drawables through the application context. */
public class DrawableResolver {

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(BaseApplication.getInstance(), id);
    }
}

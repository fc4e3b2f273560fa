package strings;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BaseApplication;

/** Looks up the app's string resources through the application context. */
public class StringResolver {

    public static String getString(int id) {
        return BaseApplication.getInstance().getString(id);
    }

    public static String getString(int id, Object... args) {
        return BaseApplication.getInstance().getString(id, args);
    }

    public static String resolve(int id) {
        return getString(id);
    }
}

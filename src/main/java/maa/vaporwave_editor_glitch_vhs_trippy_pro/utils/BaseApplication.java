/*
 * Sets up process-wide state for the app: attachBaseContext installs MultiDex before anything else
 * runs, and onCreate stores this instance in a static field, registers a ViewPump interceptor so
 * inflated text views get a default font from assets unless the fontPath attribute names another,
 * and initialises the utility library with this context.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import androidx.multidex.MultiDex;

public class BaseApplication extends Application {

    public static BaseApplication baseApplication;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getInstance() {
        return baseApplication;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Windows Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        Utils.init(this);
    }
}

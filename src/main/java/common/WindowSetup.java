package common;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Window setup each screen runs before setContentView: no title bar, full screen. */
public class WindowSetup {

    public static void prepare(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

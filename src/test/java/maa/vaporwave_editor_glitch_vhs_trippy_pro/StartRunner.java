package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the manifest's launcher intent, or the activity named by
 * -Dstart.activity with the string extras -Dstart.extra.NAME=VALUE, follows each screen that a
 * screen starts by itself or on a tap, and writes a PNG of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setComponent(new ComponentName(app, name));
            for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
                String key = e.getKey().toString();
                if (key.startsWith("start.extra.")) {
                    intent.putExtra(key.substring("start.extra.".length()), e.getValue().toString());
                }
            }
        }
        Set<String> seen = new HashSet<>();
        for (int n = 0; intent != null && n < 20 && seen.add(intent.getComponent().getClassName()); n++) {
            Activity activity = Screens.start(intent).get();
            String shown = activity.getClass().getSimpleName();
            File png = Screens.capture(activity, new File(String.format("target/screens/%02d_%s.png", n, shown)));
            System.out.println("StartRunner: " + shown + " -> " + png);
            intent = next(activity);
        }
    }

    /** The screen this one starts by itself, or else on the first tap that starts one of this app's screens. */
    private static Intent next(Activity activity) {
        Intent started = ownScreen(activity, shadowOf(activity).getNextStartedActivity());
        if (started != null) {
            return started;
        }
        for (View view : Screens.clickable(activity.getWindow().getDecorView())) {
            view.performClick();
            Screens.settle();
            started = ownScreen(activity, shadowOf(activity).getNextStartedActivity());
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    private static Intent ownScreen(Activity activity, Intent intent) {
        while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(activity.getPackageName()))) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }
}

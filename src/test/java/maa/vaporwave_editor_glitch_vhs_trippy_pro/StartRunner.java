/*
 * Walks the app's screens from one starting intent and saves a picture of each. A breadth-first
 * queue holds intents, and each activity class not yet visited is started and captured to
 * target/screens. Then next() gathers the intents it started by itself, followed by those produced
 * by tapping each clickable view, and adds them to the queue. The walk stops when the queue is
 * empty or 20 screens are captured.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the manifest's launcher intent, or the activity named by
 * -Dstart.activity with the string extras -Dstart.extra.NAME=VALUE, follows each screen of the app
 * that a screen starts by itself or on a tap (20 at most), and writes a PNG of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that screens needing storage or the camera open rather than stop at
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent;
        // The empty default means no property was given, and the launcher intent is used.
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setComponent(new ComponentName(app, name));
            // Each system property under "start.extra." becomes a string extra. For example,
            // -Dstart.extra.path=/x gives the extra "path" = "/x".
            for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
                String key = e.getKey().toString();
                if (key.startsWith("start.extra.")) {
                    intent.putExtra(key.substring("start.extra.".length()), e.getValue().toString());
                }
            }
        }
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;   // a device with OpenGL ES 2, as GPUImage asks
        shadowOf(manager).setDeviceConfigurationInfo(gles2);
        Set<String> seen = new HashSet<>();
        Deque<Intent> queue = new ArrayDeque<>();
        queue.add(intent);
        // n counts captured screens only, so skipped duplicates do not use up the limit of 20.
        for (int n = 0; !queue.isEmpty() && n < 20; ) {
            intent = queue.poll();
            // Set.add returns false for a class name already visited, so each activity class is
            // captured once even when several screens start it.
            if (!seen.add(intent.getComponent().getClassName())) {
                continue;
            }
            Activity activity = Screens.start(intent).get();
            String shown = activity.getClass().getSimpleName();
            // The counter is zero-padded to two digits so the files sort in visiting order, e.g.
            // 03_MainActivity.png.
            File png = Screens.capture(activity, new File(String.format("target/screens/%02d_%s.png", n++, shown)));
            System.out.println("StartRunner: " + shown + " -> " + png);
            queue.addAll(next(activity));
        }
    }

    /** The screens this one starts by itself, then those it starts on each tap (a tap may show more views). */
    private static List<Intent> next(Activity activity) {
        // Intents started while the screen was created are collected before any tap.
        List<Intent> started = new ArrayList<>();
        ownScreens(activity, started);
        Set<View> tapped = new HashSet<>();
        // The clickable list is fetched again after every tap because a tap may add views. tapped
        // remembers each view tried, and the loop ends when untapped finds none left.
        for (View view = untapped(activity, tapped); view != null; view = untapped(activity, tapped)) {
            try {
                view.performClick();
                Screens.settle();
            } catch (RuntimeException | LinkageError e) {
                System.out.println("StartRunner: a tap on " + shownName(view) + " failed: " + e);
            }
            // Collects whatever that tap started.
            ownScreens(activity, started);
        }
        return started;
    }

    private static View untapped(Activity activity, Set<View> tapped) {
        for (View view : Screens.clickable(activity.getWindow().getDecorView())) {
            // add returns true only the first time a view is offered, so the first untried view in
            // list order is returned.
            if (tapped.add(view)) {
                return view;
            }
        }
        return null;
    }

    private static String shownName(View view) {
        // Views with no id (id ≤ 0) are named by toString instead of a resource entry name.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
    }

    private static void ownScreens(Activity activity, List<Intent> started) {
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            // Only explicit intents to this app's own package are kept, so choosers, links and
            // other apps' screens are dropped. The drain empties the queue either way.
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(activity.getPackageName())) {
                started.add(i);
            }
        }
    }
}

/*
 * Shows a tap-target hint on an anchor view in a live activity and counts the TapTargetView
 * children of the window's decor view, checking that a hint appears only while its PreferenceStore
 * key is not yet set and that showing it sets the key.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityHelperTest {

    /** The editors mark a hint as seen through PreferenceStore; the helper reads the same key. */
    @Test
    public void aHintShowsOncePerKeyKeptInThePreferenceStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(anchor, 40, 40);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        ActivityHelper.showTapTarget(activity, anchor, "Swipe", "Effects", "swipeState");
        assertTrue(new PreferenceStore(activity).getBoolean("swipeState"));
        assertEquals(1, tapTargets(decor));
        // Repeating the same key, and a key already set true by the caller, each add nothing, so
        // the count stays at the one hint from the first call.
        ActivityHelper.showTapTarget(activity, anchor, "Swipe", "Effects", "swipeState");
        new PreferenceStore(activity).putBoolean("zoomState", true);
        ActivityHelper.showTapTarget(activity, anchor, "Pinch", "Zoom", "zoomState");
        assertEquals(1, tapTargets(decor));
    }

    /**
     * Counts only direct children of the group, which is where the test expects the hint view to
     * be attached.
     */
    private static int tapTargets(ViewGroup group) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            n += group.getChildAt(i) instanceof TapTargetView ? 1 : 0;
        }
        return n;
    }
}

/*
 * Registers a one-time global layout listener on the view and then requests a layout, so the
 * callback runs after a fresh pass with the view's measured size.
 */
package helpers;

import android.view.View;
import android.view.ViewTreeObserver;

/** Runs a callback once, after the view's next layout pass. */
public class ViewLayoutHelper {
    public interface LayoutCallback {
        void onLaidOut(View view);
    }

    public static void afterLayout(View view, LayoutCallback callback) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so a layout triggered by the callback does
                // not call it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onLaidOut(view);
            }
        });
        // Requesting a layout makes a pass happen even if the view is already laid out.
        view.requestLayout();
    }
}

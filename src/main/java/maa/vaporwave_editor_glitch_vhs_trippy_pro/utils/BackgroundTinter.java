/*
 * Tints a view's background drawable with one colour using SRC_ATOP, so the colour covers the
 * drawable's pixels while keeping its transparency. Android Q and later get a
 * BlendModeColorFilter, and older versions get the PorterDuff overload that Q deprecated.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public final class BackgroundTinter {
    public final void applyColorFilter(View view, int color) {
        // Both branches give the same visual result; only the API differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BlendModeColorFilter colorFilter = new BlendModeColorFilter(
                    color, BlendMode.SRC_ATOP);
            Drawable drawable = view.getBackground();
            drawable.setColorFilter(colorFilter);
        } else {
            Drawable drawable = view.getBackground();
            @SuppressWarnings("deprecation")
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
            drawable.setColorFilter(color, mode);
        }
    }
}

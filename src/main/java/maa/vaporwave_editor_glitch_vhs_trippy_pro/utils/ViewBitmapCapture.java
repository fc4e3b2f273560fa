/*
 * Turns views into bitmaps with the androidx View.drawToBitmap extension, after a kotlin
 * Intrinsics null check that throws and names the given parameter. Every capture uses ARGB_8888
 * except captureStickerViewArgb4444, which uses the 16-bit ARGB_4444 format.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewKt;

import kotlin.jvm.internal.Intrinsics;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.richtext.MagicTextView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;

public final class ViewBitmapCapture {
    public final Bitmap captureLinearLayout(LinearLayout linearLayout) {
        // A null argument is reported under the name textContainer.
        Intrinsics.checkNotNullParameter(linearLayout, "textContainer");
        // drawToBitmap throws IllegalStateException if the view has not been laid out yet, and the
        // bitmap takes the view's current width and height.
        return ViewKt.drawToBitmap(linearLayout, Bitmap.Config.ARGB_8888);
    }

    public final Bitmap captureMagicTextView(MagicTextView magicTextView) {
        Intrinsics.checkNotNullParameter(magicTextView, "magicTextView");
        return ViewKt.drawToBitmap(magicTextView, Bitmap.Config.ARGB_8888);
    }

    public final Bitmap captureRelativeLayout(RelativeLayout relativeLayout) {
        Intrinsics.checkNotNullParameter(relativeLayout, "relativeLayout");
        return ViewKt.drawToBitmap(relativeLayout, Bitmap.Config.ARGB_8888);
    }

    public final Bitmap captureStickerView(StickerView stickerView) {
        Intrinsics.checkNotNullParameter(stickerView, "stickerView");
        // Only this capture hides the handles before taking the bitmap. The ARGB_4444
        // variant does not.
        stickerView.hideHandles();
        return ViewKt.drawToBitmap(stickerView, Bitmap.Config.ARGB_8888);
    }

    public final Bitmap captureStickerViewArgb4444(StickerView stickerView) {
        Intrinsics.checkNotNullParameter(stickerView, "stickerView");
        return ViewKt.drawToBitmap(stickerView, Bitmap.Config.ARGB_4444);
    }
}

package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.g0_2;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.richtext.MagicTextView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;

public final class ViewBitmapCapture {
    public final Bitmap captureLinearLayout(LinearLayout linearLayout) {
        u3.i_2.f(linearLayout, "textContainer");
        return g0_2.b(linearLayout, null, 1, null);
    }

    public final Bitmap captureMagicTextView(MagicTextView magicTextView) {
        u3.i_2.f(magicTextView, "magicTextView");
        return g0_2.b(magicTextView, null, 1, null);
    }

    public final Bitmap captureRelativeLayout(RelativeLayout relativeLayout) {
        u3.i_2.f(relativeLayout, "relativeLayout");
        return g0_2.b(relativeLayout, null, 1, null);
    }

    public final Bitmap captureStickerView(StickerView stickerView) {
        u3.i_2.f(stickerView, "stickerView");
        // Only this capture calls y() on the sticker view before taking the bitmap. The ARGB_4444
        // variant does not.
        stickerView.y();
        return g0_2.b(stickerView, null, 1, null);
    }

    public final Bitmap captureStickerViewArgb4444(StickerView stickerView) {
        u3.i_2.f(stickerView, "stickerView");
        // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888, with 4 bits per channel.
        return g0_2.a(stickerView, Bitmap.Config.ARGB_4444);
    }
}

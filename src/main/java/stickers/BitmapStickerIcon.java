package stickers;

import android.graphics.drawable.Drawable;

/** The handle type the frame editor builds; it is a StickerIcon with a bitmap drawable. */
public class BitmapStickerIcon extends StickerIcon {
    public BitmapStickerIcon(Drawable drawable, int position) {
        super(drawable, position);
    }
}

package stickers;

import android.view.MotionEvent;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;

/**
 * What a handle does while it is pressed, moved and released; press and move do nothing unless
 * the handle says otherwise.
 */
public interface StickerIconEvent {
    default void onActionDown(StickerView stickerView, MotionEvent event) {}

    default void onActionMove(StickerView stickerView, MotionEvent event) {}

    void onActionUp(StickerView stickerView, MotionEvent event);
}

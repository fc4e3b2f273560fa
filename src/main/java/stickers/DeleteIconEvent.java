/*
 * Handles a delete icon: lifting the finger from it removes the sticker view's current sticker.
 */
package stickers;

import android.view.MotionEvent;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}

package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker;

import android.view.MotionEvent;

import stickers.StickerIconEvent;

/** The scale handle: dragging it scales and turns the current sticker around its centre. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.notifyZoomFinished();
    }
}

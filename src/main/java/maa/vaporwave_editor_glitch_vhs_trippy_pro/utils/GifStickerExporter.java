/*
 * Provides the slowing and restarting of GIF stickers that GifGenerator's capture tasks use, and
 * an export that re-encodes a GIF file frame by frame through an EZFilter filter. saveGif runs
 * encodeGif on a background scheduler, and encodeGif posts per-frame progress to the loading
 * dialog on the UI thread. The resulting path then reaches GifSaveObserver on the main thread.
 * Temporary frame JPEGs go to the temp pictures directory and are removed once encoding finishes.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.waynejo.androidndkgif.GifEncoder;

import strings.StringResolver;

import java.io.File;
import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;

import app.dialogs.LoadingDialog;
import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.FilterRender;
import pl.droidsonroids.gif.GifDrawable;
import async.Emitter;
import async.Single;
import schedulers.Schedulers;

public class GifStickerExporter {
    /**
     * Index of the frame being encoded, also read by the progress callbacks posted to the UI
     * thread, so one instance drives one export at a time.
     */
    private int currentFrame = 0;
    public static void setStickerGifsNormalSpeed(StickerView stickerView) {
        for (int i = 0; i < stickerView.getStickerCount(); i++) {
            if (stickerView.getStickers().get(i).getDrawable() instanceof GifDrawable) {
                ((GifDrawable) stickerView.getStickers().get(i).getDrawable()).setSpeed(1.0f);
            }
        }
    }

    /** Restarts every GIF sticker from its first frame, playing, for the capture loop. */
    public static void pauseStickerGifs(StickerView stickerView) {
        for (int i = 0; i < stickerView.getStickerCount(); i++) {
            if (stickerView.getStickers().get(i).getDrawable() instanceof GifDrawable) {
                ((GifDrawable) stickerView.getStickers().get(i).getDrawable()).reset();
            }
        }
    }

    public static void setStickerGifsSlowSpeed(StickerView stickerView) {
        for (int i = 0; i < stickerView.getStickerCount(); i++) {
            if (stickerView.getStickers().get(i).getDrawable() instanceof GifDrawable) {
                ((GifDrawable) stickerView.getStickers().get(i).getDrawable()).setSpeed(0.11111111f);
            }
        }
    }

    /**
     * One ninth of normal speed, the same value setStickerGifsSlowSpeed applies. A drawable at
     * this speed takes nine times each frame delay to advance, matching GifGenerator's capture
     * loops that sleep delay × 9 before each encode.
     */
    public static float getFrameSpeed() {
        return 0.11111111f;
    }

    private void reportProgress(GifDrawable gifDrawable, LoadingDialog dialog) {
        // The callback runs some time after it is posted, so currentFrame may already be ahead.
        // Once the loop ends it equals the frame count: with 10 frames, (10 + 1) / 10 × 100 = 110,
        // which the check below drops.
        int progress = (int) (((float) (this.currentFrame + 1) / gifDrawable.getNumberOfFrames()) * 100.0f);
        if (progress < 101) {
            dialog.setMessage(StringResolver.getString(R.string.generating_gif)
                    + progress + "%)\u2026");
        }
    }

    private void encodeGif(String sourcePath, String destinationPath, FilterRender filter, Activity activity, LoadingDialog dialog, Emitter<String> emitter) {
        GifDrawable openedDrawable = null;
        GifEncoder initialisedEncoder = null;
        try {
            GifDrawable gifDrawable = new GifDrawable(sourcePath);
            openedDrawable = gifDrawable;

            GifEncoder gifEncoder = new GifEncoder();
            // Frame 0 here only sizes the encoder; the loop seeks to it again to encode it.
            Bitmap firstBitmap = gifDrawable.seekToFrameAndGet(0);
            int width = firstBitmap.getWidth();
            int height = firstBitmap.getHeight();
            gifEncoder.init(width, height, destinationPath, GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);
            initialisedEncoder = gifEncoder;

            ArrayList<String> framePaths = new ArrayList<>();
            for (currentFrame = 0; currentFrame < gifDrawable.getNumberOfFrames(); currentFrame++) {
                Bitmap frame = gifDrawable.seekToFrameAndGet(currentFrame);
                Bitmap filteredFrame = EZFilter.input(frame).addFilter(filter).output();
                framePaths.add(saveFrame(filteredFrame));
                // The frame is encoded from the JPEG read back from disk, not from the filtered
                // bitmap, with the source frame's own duration.
                gifEncoder.encodeFrame(ImageUtils.getBitmap(framePaths.get(currentFrame)),
                        gifDrawable.getFrameDuration(currentFrame));
                activity.runOnUiThread(() -> reportProgress(gifDrawable, dialog));

                BitmapUtils.recycleBitmap(filteredFrame);
            }
            // Cleared before close so the finally block does not close the encoder a second time.
            // The finally block closes it only when an exception interrupts encoding after init.
            initialisedEncoder = null;
            gifEncoder.close();
            FileUtils.deleteAllInDir(MediaStorage.getTempPicturesDir());
            emitter.onSuccess(destinationPath);
        } catch (Exception e) {
            emitter.onError(e);
        } finally {
            if (initialisedEncoder != null) {
                initialisedEncoder.close();
            }
            if (openedDrawable != null) {
                // Queued after the progress updates, which still read the drawable on the UI thread.
                activity.runOnUiThread(openedDrawable::recycle);
            }
        }
    }

    private String saveFrame(Bitmap filteredBitmap) {
        // Each file is read back by encodeGif straight after it is written, and it is deleted with
        // the temp pictures directory after the last frame.
        String fileName = "frame_" + System.currentTimeMillis() + ".jpg";
        File imageFile = MediaStorage.saveTempBitmap(filteredBitmap, fileName);
        return imageFile.getAbsolutePath();
    }

    public void saveGif(Activity activity, String sourcePath, String destinationPath,
                        FilterRender filter, LoadingDialog dialog, boolean shouldConvertToVideo) {
        dialog.setMessage(StringResolver.getString(R.string.generating_gif)
                + "0%)\u2026");

        Single.<String>create(emitter -> encodeGif(
                sourcePath, destinationPath, filter, activity, dialog, emitter))
                .subscribeOn(Schedulers.background())
                .observeOn(Schedulers.mainThread())
                .subscribe(new GifSaveObserver(
                        this, shouldConvertToVideo, dialog, activity));
    }

}

/*
 * Ends the GIF-to-video conversion started by GifSaveObserver and dismisses its dialog however
 * transcoding ends. Only success deletes the temporary GIF and hands the video path to MediaUtils.
 * After failure or cancellation the temporary GIF is kept and nothing is reported; progress
 * updates are ignored.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import com.blankj.utilcode.util.FileUtils;
import com.otaliastudios.transcoder.TranscoderListener;

class VideoConvertListener implements TranscoderListener {
    final GifSaveObserver observer;
    final String tempPath;
    final String videoPath;

    VideoConvertListener(GifSaveObserver observer, String tempPath, String videoPath) {
        this.observer = observer;
        this.tempPath = tempPath;
        this.videoPath = videoPath;
    }

    @Override
    public void onTranscodeCompleted(int successCode) {
        FileUtils.delete(tempPath);
        observer.dialog.dismiss();
        MediaUtils.onFileSaved(videoPath, observer.activity);
    }

    @Override
    public void onTranscodeProgress(double progress) {

    }

    @Override
    public void onTranscodeFailed(Throwable error) {
        observer.dialog.dismiss();
    }

    @Override
    public void onTranscodeCanceled() {
        observer.dialog.dismiss();
    }
}

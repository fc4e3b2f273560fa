package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import com.blankj.utilcode.util.f_2;

import videoconvert.ConvertListener;

class VideoConvertListener implements ConvertListener {
    final GifSaveObserver observer;
    final String tempPath;
    final String videoPath;

    VideoConvertListener(GifSaveObserver observer, String tempPath, String videoPath) {
        this.observer = observer;
        this.tempPath = tempPath;
        this.videoPath = videoPath;
    }

    @Override
    public void onCompleted() {
        // Runs only on completion. Failure and cancel just close the dialog, and the file reported
        // as saved is videoPath.
        f_2.f(tempPath);
        observer.dialog.dismiss();
        MediaUtils.onFileSaved(videoPath, observer.activity);
    }

    /**
     * Progress is not shown, so the dialog keeps its converting text until a final callback
     * arrives.
     */
    @Override
    public void onProgress(double progress) {

    }

    @Override
    public void onFailed(Throwable error) {
        observer.dialog.dismiss();
    }

    @Override
    public void onCanceled() {
        observer.dialog.dismiss();
    }
}

package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.f_2;

import strings.StringResolver;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

import app.dialogs.LoadingDialog;
import tasks.JobObserver;
import videoconvert.ConvertOptions;
import videoconvert.VideoConverter;
import videoresize.KeepSizeResizer;
import videoresize.ScaleResizer;
import videosink.FileSink;
import videostrategy.VideoStrategy;

class GifSaveObserver extends JobObserver<String> {
    final boolean convertToVideo;
    final LoadingDialog dialog;
    final Activity activity;

    GifSaveObserver(GifStickerExporter exporter, boolean convertToVideo, LoadingDialog dialog, Activity activity) {
        this.convertToVideo = convertToVideo;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onError(Throwable error) {
        dialog.dismiss();
        // The dialog is closed before logging, so a failed export never leaves it open.
        Log.e("VAPORGRAM",
                "editGifAndSave throw error : "
                        + error.getMessage());
    }

    /**
     * tempPath is the finished GIF. When converting, the dialog stays open until
     * VideoConvertListener gets completion, failure or cancel.
     */
    @Override
    public void onSuccess(String tempPath) {
        if (convertToVideo) {
            dialog.setMessage(StringResolver.getString(R.string.converting_to_video));
            // Frames keep their source size at scale 1.0 and are written at 30 frames per second.
            VideoStrategy frameRate = new VideoStrategy.Builder()
                    .addResizer(new KeepSizeResizer())
                    .addResizer(new ScaleResizer(1.0f))
                    .frameRate(30)
                    .build();
            String videoPath =
                    MediaStorage.createMoviePath(activity.getApplicationContext());

            ConvertOptions.Builder reactor = VideoConverter.into(new FileSink(videoPath));
            reactor.addSource(activity, tempPath);
            reactor.setListener(new VideoConvertListener(this, tempPath, videoPath))
            .setVideoStrategy(frameRate).setRotation(0).setSpeed(1.0f).start();
        } else {
            // Without conversion, the GIF path itself is reported as the saved file.
            dialog.dismiss();
            f_2.e(MediaStorage.getTempMoviesDir());
            MediaUtils.onFileSaved(tempPath, activity);
        }
    }
}

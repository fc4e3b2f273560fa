/*
 * Receives the result of GifStickerExporter.saveGif on the main thread and finishes the export. It
 * either hands the encoded GIF straight to MediaUtils or transcodes it into a video, whose end
 * VideoConvertListener handles. The dialog and activity fields are also read by that listener.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.resize.FractionResizer;
import com.otaliastudios.transcoder.resize.PassThroughResizer;
import com.otaliastudios.transcoder.sink.DefaultDataSink;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import strings.StringResolver;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

import app.dialogs.LoadingDialog;
import async.SingleObserver;

class GifSaveObserver implements SingleObserver<String> {
    final boolean convertToVideo;
    final LoadingDialog dialog;
    final Activity activity;

    GifSaveObserver(GifStickerExporter exporter, boolean convertToVideo, LoadingDialog dialog, Activity activity) {
        this.convertToVideo = convertToVideo;
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * Closes the progress dialog and logs the error message; no file is handed on.
     */
    @Override
    public void onError(Throwable error) {
        dialog.dismiss();
        Log.e("VAPORGRAM",
                "editGifAndSave throw error : "
                        + error.getMessage());
    }

    @Override
    public void onSuccess(String tempPath) {
        if (convertToVideo) {
            // The dialog stays open through transcoding; VideoConvertListener dismisses it when
            // transcoding completes, fails or is canceled.
            dialog.setMessage(StringResolver.getString(R.string.converting_to_video));
            // The pass-through resizer followed by a 1.0 fraction keeps the GIF's frame size, and
            // the output is set to 30 frames per second.
            DefaultVideoStrategy videoStrategy = new DefaultVideoStrategy.Builder()
                    .addResizer(new PassThroughResizer())
                    .addResizer(new FractionResizer(1.0f))
                    .frameRate(30)
                    .build();
            String videoPath =
                    MediaStorage.createMoviePath(activity.getApplicationContext());

            TranscoderOptions.Builder options = Transcoder.into(new DefaultDataSink(videoPath));
            options.addDataSource(tempPath);
            options.setListener(new VideoConvertListener(this, tempPath, videoPath))
            .setVideoTrackStrategy(videoStrategy).setVideoRotation(0).setSpeed(1.0f).transcode();
        } else {
            // Empties the temporary movies directory before the GIF path is handed on.
            dialog.dismiss();
            FileUtils.deleteAllInDir(MediaStorage.getTempMoviesDir());
            MediaUtils.onFileSaved(tempPath, activity);
        }
    }
}

package cn.ezandroid.ezfilter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import app.media.CallbackMediaPlayer;
import app.media.VideoPlayerControl;

/**
 * Stand-in for EZFilter (cn.ezandroid.ezfilter), a GL render pipeline no registry serves.
 * A pipeline's source: a bitmap, a view drawn into a bitmap, or a video that a media player plays.
 * Video frames are not decoded here: a video source's frame is its file decoded as an image (the
 * first frame of a GIF), or none.
 */
public class InputRender extends GLRender {
    private final Bitmap bitmap;
    private final View view;
    private CallbackMediaPlayer player;

    public InputRender(Bitmap bitmap, View view) {
        this.bitmap = bitmap;
        this.view = view;
    }

    public InputRender(Context context, Uri uri, VideoPlayerControl.PreparedListener listener) {
        view = null;
        player = new CallbackMediaPlayer();
        try {
            player.setDataSource(context, uri);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        player.setLooping(true);
        player.setOnPreparedListener2(mp -> {
            if (listener != null) {
                listener.onPrepared(mp);
            }
            mp.start();
        });
        player.prepareAsync();
        Bitmap still = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            still = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
        }
        bitmap = still;
    }

    /** The current frame. */
    public Bitmap frame() {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return bitmap;
        }
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void release() {
        super.release();
        if (player != null) {
            player.release();
        }
    }
}

/*
 * Plays a GIF as a live wallpaper, stretched to fill the surface. Each engine reads the playback
 * speed from the "PIXEL" preferences and decodes the GIF file when it is built, then decodes both
 * again when GIF_ID or GIF_SPEED changes. Drawing is a Handler task that posts itself again:
 * becoming visible starts it and becoming hidden stops it. Each frame sets the movie time from
 * elapsed uptime scaled by speed and wrapped by the movie duration.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

public class GIFWallpaperService extends WallpaperService {

    class GifEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * A single Runnable instance is kept so removeCallbacks can cancel exactly the task that
         * was posted.
         */
        private final Runnable frameTask = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        private Handler handler;
        float speed;
        private Movie movie;
        /**
         * Origin of playback time; it is not reset when the GIF is reloaded.
         */
        private long startTime;
        private boolean visible;

        public GifEngine() {
            super();
            SharedPreferences sharedPreferences = GIFWallpaperService.this.getSharedPreferences("PIXEL", Context.MODE_PRIVATE);
            speed = sharedPreferences.getFloat("GIF_SPEED", 1.0f);
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
            movie = Movie.decodeFile(GifFileLocator.getGifFile(GIFWallpaperService.this.getApplicationContext()).getAbsolutePath());
            // A no-argument Handler binds to the constructing thread's Looper, so frames run on
            // that thread.
            handler = new Handler();
            startTime = SystemClock.uptimeMillis();
        }

        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key == null) {
                return;
            }
            if (key.equals("GIF_ID") || key.equals("GIF_SPEED")) {
                speed = sharedPreferences.getFloat("GIF_SPEED", 1.0f);
                // Either key causes a fresh decode, even when only the speed changed.
                movie = Movie.decodeFile(GifFileLocator.getGifFile(GIFWallpaperService.this.getApplicationContext()).getAbsolutePath());
            }
        }

        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            visible = false;
            handler.removeCallbacks(frameTask);
            GIFWallpaperService.this.getSharedPreferences("PIXEL", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        }

        public void onVisibilityChanged(boolean isVisible) {
            visible = isVisible;
            if (isVisible) {
                // Posting once starts the loop, since drawFrame reposts itself while visible.
                handler.post(frameTask);
            } else {
                handler.removeCallbacks(frameTask);
            }
        }

        // Draws the current GIF frame stretched to the surface and reschedules itself while visible.
        private void drawFrame() {
            SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    canvas.save();
                    // Width and height scale separately, so aspect ratio is not kept: a 540x960
                    // GIF on a 1080x1920 canvas scales by 2 on both axes.
                    canvas.scale(((float) canvas.getWidth()) / ((float) movie.width()), ((float) canvas.getHeight()) / ((float) movie.height()));
                    movie.draw(canvas, 0.0f, 0.0f);
                    canvas.restore();
                    surfaceHolder.unlockCanvasAndPost(canvas);
                    // Clearing the reference stops the catch block from posting the same canvas
                    // twice.
                    canvas = null;
                    // The new time applies to the next frame: 3000 ms elapsed at speed 1.5 with a
                    // 2000 ms duration gives 4500 % 2000 = 500.
                    movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) * speed % movie.duration()));
                    // Drops any queued copy so at most one frame task is pending.
                    handler.removeCallbacks(frameTask);
                }
                if (visible) {
                    // With a 1 ms delay, frame rate is bounded mainly by lockCanvas and drawing
                    // time.
                    handler.postDelayed(frameTask, 1);
                }
            } catch (Throwable th) {
                if (canvas != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Throwable ignored) {
                    }
                }
                Log.e("GIFWallpaperService", "Failed to draw GIF frame", th);
            }
        }
    }

    private GifEngine engine;

    /**
     * Only the most recently created engine is kept here.
     */
    public WallpaperService.Engine onCreateEngine() {
        this.engine = new GifEngine();
        return this.engine;
    }
}

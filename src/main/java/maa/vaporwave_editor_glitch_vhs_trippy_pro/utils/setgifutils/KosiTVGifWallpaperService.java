/*
 * Runs a live wallpaper that draws an image chosen through shared preferences, either stepping
 * through a GIF's pre-decoded frames on a Handler timer or drawing a single still bitmap. A
 * preference change reloads the settings, clears the fade state, reloads the image when the key is
 * "uriGif", and then schedules FrameRunnable. On each tick FrameRunnable runs one of three paths:
 * a fade-in step, a fade-out step or a normal frame draw. Each path locks the surface canvas,
 * paints the background color, draws into settings.bounds and posts the next tick itself. In
 * preview mode, drag and pinch gestures pause that chain, move or rescale the bounds and redraw a
 * snapshot bitmap.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import wallpaper.WallpaperState;

/**
 * Live wallpaper service that draws a GIF or a still image. scaleFactor is a service field, so
 * every engine it creates shares it.
 */
public class KosiTVGifWallpaperService extends WallpaperService {

    /**
     * Also a service field, so it holds the detector from whichever engine last ran onCreate in
     * preview mode.
     */
    private ScaleGestureDetector scaleDetector;
    /**
     * Each pinch step multiplies this value and it is then clamped to 0.1..5.0; starting at 1
     * means the first pinch works from the original size.
     */
    private float scaleFactor = 1.f;

    @Override
    public Engine onCreateEngine() {
        // Each call gives a new engine; they all share scaleFactor, scaleDetector and the static
        // WallpaperState flag.
        return new GifWallpaperEngine();
    }

    /**
     * Listens to the "kosiGifWallpaperSettings" file, so edits there redraw the wallpaper without
     * a new engine being created.
     */
    class GifWallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Index of the frame drawn last, recomputed in drawFrame to look up that frame's duration
         * and set to 0 by resetState.
         */
        private int frameIndex;

        /**
         * Position in frameCache that drawCurrent draws next; drawCurrent wraps it modulo the
         * frame count, and each fade step also raises it.
         */
        private int frameCount = 0;

        /**
         * Mirrors onVisibilityChanged; every draw method does nothing while it is false, and that
         * also ends the chain of reposted ticks.
         */
        private boolean visible;

        /**
         * A single runnable instance, so calling removeCallbacks before each post keeps at most
         * one tick pending.
         */
        private final Runnable frameRunnable = new FrameRunnable();

        /**
         * Created with no looper argument, so it binds to the thread that builds the engine, and
         * every tick runs on that thread.
         */
        private final Handler handler = new Handler();

        /**
         * These flags pick FrameRunnable's branch; during fades fadeAlpha moves in steps of 5
         * between 0 and 250.
         */
        private boolean fadingIn = false;
        private boolean fadingOut = false;
        private int fadeAlpha;

        /**
         * The bitmap drawn during fades; it is recycled and set to null when a fade finishes or
         * resetState runs.
         */
        private Bitmap currentFrame = null;
        private Paint paint = new Paint();
        private GifDrawable gifDrawable = null;

        /**
         * Supplies bounds, background color, URI, speed, loop and animate values, refreshed by
         * each load() call.
         */
        private WallpaperHelper settings = new WallpaperHelper();

        /**
         * Milliseconds until the next tick: the GIF frame's duration divided by settings.speed.
         */
        private int frameDelay;

        /**
         * Set by createGifDrawable when the URI decodes to a plain bitmap rather than a GIF.
         */
        private Bitmap staticImage = null;
        /**
         * The snapshot drawn while dragging, taken in onDown.
         */
        private Bitmap touchBitmap = null;

        /**
         * The bitmap captured in onScaleBegin and drawn by drawScaled during a pinch.
         */
        private Bitmap scaledBitmap = null;

        /**
         * A field initializer runs before the constructor body, so prefs is ready when the
         * constructor registers on it.
         */
        private SharedPreferences prefs = getApplicationContext().getSharedPreferences("kosiGifWallpaperSettings", Context.MODE_PRIVATE);

        /**
         * True only when the last down event fell inside settings.bounds; onScroll moves the
         * bounds only while it is set.
         */
        private boolean touching;

        private GestureDetector gestureDetector;

        GifWallpaperEngine() {
            prefs.registerOnSharedPreferenceChangeListener(this);

            // Calling the listener with "uriGif" loads the first image through the same path a
            // later change uses, and it schedules the first tick 100 ms later.
            onSharedPreferenceChanged(prefs, "uriGif");
            touching = false;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // Gesture detectors are built only for the preview, so outside it gestureDetector
            // stays null and onTouchEvent skips it.
            if (isPreview()) {
                // onTouchEvent forwards events only while this flag is set, and onDestroy checks
                // it to decide whether to release the settings.
                WallpaperState.isActive = true;

                gestureDetector = new GestureDetector(getBaseContext(), new TouchListener());

                scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // WallpaperState.isActive is reached through the class, so every engine sees it. The
            // engine that ends while it is set releases the settings and clears it.
            if (WallpaperState.isActive) {
                settings.release(getApplicationContext());
                WallpaperState.isActive = false;

                // touchBitmap is recycled only in this branch.
                if (touchBitmap != null && !touchBitmap.isRecycled()) {
                    touchBitmap.recycle();
                }
            }

            // The GIF and the still image are recycled here to free their pixel memory.
            if (gifDrawable != null && !gifDrawable.isRecycled()) {
                gifDrawable.recycle();
            }

            if (staticImage != null && !staticImage.isRecycled()) {
                staticImage.recycle();
            }

            // Removing the pending tick stops any draw from running on the recycled bitmaps after
            // destruction.
            handler.removeCallbacks(frameRunnable);
            // Unregistering stops later preference edits from calling into this finished engine.
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Every key reloads all settings, so changes to bounds, color or speed take effect
            // even when the image stays the same.
            settings.load(getApplicationContext());

            // The pending tick is removed before resetState, so no fade step can run on the
            // currentFrame it recycles.
            handler.removeCallbacks(frameRunnable);

            resetState();
            // Only "uriGif" reloads the image, matched without regard to case; a null key skips
            // the reload.
            if (key != null && key.compareToIgnoreCase("uriGif") == 0) {
                loadGif(settings.gifUri, settings.animate);
            }

            // Starts ticking again after 100 ms; if the engine is hidden, that tick draws nothing
            // and posts no next tick.
            handler.postDelayed(frameRunnable, 100L);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            // Reloads the stored bounds before checking them against the new surface size.
            settings.load(getApplicationContext());

            // A rectangle whose left or top edge lies past the surface is pulled back so its far
            // edge meets the edge of the surface: with a width of 1080 and bounds from 1200 to
            // 1500, left moves to 1080 - 300 = 780.
            if (settings.bounds.left > width) {
                settings.bounds.offsetTo(width - settings.bounds.width(), settings.bounds.top);
            }
            if (settings.bounds.top > height) {
                settings.bounds.offsetTo(settings.bounds.left, height - settings.bounds.height());
            }

            // For a multi-frame GIF, drawFrame also schedules the next tick.
            drawFrame();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);

            // Clearing visible stops a tick that is already queued from drawing or posting again.
            visible = false;
            handler.removeCallbacks(frameRunnable);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Events reach a detector only while WallpaperState.isActive is set and the detector
            // exists, which requires a preview engine to have been created.
            if (WallpaperState.isActive && gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }

            if (WallpaperState.isActive && scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Becoming visible draws at once and restarts the tick chain; hiding removes the
            // pending tick.
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(frameRunnable);
            }
        }

        /**
         * Draws currentFrame at alpha fadeAlpha over the background and raises the alpha by 5
         * every 10 ms, so 0 to 250 takes 51 draws, about half a second; at 250 it clears fadingIn,
         * and the next tick goes back to drawFrame.
         */
        private void fadeIn() {
            if (visible) {
                SurfaceHolder holder = getSurfaceHolder();

                Canvas c = null;

                try {
                    c = holder.lockCanvas();

                    if (c != null) {
                        try {
                            paint.setColor(settings.backgroundColor);
                            // setAlpha has to come after setColor, because setColor also replaces
                            // the paint's alpha.
                            paint.setAlpha(fadeAlpha);
                            c.drawColor(settings.backgroundColor);
                            c.drawBitmap(currentFrame, null, settings.bounds, paint);
                        } finally {
                            holder.unlockCanvasAndPost(c);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                }

                handler.removeCallbacks(frameRunnable);

                if (fadeAlpha >= 250) {
                    fadingIn = false;
                    currentFrame.recycle();
                    currentFrame = null;
                }

                // Fade steps also move frameCount forward, so after the fade drawCurrent starts
                // from the wrapped position.
                frameCount++;

                fadeAlpha = fadeAlpha + 5;
                handler.postDelayed(frameRunnable, 10L);
            }
        }

        /**
         * Runs the fade in reverse, from 250 down by 5 every 10 ms; at 0 it switches to fading in,
         * takes a new currentFrame from the GIF and waits 500 ms before the first fade-in step.
         */
        private void fadeOut() {
            if (visible) {
                SurfaceHolder holder = getSurfaceHolder();

                Canvas c = null;

                try {
                    c = holder.lockCanvas();

                    if (c != null) {
                        try {
                            paint.setColor(settings.backgroundColor);
                            paint.setAlpha(fadeAlpha);
                            c.drawColor(settings.backgroundColor);
                            c.drawBitmap(currentFrame, null, settings.bounds, paint);
                        } finally {
                            holder.unlockCanvasAndPost(c);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                }

                handler.removeCallbacks(frameRunnable);

                if (fadeAlpha <= 0) {
                    fadingOut = false;
                    fadingIn = true;
                    // Alpha starts at 250 and falls in steps of 5, so it lands exactly on 0;
                    // setting it here fixes the starting value for fadeIn.
                    fadeAlpha = 0;
                    currentFrame.recycle();
                    currentFrame = null;
                    currentFrame = gifDrawable.getCurrentFrame();
                    handler.postDelayed(frameRunnable, 500L);
                } else {
                    frameCount++;
                    fadeAlpha = fadeAlpha - 5;
                    handler.postDelayed(frameRunnable, 10L);
                }
            }
        }

        /**
         * Called on each scroll event to draw touchBitmap at the moved bounds; the tick it posts
         * 100 ms later resumes normal drawing once the drag stops.
         */
        private void drawSnapshot() {
            if (visible) {
                SurfaceHolder holder = getSurfaceHolder();

                Canvas c;

                try {
                    c = holder.lockCanvas();
                    if (c != null) {
                        try {
                            c.drawColor(settings.backgroundColor);
                            // A null paint draws the bitmap fully opaque.
                            c.drawBitmap(touchBitmap, null, settings.bounds, null);
                        } finally {
                            holder.unlockCanvasAndPost(c);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                }

                handler.removeCallbacks(frameRunnable);
                handler.postDelayed(frameRunnable, 100L);
            }
        }

        /**
         * Redraws scaledBitmap on each pinch step, handing the bitmap's own bounds, scaleFactor
         * and the screen size to settings.updateBounds before drawing.
         */
        private void drawScaled() {
            if (visible) {
                SurfaceHolder holder = getSurfaceHolder();

                Canvas c;

                try {
                    c = holder.lockCanvas();

                    if (c != null) {
                        try {
                            c.drawColor(settings.backgroundColor);

                            Rect screen = getScreenRect();

                            Rect scaledBounds = new Rect(
                                    settings.bounds.left * (int) scaleFactor,
                                    settings.bounds.top * (int) scaleFactor,
                                    settings.bounds.right * (int) scaleFactor,
                                    settings.bounds.bottom * (int) scaleFactor
                            );

                            Rect bmp = settings.getDrawableBounds(getApplicationContext(), new BitmapDrawable(getResources(), scaledBitmap));
                            settings.updateBounds(bmp, scaleFactor, screen.width(), screen.height());

                            // The draw uses settings.bounds as updateBounds leaves it, so the new
                            // scale shows on this same frame.
                            c.drawBitmap(scaledBitmap, null, settings.bounds, null);
                        } finally {
                            holder.unlockCanvasAndPost(c);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                }

                handler.removeCallbacks(frameRunnable);
                handler.postDelayed(frameRunnable, 100L);
            }
        }

        /**
         * Gives the default display's full size in pixels as a rectangle with its origin at 0,0.
         */
        private Rect getScreenRect() {
            DisplayMetrics metrics = new DisplayMetrics();

            ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getMetrics(metrics);

            return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        }

        /**
         * Clears the frame index and both fade flags, so the next tick goes through drawFrame;
         * frameCount is left unchanged.
         */
        private void resetState() {
            frameIndex = 0;
            fadingIn = false;
            fadingOut = false;


            if (currentFrame != null) {
                // Recycling before the reference is dropped frees the fade bitmap's pixels at
                // once.
                currentFrame.recycle();
            }

            currentFrame = null;
        }

        /**
         * Releases the previous drawable and still image first. If the URI is null or
         * settings.canLoad rejects it, both stay null and only the background is drawn.
         */
        private void loadGif(Uri uri, boolean animate) {

            if (staticImage != null && !staticImage.isRecycled()) {
                staticImage.recycle();
                staticImage = null;
            }

            if (gifDrawable != null) {
                gifDrawable.recycle();
                gifDrawable = null;
            }

            if (uri != null && settings.canLoad(getApplicationContext(), uri)) {
                gifDrawable = createGifDrawable(uri);

                if (gifDrawable != null) {
                    // Every frame is decoded into frameCache up front, and drawCurrent reads from
                    // that list.
                    cacheFrames();
                }
            }
        }

        /**
         * Paints the background and the current image, then for a GIF restarts the animation at
         * the start of each cycle and schedules the next tick after that frame's duration. Still
         * images and single-frame GIFs are not rescheduled, so they are redrawn only on
         * visibility, surface, preference or gesture events.
         */
        public void drawFrame() {
            if (visible) {
                SurfaceHolder holder = getSurfaceHolder();

                Canvas canvas = null;

                // Taken before the canvas is locked, so the time spent drawing is subtracted from
                // the next delay.
                long timeStamp = System.currentTimeMillis();

                try {
                    canvas = holder.lockCanvas();

                    if (canvas != null) {
                        try {
                            canvas.drawColor(settings.backgroundColor);
                            drawCurrent(canvas);
                        } finally {
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                }

                if (gifDrawable != null) {
                    // frameCount equal to the number of frames means a whole cycle has been drawn,
                    // and resetting it to 0 triggers the restart below.
                    if (frameCount == gifDrawable.getNumberOfFrames()) {
                        frameCount = 0;
                    }

                    // At each cycle start the drawable restarts and takes its speed from the
                    // separate "prefs" file, key "speed", defaulting to 1; the tick delay uses
                    // settings.speed.
                    if (frameCount == 0) {
                        gifDrawable.start();
                        float speed = getApplicationContext()
                                .getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                .getFloat("speed", 1.f);
                        gifDrawable.setSpeed(speed);
                    }
                }

                handler.removeCallbacks(frameRunnable);

                if (visible && gifDrawable != null && gifDrawable.getNumberOfFrames() > 1) {
                    // The frame just drawn: frameCount already names the next one.
                    frameIndex = (frameCount + gifDrawable.getNumberOfFrames() - 1) % gifDrawable.getNumberOfFrames();

                    // on the last frame of a looping GIF, start fading out
                    if (settings.loop && frameIndex == (gifDrawable.getNumberOfFrames() - 1)) {
                        fadingOut = true;
                        // 250 is the same top value at which fadeIn stops.
                        fadeAlpha = 250;
                        currentFrame = gifDrawable.getCurrentFrame();
                    }


                    frameDelay = (int) (gifDrawable.getFrameDuration(frameIndex) / settings.speed);

                    // With a 100 ms frame at settings.speed 2 the delay is 50 ms; if drawing took
                    // 12 ms the tick is posted after 38 ms, and never sooner than 10 ms.
                    handler.postDelayed(frameRunnable, Math.max((int) (frameDelay - (System.currentTimeMillis() - timeStamp)), 10));
                }
            }
        }

        /**
         * Decodes the URI through a GifImageView. An animated result is returned as a GifDrawable,
         * a plain bitmap goes into staticImage with null returned, and any other drawable leaves
         * both unset.
         */
        private GifDrawable createGifDrawable(Uri uri) {
            if (uri == null) {
                return null;
            }

            GifImageView gifImageView = new GifImageView(getApplicationContext());

            gifImageView.setImageURI(uri);

            Drawable drawable = gifImageView.getDrawable();

            if (drawable instanceof GifDrawable) {
                return (GifDrawable) drawable;
            }

            if (drawable instanceof BitmapDrawable) {
                staticImage = ((BitmapDrawable) drawable).getBitmap();
            }

            return null;
        }


        /**
         * Draws the cached frame at frameCount modulo the frame count and then moves on: with 12
         * frames and frameCount 13, it draws frame 1 and frameCount becomes 2.
         */
        private void drawCurrent(Canvas c) {
            if (gifDrawable != null) {
                Bitmap bmp = gifDrawable.getCurrentFrame();
                frameCount = frameCount % gifDrawable.getNumberOfFrames();
                c.drawBitmap(frameCache.get(frameCount), null, settings.bounds, null);
                // The live frame fetched from the drawable is not the one drawn, and it is
                // recycled straight away.
                bmp.recycle();
                frameCount++;
            } else if (staticImage != null) {
                c.drawBitmap(staticImage, null, settings.bounds, null);
            }
        }

        /**
         * One bitmap per GIF frame, in frame order; each load replaces the whole list.
         */
        private ArrayList<Bitmap> frameCache;

        /**
         * Seeks to each index in turn, so memory grows with the number of frames times the frame
         * size, for example 30 frames of 1 MB each hold 30 MB.
         */
        void cacheFrames() {
            ArrayList<Bitmap> frames = new ArrayList<>();

            for (int i = 0; i < gifDrawable.getNumberOfFrames(); i++) {
                frames.add(gifDrawable.seekToFrameAndGet(i));
            }

            // The list is assigned only once it is complete.
            frameCache = frames;
        }

        /**
         * Dispatches each tick: fading in takes priority over fading out, and with neither flag
         * set it does a normal frame draw.
         */
        class FrameRunnable implements Runnable {

            @Override
            public void run() {
                if (fadingIn) {
                    fadeIn();
                } else if (fadingOut) {
                    fadeOut();
                } else {
                    drawFrame();
                }
            }
        }

        /**
         * onDown stops the animation and captures a snapshot when the press lands inside the
         * bounds; onScroll moves the bounds by the drag distance and redraws that snapshot.
         */
        private class TouchListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDown(MotionEvent e) {
                if (settings.bounds.contains((int) e.getX(), (int) e.getY())) {
                    touching = true;

                    handler.removeCallbacks(frameRunnable);

                    if (gifDrawable != null) {
                        // The old snapshot is recycled unless it is the fade frame, which is still
                        // in use.
                        if (touchBitmap != null && touchBitmap != currentFrame) {
                            touchBitmap.recycle();
                            touchBitmap = null;
                        }
                        // The fade frame is reused if a fade is under way; otherwise the GIF's
                        // current frame is captured.
                        touchBitmap = currentFrame != null ? currentFrame : gifDrawable.getCurrentFrame();
                    } else if (staticImage != null) {
                        touchBitmap = staticImage;
                    }
                } else {
                    touching = false;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, final MotionEvent e2,
                                    float distanceX, float distanceY) {

                if (touching) {
                    // The distance is the old position minus the new one, so negating it moves the
                    // bounds with the finger: dragging 30 px right gives distanceX -30 and an
                    // offset of +30.
                    settings.bounds.offset(-(int) distanceX, -(int) distanceY);
                }

                if (touchBitmap != null) {
                    drawSnapshot();
                }

                return false;
            }
        }

        /**
         * True between onScaleBegin and onScaleEnd.
         */
        boolean scaling;

        /**
         * onScaleBegin pauses the tick chain and captures scaledBitmap; onScale updates the shared
         * factor and redraws.
         */
        private class ScaleListener
                extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factors multiply across steps: 1.0 then 1.2 gives 1.2, and 4.5 times 1.2 gives
                // 5.4, which the clamp below cuts to 5.0.
                scaleFactor *= detector.getScaleFactor();

                // Don't let the object get too small or too large.
                scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));

                if (scaledBitmap != null) {
                    drawScaled();
                }

                // Returning true consumes the step, so the detector's next factor is measured from
                // this event.
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                new Rect(
                        settings.bounds.left * (int) scaleFactor,
                        settings.bounds.top * (int) scaleFactor,
                        settings.bounds.right * (int) scaleFactor,
                        settings.bounds.bottom * (int) scaleFactor
                );

                scaling = true;

                // Stopping the tick chain keeps normal frames from overwriting the pinch drawing;
                // drawScaled posts a new tick.
                handler.removeCallbacks(frameRunnable);

                if (gifDrawable != null) {
                    // The previous scaled frame is recycled before a new one is captured.
                    if (scaledBitmap != null) {
                        scaledBitmap.recycle();
                        scaledBitmap = null;
                    }
                    scaledBitmap = gifDrawable.getCurrentFrame();
                } else if (staticImage != null) {
                    // The still image is shared by reference, not copied.
                    scaledBitmap = staticImage;
                }

                return super.onScaleBegin(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // The tick most recently posted by drawScaled brings back normal drawing after the
                // pinch.
                scaling = false;
                super.onScaleEnd(detector);
            }
        }
    }
}

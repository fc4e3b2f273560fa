package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.waynejo.androidndkgif.GifEncoder;

import strings.StringResolver;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Objects;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.GIFModel;

import app.dialogs.LoadingDialog;
import pl.droidsonroids.gif.GifDrawable;
import app.storage.MediaStorage;

/**
 * Exports a StickerView as a GIF by capturing the whole view once per frame. The three tasks
 * differ only in which GIF sets the frame count and the delays.
 */
public class GifGenerator {

    /**
     * -----------------------------------------------------------------------------
     * Inner class
     * <p/>
     * Async Task to generate and export the GIF.
     * <p/>
     * <p/>
     * Encode the Frames in the background and export the Gif to the storage
     * while saving it show the progress to the user.
     * -----------------------------------------------------------------------------
     */
    @SuppressLint("StaticFieldLeak")
    public class BackgroundAndStickersGifTask extends AsyncTask<Void, Integer, String> {

        /**
         * Length is the larger of the input GIF and the longest sticker GIF, so at least one GIF
         * sticker must exist for getLongestGif.
         */
        private final GifDrawable gif;
        private final Activity activity;
        private final String fileName;

        public BackgroundAndStickersGifTask(Context context, Activity activity, GifDrawable gif) {
            this.fileName = "VAPORGRAM" + System.currentTimeMillis() + ".gif";
            this.activity = activity;
            this.gif = gif;
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(Void... voids) {

            String outputPath = MediaStorage.getPicturePath(fileName);

            try {
                encodeFrames(outputPath);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Reached only when encodeFrames completed, so onPostExecute hands on a finished file.
            return outputPath;
        }

        /**
         * frameCount and delays come from the same comparison, so delays has exactly frameCount
         * entries. For example, an input of 12 and a longest sticker of 30 gives 30 frames using
         * the sticker's delays.
         */
        void encodeFrames(String outputPath) throws FileNotFoundException {
            int frameCount = getMaxFrameCount(gif);

            GifEncoder gifEncoder = new GifEncoder();

            ArrayList<Integer> delays = new ArrayList<>(getFrameDelays(gif));

            // Captured only to size the encoder, so every later capture must match these
            // dimensions.
            Bitmap firstBitmap = renderBitmap(bitmapRenderer);

            int width = firstBitmap.getWidth();
            int height = firstBitmap.getHeight();

            gifEncoder.init(width, height, outputPath,
                    GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);

            try {
                for (int i = 0; i < frameCount; i++) {
                    Bitmap currentBitmap = renderBitmap(bitmapRenderer);
                    int delay = delays.get(i);
                    // The 9 matches the 1/9 factor given to the GIFs before export. A 100 ms delay
                    // sleeps 900 ms, while the encoded frame keeps its 100 ms.
                    int sleepMultiplier = 9;
                    long sleepTime = delay * sleepMultiplier;
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    gifEncoder.encodeFrame(currentBitmap, delay);
                    // For example, i = 4 of 20 frames gives 25. Only values[1] is read in
                    // onProgressUpdate.
                    int progress = (int) (((float) (i + 1) / frameCount) * 100.0f);
                    publishProgress(0, progress);
                    BitmapUtils.recycleBitmap(currentBitmap);
                }
            } finally {
                gifEncoder.close();
            }

        }


        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            if (Objects.nonNull(progressDialog) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            this.gif.setSpeed(1.0f);
            if (hasGifStickers()) {
                GifStickerExporter.setStickerGifsNormalSpeed(stickerView);
            }
            if (path != null) {
                MediaUtils.onFileSaved(path, activity);
            }
        }


        @SuppressLint("SetTextI18n")
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage(StringResolver.getString(R.string.generating_gif) + values[1] + "%) ...");
        }

        /**
         * Restarts and slows the input GIF, then the sticker GIFs, then removes the icons, all
         * before doInBackground captures any frame.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.gif.reset();
            this.gif.setSpeed(GifStickerExporter.getFrameSpeed());
            GifStickerExporter.pauseStickerGifs(stickerView);
            GifStickerExporter.setStickerGifsSlowSpeed(stickerView);

            if (Objects.nonNull(stickerView) && stickerView.getStickerCount() > 0) {
                clearIcons();
            }
            progressDialog.show(StringResolver.getString(R.string.generating_gif) + "0%) ...");
        }
    }

    /**
     * -----------------------------------------------------------------------------
     * Inner class
     * <p/>
     * Async Task to generate and export the GIF.
     * <p/>
     * <p/>
     * Encode the Frames in the background and export the Gif to the storage
     * while saving it show the progress to the user.
     * -----------------------------------------------------------------------------
     */
    @SuppressLint("StaticFieldLeak")
    public class StickersGifTask extends AsyncTask<Void, Integer, String> {

        /**
         * Length and delays come only from the longest sticker GIF, so at least one GIF sticker
         * must exist.
         */
        private String fileName;

        public StickersGifTask() {
            this.fileName = "VAPORGRAM" + System.currentTimeMillis() + ".gif";
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(Void... voids) {

            String outputPath = MediaStorage.getPicturePath(fileName);

            try {
                encodeFrames(outputPath);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return outputPath;
        }

        void encodeFrames(String outputPath) throws FileNotFoundException {
            GifEncoder gifEncoder = new GifEncoder();

            Bitmap firstBitmap = renderBitmap(bitmapRenderer);

            int width = firstBitmap.getWidth();
            int height = firstBitmap.getHeight();

            gifEncoder.init(width, height, outputPath,
                    GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);

            // The bound is read again from the current stickers on every pass.
            try {
                for (int i = 0; i < getFrameCount2(); i++) {
                    Bitmap currentBitmap = renderBitmap(bitmapRenderer);
                    int delay = getFrameDelay(i);
                    int sleepMultiplier = 9;
                    long sleepTime = delay * sleepMultiplier;
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    gifEncoder.encodeFrame(currentBitmap, delay);
                    int progress = (int) (((float) (i + 1) / getFrameCount2()) * 100.0f);
                    publishProgress(0, progress);
                    BitmapUtils.recycleBitmap(currentBitmap);
                }
            } finally {
                gifEncoder.close();
            }

        }


        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            if (Objects.nonNull(progressDialog) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Puts sticker GIFs back to speed 1.0 once the file is written.
            if (hasGifStickers()) {
                GifStickerExporter.setStickerGifsNormalSpeed(stickerView);
            }
            if (path != null) {
                MediaUtils.onFileSaved(path, activity);
            }
        }


        @SuppressLint("SetTextI18n")
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage(StringResolver.getString(R.string.generating_gif) + values[1] + "%) ...");
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show(StringResolver.getString(R.string.generating_gif) + "0%) ...");
            // Sticker GIFs are restarted and slowed only when at least one exists, after the dialog
            // is already showing.
            if (hasGifStickers()) {
                GifStickerExporter.pauseStickerGifs(stickerView);
                GifStickerExporter.setStickerGifsSlowSpeed(stickerView);
            }
            if (Objects.nonNull(stickerView) && stickerView.getStickerCount() > 0) {
                clearIcons();
            }
        }
    }

    private Activity activity;
    private LoadingDialog progressDialog;
    private ViewBitmapCapture bitmapRenderer;
    private StickerView stickerView;

    public GifGenerator(Activity activity, Context context, StickerView stickerView, int widthDisplay, int heightDisplay) {

        this.activity = activity;
        // One dialog is built here and shared by every task started from this instance.
        progressDialog = new LoadingDialog(context, activity);
        bitmapRenderer = new ViewBitmapCapture();
        this.stickerView = stickerView;
    }

    /**
     * -----------------------------------------------------------------------------
     * Method To Obtain Gif Frame Delays
     * <p/>
     * <p/>
     * Returns an ArrayList of Integers representing
     * the delay intervals between frames of a GIF.
     * If the input GIF has at least as many frames as the longest
     * sticker GIF, it uses the original frame delays from the input GIF.
     * Otherwise, it uses the frame delays of the longest sticker GIF.
     * <p/>
     * -----------------------------------------------------------------------------
     */
    private ArrayList<Integer> getFrameDelays(GifDrawable gif) {
        ArrayList<Integer> result = new ArrayList<>();

        int currentFrameCount = gif.getNumberOfFrames();
        // Throws when there are no GIF stickers, because getLongestGif reads index 0 of an empty
        // list.
        int maxFrameCount = getLongestGif().getFrameCount();

        // On equal counts, the input GIF's own delays are used.
        if (currentFrameCount >= maxFrameCount) {
            for (int i = 0; i < gif.getNumberOfFrames(); i++) {
                result.add(gif.getFrameDuration(i));
            }
        } else {
            for (int i = 0; i < getLongestGif().getFrameCount(); i++) {
                result.add(getLongestGif().getDelay().get(i));
            }
        }

        return result;
    }


    /**
     * Ties keep the earliest sticker, and if every count is 0 the first model is returned. With no
     * GIF stickers, get(0) throws IndexOutOfBoundsException.
     */
    public GIFModel getLongestGif() {

        int maxFrameCount = 0;
        int maxFrameCountIndex = 0;

        for (int i = 0; i < getGifStickers().size(); i++) {
            if (getGifStickers().get(i).getFrameCount() > maxFrameCount) {
                maxFrameCount = getGifStickers().get(i).getFrameCount();
                maxFrameCountIndex = i;
            }
        }
        return getGifStickers().get(maxFrameCountIndex);
    }


    /**
     * -----------------------------------------------------------------------------
     * Method To render the bitmap view off the sticker view
     * <p/>
     * <p/>
     * Used this method to return the created bitmap from the sticker view.
     * -----------------------------------------------------------------------------
     */
    private Bitmap renderBitmap(ViewBitmapCapture viewBitmapRenderer) {
        // Each frame is a fresh capture of the whole sticker view, and callers recycle it after
        // encoding.
        Bitmap viewBitmap = viewBitmapRenderer.captureStickerViewArgb4444(stickerView);
        return viewBitmap;
    }

    /**
     * -----------------------------------------------------------------------------
     * Gets the frame count of the longest sticker GIF
     * <p/>
     * <p/>
     * Returns the number of frames in that GIF image.
     * -----------------------------------------------------------------------------
     */
    private int getFrameCount2() {
        return getLongestGif().getFrameCount();
    }

    /**
     * -----------------------------------------------------------------------------
     * Gets the frame delay for a given frame index from the longest sticker GIF
     * <p/>
     * <p/>
     * Returns the delay time for the frame at
     * the specified index.
     * -----------------------------------------------------------------------------
     */
    private int getFrameDelay(int frameIndex) {
        return getLongestGif().getDelay().get(frameIndex);
    }

    public boolean hasGifStickers() {
        // Builds the full model list just to test its size.
        return getGifStickers().size() > 0;
    }

    /**
     * -----------------------------------------------------------------------------
     * get the maximum frame count of the sticker view
     * <p/>
     * <p/>
     * Used this method to return the iteration count to capture
     * the bitmap from sticker view. So that it exports the max
     * length gif to storage.
     * -----------------------------------------------------------------------------
     */
    private int getMaxFrameCount(GifDrawable inputGif) {
        // For example, an input of 12 and a longest sticker of 30 gives 30 captures.
        return Math.max(inputGif.getNumberOfFrames(), getLongestGif().getFrameCount());
    }

    /**
     * -----------------------------------------------------------------------------
     * Method used to clear the sticker view icons
     * <p/>
     * <p/>
     * The method simply checks if the size of the list is greater than
     * 0, and if so, it sets the list using the setIcons()
     * method with an empty ArrayList
     * -----------------------------------------------------------------------------
     */
    public void clearIcons() {
        // Icons are replaced with an empty list and are not put back by these tasks.
        if (stickerView.getIcons().size() > 0) {
            stickerView.setIcons(new ArrayList<>());
        }
    }

    /**
     * Method to get the list of gif models for frame setups.
     *
     * @return GIFModel list of ArrayList.
     */
    public ArrayList<GIFModel> getGifStickers() {
        // Rebuilt from the current stickers on every call, in sticker order. Non-GIF stickers are
        // skipped, so model indices can differ from sticker indices.
        ArrayList<GIFModel> gifModels = new ArrayList<>();

        for (int i = 0; i < stickerView.getStickerCount(); i++) {
            if (stickerView.getStickers().get(i).getDrawable() instanceof GifDrawable) {
                GifDrawable gif = (GifDrawable) stickerView.getStickers().get(i).getDrawable();
                GIFModel gifModel = new GIFModel();

                ArrayList<Integer> delayModel = new ArrayList<>();
                for (int j = 0; j < gif.getNumberOfFrames(); j++) {
                    delayModel.add(gif.getFrameDuration(j));
                }

                gifModel.setDelay(delayModel);
                gifModel.setDuration(gif.getDuration());
                gifModel.setFrameCount(gif.getNumberOfFrames());

                gifModels.add(gifModel);
            }
        }
        return gifModels;
    }

    /**
     * -----------------------------------------------------------------------------
     * Inner class mainly used to generate the GIF.
     * <p/>
     * <p/>
     * Export the GIF with procedure -:
     * <p/>
     * 1. Restart the GIF from its first frame.
     * 2. Slow the speed of the GIF.
     * 3. Clear the sticker view icons.
     * 4. Capture the View as bitmap for each frame of the GIF.
     * 5. Add the Frames/Bitmap to the GIF Encoder.
     * 6. End the Encoder and close the generation of GIF.
     * 7. Hand the exported GIF file over to MediaUtils.
     * <p/>
     * -----------------------------------------------------------------------------
     */
    @SuppressLint("StaticFieldLeak")
    public class BackgroundGifTask extends AsyncTask<Void, Integer, String> {

        /**
         * Length and delays come from the input GIF alone. Sticker GIFs are neither restarted nor
         * slowed here and do not lengthen the export.
         */
        private final GifDrawable gif;
        private final Activity activity;
        private final String fileName;

        public BackgroundGifTask(Activity activity, GifDrawable gif) {
            this.fileName = "VAPORGRAM" + System.currentTimeMillis() + ".gif";
            this.activity = activity;
            this.gif = gif;
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(Void... voids) {

            String outputPath = MediaStorage.getPicturePath(fileName);

            try {
                encodeFrames(outputPath);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return outputPath;
        }

        void encodeFrames(String outputPath) throws FileNotFoundException {
            int frameCount = gif.getNumberOfFrames();

            GifEncoder gifEncoder = new GifEncoder();

            Bitmap firstBitmap = renderBitmap(bitmapRenderer);

            int width = firstBitmap.getWidth();
            int height = firstBitmap.getHeight();

            gifEncoder.init(width, height, outputPath,
                    GifEncoder.EncodingType.ENCODING_TYPE_SIMPLE_FAST);

            try {
                for (int i = 0; i < frameCount; i++) {
                    Bitmap currentBitmap = renderBitmap(bitmapRenderer);
                    int delay = gif.getFrameDuration(i);
                    int sleepMultiplier = 9;
                    long sleepTime = delay * sleepMultiplier;
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    gifEncoder.encodeFrame(currentBitmap, delay);
                    int progress = (int) (((float) (i + 1) / frameCount) * 100.0f);
                    publishProgress(0, progress);
                    BitmapUtils.recycleBitmap(currentBitmap);
                }
            } finally {
                gifEncoder.close();
            }

        }


        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            if (Objects.nonNull(progressDialog) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            this.gif.setSpeed(1.0f);
            if (path != null) {
                MediaUtils.onFileSaved(path, activity);
            }
        }


        @SuppressLint("SetTextI18n")
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage(StringResolver.getString(R.string.generating_gif) + values[1] + "%) ...");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The input GIF is restarted and slowed before the first capture, and stickers keep their
            // current playback.
            this.gif.reset();
            this.gif.setSpeed(GifStickerExporter.getFrameSpeed());

            if (Objects.nonNull(stickerView) && stickerView.getStickerCount() > 0) {
                clearIcons();
            }
            progressDialog.show(StringResolver.getString(R.string.generating_gif) + "0%) ...");
        }
    }
}

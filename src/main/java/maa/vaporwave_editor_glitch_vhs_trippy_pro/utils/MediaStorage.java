/*
 * Builds output paths and writes image files on shared external storage. Images from
 * createImagePath, GIFs and movies go into VAPORGRAM folders under the Pictures and Movies
 * directories, and temporary files go into VAPORGRAM_TEMP folders. Every generated name is
 * "VAPORGRAM" plus the current time in milliseconds plus an extension. The create methods only
 * make the folder and return a path, leaving the writing to the caller. saveTempBitmap and
 * saveBitmap compress a Bitmap themselves, and saveBitmap also records its target path in the
 * shared static lastSavedPath.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MediaStorage {

    /**
     * Built once when the class loads, by plain string concatenation, so EffectConfig.appFolder is
     * appended to the public Pictures path with no separator inserted here. saveBitmap writes into
     * this folder, not into Pictures/VAPORGRAM.
     */
    public static String picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
            EffectConfig.appFolder;
    /**
     * Static and shared by all callers. It is set as soon as saveBitmap builds its target File,
     * before the stream opens, so a call that then returns null still changes it.
     */
    public static String lastSavedPath;

    /**
     * Returns a path only and creates no file. The extension must include its dot: ".png" at time
     * 12345 gives Pictures/VAPORGRAM/VAPORGRAM12345.png. Two calls in the same millisecond with
     * the same extension return the same path.
     */
    public static String createImagePath(Context context, String fileExtension) {
        String fileName = "VAPORGRAM" + System.currentTimeMillis() + fileExtension;
        File dir = new File(PathUtils.getExternalPicturesPath() + "/VAPORGRAM");
        FileUtils.createOrExistsDir(dir);
        File file = new File(dir, fileName);
        return file.getAbsolutePath();
    }

    /**
     * Same as createImagePath with the extension fixed to ".gif".
     */
    public static String createGifPath(Context context) {
        String fileName = "VAPORGRAM" + System.currentTimeMillis() + ".gif";
        File dir = new File(PathUtils.getExternalPicturesPath() + "/VAPORGRAM");
        FileUtils.createOrExistsDir(dir);
        File file = new File(dir, fileName);
        return file.getAbsolutePath();
    }

    /**
     * Unlike the image paths, the folder comes from Environment's public Movies directory, with
     * "/VAPORGRAM" joined into the type string.
     */
    public static String createMoviePath(Context context) {
        String fileName = "VAPORGRAM" + System.currentTimeMillis() + ".mp4";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/VAPORGRAM");
        FileUtils.createOrExistsDir(dir);
        File file = new File(dir, fileName);
        return file.getAbsolutePath();
    }

    /**
     * Gives the same result as createTempPath(context, ".mp4").
     */
    public static String createTempMoviePath(Context context) {
        String fileName = "VAPORGRAM" + System.currentTimeMillis() + ".mp4";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/VAPORGRAM_TEMP");
        FileUtils.createOrExistsDir(dir);
        File file = new File(dir, fileName);
        return file.getAbsolutePath();
    }

    /**
     * Same naming as createMoviePath with the given extension (dot included), in
     * Movies/VAPORGRAM_TEMP.
     */
    public static String createTempPath(Context context, String fileExtension) {
        File dir = getTempMoviesDir();
        FileUtils.createOrExistsDir(dir);
        return new File(dir, "VAPORGRAM" + System.currentTimeMillis() + fileExtension).getAbsolutePath();
    }

    /**
     * Only returns the File and does not create the folder. saveTempBitmap writes to this same
     * Pictures/VAPORGRAM_TEMP location.
     */
    public static File getTempPicturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/VAPORGRAM_TEMP");
    }

    /**
     * Folder shared by createTempMoviePath and createTempPath; it is not created here.
     */
    public static File getTempMoviesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/VAPORGRAM_TEMP");
    }

    /**
     * Writes into Pictures/VAPORGRAM_TEMP as JPEG at quality 100. Returns null when ImageUtils.save
     * reports false.
     */
    public static File saveTempBitmap(Bitmap bitmap, String fileName) {
        // fileName is used as given, so it must carry its own extension, since the JPEG format
        // adds none. The final false passed to ImageUtils.save leaves the bitmap unrecycled, so
        // the caller can keep using it.
        File file = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "VAPORGRAM_TEMP/" + fileName
        );
        if (ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG, 100,
                false)) {
            return file;
        }
        return null;
    }

    /**
     * Returns the absolute path of the written file. It returns null if the folder can't be made,
     * the stream can't be opened, compress reports false, or flush or close throws. Extension and
     * format both come from name through MediaUtils, and alwaysPNG replaces only the format, so
     * the extension still follows name.
     */
    public static String saveBitmap(Context context, String name, Bitmap bitmap, boolean alwaysPNG) {

        String fileExtension = MediaUtils.getImageExtension(name);
        Bitmap.CompressFormat format = MediaUtils.getCompressFormat(name);

        OutputStream fo = null;
        String pictureName = "VAPORGRAM" + System.currentTimeMillis() + fileExtension;
        File dir = new File(picturesDirectory);
        // isExist stays true when the folder already exists; otherwise it takes the result of
        // mkdirs.
        boolean isExist = true;
        if (!dir.exists()) {
            isExist = dir.mkdirs();
        }
        if (isExist) {
            File file = new File(dir, pictureName);
            lastSavedPath = file.getAbsolutePath();
            try {
                fo = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
        try {
            boolean saved = bitmap.compress(
                    alwaysPNG ? Bitmap.CompressFormat.PNG : format,
                    100,
                    fo
            );
            if (fo != null) {
                fo.flush();
                fo.close();
            }
            // The stream is flushed and closed before the compress result is checked, so a failed
            // compress still releases the file.
            if (!saved) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return lastSavedPath;
    }
}

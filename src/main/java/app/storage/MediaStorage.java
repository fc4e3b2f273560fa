/*
 * Builds file paths under the device's public Pictures and Movies directories, creating folders on
 * demand, and writes a Bitmap to a new timestamped image file there. The path fields are computed
 * once at class load, and every path helper creates its folder before joining the name. saveBitmap
 * records its output in the shared lastSavedPath field.
 */
package app.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.EffectConfig;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaUtils;

public class MediaStorage {
    /**
     * Each path is the public directory's string with an EffectConfig folder name appended by
     * plain concatenation. picturesDir and picturesFolder are built from the same two parts.
     */
    public static String tempPicturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + EffectConfig.tmpFolder;
    public static String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + EffectConfig.appFolder;
    public static String moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + EffectConfig.appFolder;
    public static String picturesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + EffectConfig.appFolder;
    /**
     * Shared static state: the path of the newest saveBitmap output, set before the write is
     * attempted.
     */
    public static String lastSavedPath;

    static {
        // The music folder path is built but never stored.
        new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC))
                .append(EffectConfig.appFolder);
    }

    /**
     * Only the folder is created here; the returned file path need not exist yet.
     */
    public static String getPicturePath(String fileName) {
        FileUtils.createOrExistsDir(picturesFolder);
        return new File(picturesFolder, fileName).getAbsolutePath();
    }

    public static String getTempPicturePath(String fileName) {
        String tempFolder = tempPicturesDir;
        FileUtils.createOrExistsDir(tempFolder);
        return new File(tempFolder, fileName).getAbsolutePath();
    }

    public static String getMoviePath(String fileName) {
        FileUtils.createOrExistsDir(moviesDir);
        return new File(moviesDir, fileName).getAbsolutePath();
    }

    /**
     * Later calls to getTempPicturePath create the temp folder again.
     */
    public static void clearTempPictures() {
        FileUtils.delete(tempPicturesDir);
        FileUtils.deleteFilesInDir(tempPicturesDir);
    }

    /**
     * Only the extension and compress format come from inFileName. For example, "x.png" with a
     * clock value of 123 writes "VAPORGRAM123" plus that extension into picturesDir.
     */
    public static String saveBitmap(Context context, String inFileName, Bitmap bmp) {
        File dir = new File(picturesDir);
        String extension = MediaUtils.getImageExtension(inFileName);
        Bitmap.CompressFormat format = MediaUtils.getCompressFormat(inFileName);

        String displayName = "VAPORGRAM" + System.currentTimeMillis() + extension;

        boolean isDirReady = true;
        // If mkdirs fails, fOut stays null and the method returns null.
        if (!dir.exists())
            isDirReady = dir.mkdirs();

        OutputStream fOut = null;
        if (isDirReady) {
            File imageFile = new File(dir, displayName);
            String imagePath = imageFile.getAbsolutePath();
            // lastSavedPath keeps this path even when a later step returns null.
            lastSavedPath = imagePath;
            try {
                fOut = new FileOutputStream(imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (fOut == null)
            return null;
        try {
            // A false result from compress returns null without an exception. PNG ignores the
            // quality value of 100.
            if (!bmp.compress(format, 100, fOut))
                return null;

            if (fOut != null) {
                fOut.flush();
                fOut.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return lastSavedPath;
    }
}

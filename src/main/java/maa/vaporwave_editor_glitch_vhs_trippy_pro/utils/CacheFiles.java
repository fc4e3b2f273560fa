/*
 * Builds a File for the given name inside the app's internal cache directory; nothing is created
 * on disk.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class CacheFiles {
    public static File getCacheFile(String name) {
        String path = PathUtils.getInternalAppCachePath() + "/" + name;
        return new File(path);
    }
}

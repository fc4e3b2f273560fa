package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.setgifutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GifFileUtils {

    /** Copies the stream into target, replacing it, and closes the stream. */
    public static void copy(InputStream in, File target) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void copy(File source, File target) throws IOException {
        copy(new FileInputStream(source), target);
    }
}

package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for Compressor (id.zelory:compressor 1.x, whose builder no registry serves here):
 * re-encodes an image file in the chosen format and quality into the app's cache folder.
 */
public class Compressor {

    private final Context context;
    private final int quality;
    private final Bitmap.CompressFormat format;

    private Compressor(Builder builder) {
        context = builder.context;
        quality = builder.quality;
        format = builder.format;
    }

    /**
     * Re-encodes the decoded image at its full size, unlike Compressor 1.x, which also scales the
     * image down to a maximum width and height before writing it.
     */
    public File compressToFile(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        File compressed = new File(context.getCacheDir(), "compressed-" + file.getName());
        try (OutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return compressed;
    }

    public static class Builder {
        private final Context context;
        private int quality = 80;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public Compressor build() {
            return new Compressor(this);
        }
    }
}

package com.waynejo.androidndkgif;

import android.graphics.Bitmap;

import com.madgag.gif.fmsware.AnimatedGifEncoder;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for androidndkgif's GifEncoder (a native library a JVM can't load): writes a real,
 * endlessly looping animated GIF with per-frame delays through animated-gif-lib. Frames of
 * another size than the one given to init are cropped or padded at the top left.
 */
public class GifEncoder {

    public enum EncodingType {
        ENCODING_TYPE_SIMPLE_FAST
    }

    private AnimatedGifEncoder encoder;
    private FileOutputStream out;

    public void init(int width, int height, String path, EncodingType encodingType) throws FileNotFoundException {
        out = new FileOutputStream(path);
        encoder = new AnimatedGifEncoder();
        encoder.setRepeat(0);
        encoder.setSize(width, height);
        encoder.start(out);
    }

    public boolean encodeFrame(Bitmap bitmap, int delayMs) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        encoder.setDelay(delayMs);
        return encoder.addFrame(image);
    }

    public void close() {
        encoder.finish();
        try {
            out.close();
        } catch (IOException ignored) {
            // the GIF trailer is already written; nothing is left to flush
        }
    }
}

/*
 * Holds app-wide settings for effects and image sizing: folder names, two lists of effect
 * drawables, and the size limits used for pictures. getBitmapTargetSize combines a picture's
 * longest side with a screen-based cap from getMaxDimension. Because that cap is always 1500, 2000
 * or 3000, the target always lands between 1500 and the cap.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import app.size.BitmapImageSize;
import app.size.ImageSize;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

public class EffectConfig {

    /**
     * These are mutable public fields. They begin with a slash, so they can be appended to a base
     * directory string without adding a separator.
     */
    public static String appFolder = "/VAPORGRAM";
    public static String tmpFolder = "/VAPORGRAM_TMP";

    /**
     * Index 0 is R.drawable.none in both arrays. The two lists differ in order and in content (the
     * quick list adds glitchblur, slicer and oldmobile), so a position in one array does not name
     * the same effect in the other.
     */
    public static int[] effectDrawables = new int[]{
        R.drawable.none, R.drawable.crt1, R.drawable.cage, R.drawable.comicbook, R.drawable.blackrgb,
        R.drawable.italicred, R.drawable.rainbow, R.drawable.bleach, R.drawable._70s, R.drawable.rgbwave,
        R.drawable.old_tv_roll, R.drawable.edge_orange, R.drawable.tea_orange, R.drawable._3x3, R.drawable.rgb,
        R.drawable.magnitude, R.drawable.chroma, R.drawable.radial, R.drawable.sinwave, R.drawable.rg,
        R.drawable.rb, R.drawable.gb, R.drawable.redbeam, R.drawable.lines,
        R.drawable.shampain, R.drawable.glitch, R.drawable.glitch2, R.drawable.vaporglitch, R.drawable.plaza,
        R.drawable.chroma2, R.drawable.lsd, R.drawable.hue, R.drawable.collage, R.drawable.vhspause,
        R.drawable.clones, R.drawable.pixel, R.drawable.vlc, R.drawable.ripple, R.drawable.tap2,
        R.drawable.sinwave1, R.drawable.sinwave2, R.drawable.nightwave, R.drawable.fall, R.drawable.fall2,
        R.drawable.inter, R.drawable.wave2, R.drawable.wave, R.drawable.mirror, R.drawable.colorize,
        R.drawable.compression, R.drawable.hotline, R.drawable.data, R.drawable.lens, R.drawable.pesc,
        R.drawable.rgbzoom, R.drawable.spectrum, R.drawable.moire, R.drawable.bit16, R.drawable.fm,
        R.drawable.parallax, R.drawable.melt
    };

    public static int[] quickEffectDrawables = {R.drawable.none, R.drawable.crt1, R.drawable.magnitude, R.drawable.shampain,
            R.drawable.spectrum, R.drawable.old_tv_roll, R.drawable.redbeam, R.drawable.glitchblur, R.drawable.glitch, R.drawable.glitch2,
            R.drawable.nightwave, R.drawable.plaza, R.drawable.sinwave, R.drawable.lines, R.drawable.vaporglitch, R.drawable.vhspause,
            R.drawable.hotline, R.drawable.wave, R.drawable.ripple, R.drawable.inter, R.drawable.clones, R.drawable.colorize, R.drawable.fall2,
            R.drawable.compression, R.drawable.slicer, R.drawable.oldmobile, R.drawable.data
    };


    /**
     * Example on a 1080 x 2400 portrait screen, where the cap is 1500: a 4000 x 3000 photo gives
     * 1500, and an 800 x 600 photo also gives 1500, because smaller pictures are raised to that
     * floor. With a 2000 cap, a picture whose longest side is 1800 gives 1800.
     */
    public static int getBitmapTargetSize(String filePath) {
        ImageSize imageSize = new BitmapImageSize(filePath);
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int maxSize = getMaxDimension();
        int originalMax = Math.max(width, height);
        if (originalMax >= maxSize) {
            return maxSize;
        } else {
            return Math.max(originalMax, 1500);
        }
    }

    public static int getScreenMinSize() {
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        return Math.min(height, width);
    }

    /**
     * Only the screen width picks the cap, in both orientations, so landscape tests the longer
     * side and portrait the shorter. Widths of 4000 or more fall to the last branch and get 1500,
     * and a square screen gets 2000.
     */
    private static int getMaxDimension() {
        int maxSize;
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();

        if (width > height) {

            if (width >= 1500 && width < 4000) {
                maxSize = 3000;
            } else if (width >= 1280 && width < 1500) {
                maxSize = 2000;
            } else {
                maxSize = 1500;
            }

        } else if (width < height) {

            if (width >= 1500 && width < 4000) {
                maxSize = 3000;
            } else if (width >= 1280 && width < 1500) {
                maxSize = 2000;
            } else {
                maxSize = 1500;
            }

        } else {
            maxSize = 2000;
        }
        return maxSize;
    }

    /**
     * The value is in dp, not pixels, so callers still have to convert it for drawing.
     */
    public static float getIconSizeDp() {
        if (DeviceUtils.isTablet()) {
            return 130f;
        } else {
            return 72f;
        }
    }
}

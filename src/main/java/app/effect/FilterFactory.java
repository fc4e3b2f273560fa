package app.effect;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import g3.BaseFilter;
import g3.ImageFilter;
import g3.FilterGroup;
import g3.SoftLightFilter;
import g3.OverlayFilter;
import g3.MultiplyFilter;
import g3.ScreenFilter;
import g3.TintFilter;
import g3.LevelFilter;
import g3.ColorBurnFilter;
import g3.HardLightFilter;
import g3.LookupFilter;
import g3.ChannelFilter;
import g3.BlendModeFilter;
import g3.VignetteFilter;
import g3.ContrastFilter;
import g3.SaturationFilter;
import g3.BrightnessFilter;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

/**
 * Builds the filter chain for the photo editor: global adjustments first, then one numbered
 * preset. The state in skipRotation is static and shared by every caller.
 */
public class FilterFactory {
    /**
     * Written by createFilterChain and read by createTextureLayer, so it holds whatever value the
     * most recent chain build passed in.
     */
    public static boolean skipRotation;

    public enum FlipDirection {
        VERTICAL,
        HORIZONTAL
    }

    /**
     * The intensity, con, sat and bri sliders are 0..100 percentages. Values outside that range
     * extrapolate past the end points instead of clamping.
     */
    public static FilterGroup createFilterChain(int index, int intensity, int con, int sat, int bri, boolean vignette, boolean tone, boolean flipVertical, boolean skipRotation, Resources res) {
        // This must be set before the switch below, because the texture presets read it while they
        // decode their bitmaps.
        FilterFactory.skipRotation = skipRotation;

        FilterGroup fg = new FilterGroup();

        if (vignette) {
            VignetteFilter vf = new VignetteFilter();
            vf.setFeather(scalePercent(80, .75f, 0f));
            PointF pp = new PointF();
            pp.x = .5f;
            pp.y = .5f;
            // The vignette is centred in normalised coordinates (0.5, 0.5) and uses a black
            // colour.
            vf = new VignetteFilter(pp, new float[] { 0f, 0f, 0f }, .3f, .75f);
            fg.addFilter(vf);
        }

        // Contrast maps 0..100 to 0.5..1.5, so a slider value of 50 gives 1.0.
        fg.addFilter(new ContrastFilter(interpolate(con, 0.5f, 1.5f)));

        // Saturation maps 0..100 to -2..2, so a slider value of 50 gives 0.
        fg.addFilter(new SaturationFilter(interpolate(sat, -2f, 2f)));

        // Brightness maps 0..100 to 0..2, so a slider value of 50 gives 1.0.
        fg.addFilter(new BrightnessFilter(interpolate(bri, 0f, 2f)));

        if(tone){
            ToneFilter filter = new ToneFilter();
            // These levels are fixed and ignore the sliders: 70 gives 0.7 and 80 gives 0.8.
            filter.setLowerLevel(interpolate(70,0f,1f));
            filter.setUpperLevel(interpolate(80,0f,1f));
            fg.addFilter(filter);
        }

        // Index 0 adds a plain BaseFilter. An index outside 0..34 adds no preset, leaving only the
        // adjustments above.
        switch (index) {
            case 0:
                fg.addFilter(new BaseFilter());
                break;
            case 1:
                fg.addFilter(createPinkGreenLayers(intensity));
                break;
            case 2:
                fg.addFilter(createPurpleFrame(intensity));
                break;
            case 3:
                fg.addFilter(createSilverFrame(intensity));
                break;
            case 4:
                fg.addFilter(createMaroonLayers(intensity));
                break;
            case 5:
                fg.addFilter(createTealLayers(intensity));
                break;
            case 6:
                fg.addFilter(createPlumLayers(intensity));
                break;
            case 7:
                fg.addFilter(createGoldLayers(intensity));
                break;
            case 8:
                fg.addFilter(createPinkBlueLayers(intensity));
                break;
            case 9:
                fg.addFilter(createOliveLayer(intensity));
                break;
            case 10:
                fg.addFilter(createBrownPurpleLayers(intensity));
                break;
            case 11:
                fg.addFilter(createDarkPinkLayers(intensity));
                break;
            case 12:
                fg.addFilter(createNavyLayers(intensity));
                break;
            case 13:
                fg.addFilter(createBrownLayer(intensity));
                break;
            case 14:
                fg.addFilter(createBrownOverlay(intensity));
                break;
            case 15:
                fg.addFilter(createFadeLayer(intensity));
                break;
            case 16:
                fg.addFilter(createFadeLayers(intensity));
                break;
            case 17:
                fg.addFilter(createFadeTextLayers(intensity));
                break;
            case 18:
                fg.addFilter(createMagentaLayer(intensity));
                break;
            case 19:
                fg.addFilter(createVioletLayer(intensity));
                break;
            case 20:
                fg.addFilter(createGreenLayer(intensity));
                break;
            case 21:
                fg.addFilter(createRedBlueLayers(intensity));
                break;
            case 22:
                fg.addFilter(createGreenRedLayers(intensity));
                break;
            case 23:
                fg.addFilter(createGreenRedLayersAlt(intensity));
                break;
            case 24:
                fg.addFilter(createGoldGrayLayers(intensity));
                break;
            case 25:
                fg.addFilter(createBlueGoldLayers(intensity));
                break;
            case 26:
                fg.addFilter(createSteelLayers(intensity));
                break;
            case 27:
                fg.addFilter(createGrayLayer(intensity));
                break;
            case 28:
                fg.addFilter(createGrayOverlay(intensity));
                break;
            case 29:
                fg.addFilter(createBlueTint(intensity));
                break;
            case 30:
                fg.addFilter(createPurpleTint(intensity));
                break;
            case 31:
                fg.addFilter(createIndigoWarmLayers(intensity));
                break;
            case 32:
                // Only the texture presets need res and flipVertical, because they decode a
                // drawable.
                fg.addFilter(createTexture5Layer(intensity, res, flipVertical));
                break;
            case 33:
                fg.addFilter(createTexture2Layer(intensity, res, flipVertical));
                break;
            case 34:
                fg.addFilter(createTexture4Layer(intensity, res, flipVertical));
                break;
        }

        return fg;
    }

    // ===== HELPERS =====

    private static float interpolate(int progress, float min, float max) {
        // Linear map from a percentage. For example, 50 on 0..255 gives 127.5, and the callers'
        // (int) cast truncates that to 127.
        return min + (max - min) * progress / 100f;
    }

    /**
     * Returns a new bitmap with filtering on. A 90° turn swaps width and height, and src is left
     * untouched.
     */
    private static Bitmap rotateBitmap(Bitmap src, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Always builds a new mirrored bitmap for a known direction. The source is not recycled here.
     */
    public static Bitmap flipBitmap(Bitmap src, FlipDirection direction) {
        Matrix matrix = new Matrix();

        if (direction == FlipDirection.VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        } else if (direction == FlipDirection.HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            // Only a null direction reaches this branch, and then the same bitmap instance comes
            // back.
            return src;
        }

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Always returns a new ARGB_8888 bitmap the size of src, drawn at the given alpha. The
     * expected alpha range is 0..255.
     */
    public static Bitmap applyAlpha(Bitmap src, int alpha) {
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        // Clears the new bitmap to fully transparent so that only the alpha-scaled source shows.
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(src, 0, 0, paint);

        return dest;
    }

    /**
     * Makes a 1x1 solid-colour bitmap and attaches it to a new filter of the given class. The hex
     * string has no leading '#'. On any failure this returns null, and that null is what the
     * caller adds to its group.
     */
    private static BaseFilter createColorLayer(String hex, Class<? extends ImageFilter> filterClass, int alphaValue) {
        try {
            ImageFilter filter = filterClass.newInstance();
            Bitmap color = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // Color.parseColor throws on malformed hex, which ends in the null return below.
            color.eraseColor(Color.parseColor("#" + hex));
            color = applyAlpha(color, alphaValue);
            filter.setBitmap(color);
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the drawable, orients it, applies alpha and attaches it to a new filter. Any
     * failure, including a drawable that cannot be decoded, returns null.
     */
    private static BaseFilter createTextureLayer(Resources res, int resId, Class<? extends ImageFilter> filterClass, int alphaValue, boolean flip) {
        try {
            ImageFilter filter = filterClass.newInstance();
            Bitmap texture = BitmapFactory.decodeResource(res, resId);

            // A vertical flip takes precedence. When flip is true the texture is never rotated,
            // whatever skipRotation says.
            if (flip) {
                texture = flipBitmap(texture, FlipDirection.VERTICAL);
            } else if (!skipRotation) {
                texture = rotateBitmap(texture, -90);
            }

            Bitmap alphaTexture = applyAlpha(texture, alphaValue);
            filter.setBitmap(alphaTexture);
            // The texture is recycled only after applyAlpha has copied it into alphaTexture;
            // recycling it earlier would leave nothing to draw from.
            texture.recycle();
            System.gc();
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ===== INDIVIDUAL FILTER CHAINS =====

    public static FilterGroup createPinkGreenLayers(int intensity) {
        // Each layer has its own alpha cap. At intensity 100 the Level layer gets 128 and the
        // Overlay layer 255; at 50 they get 64 and 127.
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("fcdbff", LevelFilter.class, (int) interpolate(intensity, 0f, 128f)));
        group.addFilter(createColorLayer("eadbff", OverlayFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static FilterGroup createPurpleFrame(int intensity) {
        FilterGroup group = new FilterGroup();
        // Many presets start with this c0c0c0 Multiply layer capped at 102, which is about 40% of
        // 255 at full intensity.
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("432261", SoftLightFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static FilterGroup createSilverFrame(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("614022", SoftLightFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static FilterGroup createMaroonLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("61223e", SoftLightFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static FilterGroup createTealLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("22614a", SoftLightFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static FilterGroup createPlumLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("432261", ScreenFilter.class, (int) interpolate(intensity, 0f, 200f)));
        group.addFilter(createColorLayer("612222", SoftLightFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static FilterGroup createGoldLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("dfc59c", ColorBurnFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static FilterGroup createPinkBlueLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("efbeeb", ColorBurnFilter.class, (int) interpolate(intensity, 0f, 200f)));
        group.addFilter(createColorLayer("73aec1", OverlayFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static FilterGroup createOliveLayer(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("908867", LevelFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static FilterGroup createGreenRedLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("e8f1c8", ColorBurnFilter.class, (int) interpolate(intensity, 0f, 200f)));
        group.addFilter(createColorLayer("866453", LevelFilter.class, (int) interpolate(intensity, 0f, 170f)));
        return group;
    }

    public static FilterGroup createBrownPurpleLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("512a4a", ScreenFilter.class, (int) interpolate(intensity, 0f, 200f)));
        group.addFilter(createColorLayer("a1945c", ColorBurnFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static FilterGroup createDarkPinkLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("2f314d", ScreenFilter.class, (int) interpolate(intensity, 0f, 200f)));
        group.addFilter(createColorLayer("f6bdec", HardLightFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static FilterGroup createNavyLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("2f314d", LookupFilter.class, (int) interpolate(intensity, 0f, 255f)));
        group.addFilter(createColorLayer("2f314d", ScreenFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static FilterGroup createBrownLayer(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("4d3c2f", MultiplyFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static FilterGroup createBrownOverlay(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("4d3c2f", LookupFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static FilterGroup createFadeLayer(int intensity){
        FilterGroup group = new FilterGroup();
        // Strength runs from 0 up to 0.9 and never reaches 1.
        group.addFilter(new BlendModeFilter(interpolate(intensity, 0f, .9f), BlendMode.PRIMARY));
        return group;
    }

    public static FilterGroup createFadeLayers(int intensity){
        FilterGroup group = new FilterGroup();
        // Brightness is fixed at 1f here and does not follow intensity; only the blend strength
        // scales with it.
        group.addFilter(new BrightnessFilter(1f));
        group.addFilter(new BlendModeFilter(interpolate(intensity, 0f, 1f), BlendMode.SECONDARY));
        return group;
    }

    public static FilterGroup createFadeTextLayers(int intensity){
        FilterGroup group = new FilterGroup();
        group.addFilter(new BrightnessFilter(1f));
        group.addFilter(new BlendModeFilter(interpolate(intensity, 0f, 1f), BlendMode.SECONDARY));
        group.addFilter(createColorLayer("3a2c22", SoftLightFilter.class, (int) interpolate(intensity, 0f, 255f)));

        return group;
    }

    public static FilterGroup createMagentaLayer(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("8c245f", LookupFilter.class, (int) interpolate(intensity, 0f, 130f)));
        return group;
    }

    public static FilterGroup createVioletLayer(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("7b009e", LookupFilter.class, (int) interpolate(intensity, 0f, 100f)));
        return group;
    }

    public static FilterGroup createGreenLayer(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("5e8100", LookupFilter.class, (int) interpolate(intensity, 0f, 100f)));
        return group;
    }

    public static FilterGroup createRedBlueLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c468ff", LevelFilter.class, (int) interpolate(intensity, 0f, 130f)));
        group.addFilter(createColorLayer("c468ff", ChannelFilter.class, (int) interpolate(intensity, 0f, 130f)));
        return group;
    }

    public static FilterGroup createGreenRedLayersAlt(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("7a6a10", LevelFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        return group;
    }

    public static FilterGroup createGoldGrayLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("7a6a10", LevelFilter.class, (int) interpolate(intensity, 0f, 85f)));
        group.addFilter(createColorLayer("104c7a", MultiplyFilter.class, (int) interpolate(intensity, 0f, 85f)));
        return group;
    }

    public static FilterGroup createBlueGoldLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c0c0c0", MultiplyFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("5783a5", ScreenFilter.class, (int) interpolate(intensity, 0f, 70f)));
        group.addFilter(createColorLayer("104c7a", MultiplyFilter.class, (int) interpolate(intensity, 0f, 130f)));
        return group;
    }

    public static FilterGroup createSteelLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c3c3c3", TintFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static FilterGroup createGrayLayer(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c3c3c3", TintFilter.class, (int) interpolate(intensity, 0f, 255f)));
        group.addFilter(createColorLayer("c3c3c3", LevelFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static FilterGroup createGrayOverlay(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("c3c3c3", TintFilter.class, (int) interpolate(intensity, 0f, 255f)));
        group.addFilter(createColorLayer("393939", ScreenFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static FilterGroup createBlueTint(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("0f407b", MultiplyFilter.class, (int) interpolate(intensity, 0f, 127f)));
        return group;
    }

    public static FilterGroup createPurpleTint(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("944791", MultiplyFilter.class, (int) interpolate(intensity, 0f, 127f)));
        return group;
    }

    public static FilterGroup createIndigoWarmLayers(int intensity) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createColorLayer("475694", MultiplyFilter.class, (int) interpolate(intensity, 0f, 127f)));
        group.addFilter(createColorLayer("cdac9f", TintFilter.class, (int) interpolate(intensity, 0f, 127f)));
        return group;
    }

    public static FilterGroup createTexture5Layer(int intensity, Resources res, boolean flipVertical) {
        FilterGroup group = new FilterGroup();
        // The texture is blended with soft light at alpha 0..255, and its orientation follows
        // flipVertical and skipRotation.
        group.addFilter(createTextureLayer(res, R.drawable.texture5, SoftLightFilter.class, (int) interpolate(intensity, 0f, 255f), flipVertical));
        return group;
    }

    public static FilterGroup createTexture2Layer(int intensity, Resources res, boolean flipVertical) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createTextureLayer(res, R.drawable.texture2, SoftLightFilter.class, (int) interpolate(intensity, 0f, 255f), flipVertical));
        return group;
    }

    public static FilterGroup createTexture4Layer(int intensity, Resources res, boolean flipVertical) {
        FilterGroup group = new FilterGroup();
        group.addFilter(createTextureLayer(res, R.drawable.texture4, SoftLightFilter.class, (int) interpolate(intensity, 0f, 255f), flipVertical));
        return group;
    }


    /**
     * Same formula as interpolate, exposed to subclasses. With a reversed range a higher percent
     * gives a smaller value: 80 on (0.75, 0) gives 0.15.
     */
    protected static float scalePercent(int percent, float min, float max) {
        return min + (max - min) * percent / 100f;
    }
}

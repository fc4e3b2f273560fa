/*
 * Builds the editor's GPUImage filter chains. createFilterChain assembles a GPUImageFilterGroup
 * from an optional vignette, the contrast, saturation and brightness adjustments, an optional tone
 * step and at most one preset chosen by index, in that order. Most presets are groups of one-pixel
 * color layers made by createColorLayer: each is a two-input blend filter whose second input is a
 * solid color, and its opacity grows with the 0..100 intensity. Three presets instead blend a
 * drawable texture via createTextureLayer. The static skipRotation flag is written by
 * createFilterChain and read by createTextureLayer, so texture presets depend on the most recent
 * chain call.
 */
package app.effect;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

public class FilterFactory {
    /**
     * Shared by all calls: it keeps the value passed to the most recent createFilterChain, and
     * createTextureLayer reads it even when a texture preset method is called directly; it starts
     * false, which means textures are rotated.
     */
    public static boolean skipRotation;

    public enum FlipDirection {
        VERTICAL,
        HORIZONTAL
    }

    /**
     * The slider arguments con, sat, bri and intensity are expected on a 0..100 scale; res and
     * flipVertical matter only for the texture presets at index 32 to 34. A fresh group is built
     * on every call, so chains share nothing except skipRotation.
     */
    public static GPUImageFilterGroup createFilterChain(int index, int intensity, int con, int sat, int bri, boolean vignette, boolean tone, boolean flipVertical, boolean skipRotation, Resources res) {
        // Must be stored before the switch below, because createTextureLayer reads this static
        // field rather than taking a parameter.
        FilterFactory.skipRotation = skipRotation;

        GPUImageFilterGroup fg = new GPUImageFilterGroup();

        if (vignette) {
            GPUImageVignetteFilter vf = new GPUImageVignetteFilter();
            vf.setVignetteEnd(scalePercent(80, .75f, 0f));
            PointF pp = new PointF();
            pp.x = .5f;
            pp.y = .5f;
            // The filter that is added is centered at (0.5, 0.5) in texture coordinates, uses
            // black as the vignette color, and runs from a start of 0.3 to an end of 0.75.
            vf = new GPUImageVignetteFilter(pp, new float[] { 0f, 0f, 0f }, .3f, .75f);
            fg.addFilter(vf);
        }

        // Contrast maps 0..100 to 0.5..1.5, so 50 gives 1.0 and 100 gives 1.5.
        fg.addFilter(new GPUImageContrastFilter(interpolate(con, 0.5f, 1.5f)));

        // Saturation maps 0..100 to 0..2, so a slider value of 50 gives 1.0.
        fg.addFilter(new GPUImageSaturationFilter(interpolate(sat, 0f, 2f)));

        // Brightness maps 0..100 to -1..1, so a slider value of 50 gives 0.
        fg.addFilter(new GPUImageBrightnessFilter(interpolate(bri, -1f, 1f)));

        if(tone){
            ToneFilter filter = new ToneFilter();
            // The levels are fixed at interpolate(70) = 0.7 and interpolate(80) = 0.8 and ignore
            // every argument, so the tone flag only switches this step on or off.
            filter.setLowerLevel(interpolate(70,0f,1f));
            filter.setUpperLevel(interpolate(80,0f,1f));
            fg.addFilter(filter);
        }

        // Index 0 adds a plain GPUImageFilter. An index outside 0..34 adds no preset, leaving only the
        // adjustments above.
        switch (index) {
            // The preset is added after the adjustments, and a group runs its filters in the order
            // they were added, so a preset works on the already adjusted image. The plain filter
            // of case 0 draws its input unchanged.
            case 0:
                fg.addFilter(new GPUImageFilter());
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
                // Only the texture presets need Resources, to decode their drawable, and the
                // flipVertical flag, to orient it.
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
        // Linear map of a 0..100 slider onto min..max: interpolate(50, 0f, 128f) = 64, and
        // interpolate(33, 0f, 102f) = 33.66, which callers truncate to 33 with an int cast. Values
        // outside 0..100 are not clamped, so 120 on 0..255 gives 306.
        return min + (max - min) * progress / 100f;
    }

    private static Bitmap rotateBitmap(Bitmap src, int degrees) {
        Matrix matrix = new Matrix();
        // postRotate(-90) turns the image a quarter turn counterclockwise, so the result has src's
        // width and height swapped; passing true to createBitmap smooths the resampled pixels.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Mirrors the whole bitmap along one axis into a new bitmap of the same size. FlipDirection
     * has only two constants, so the final else is reached only for a null direction, and then src
     * itself is returned rather than a copy.
     */
    public static Bitmap flipBitmap(Bitmap src, FlipDirection direction) {
        Matrix matrix = new Matrix();

        if (direction == FlipDirection.VERTICAL) {
            // A y scale of -1 mirrors top to bottom; createBitmap shifts the mapped result back to
            // positive coordinates, so the output keeps src's size.
            matrix.preScale(1.0f, -1.0f);
        } else if (direction == FlipDirection.HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return src;
        }

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Returns a new ARGB_8888 copy of src with every pixel's alpha scaled by alpha / 255: 255
     * keeps src's opacity, 128 roughly halves it and 0 makes it fully transparent. src itself is
     * not changed.
     */
    public static Bitmap applyAlpha(Bitmap src, int alpha) {
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        // Starts the destination fully transparent, so the only color in dest comes from drawing
        // src through the paint's alpha.
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAlpha(alpha);
        canvas.drawBitmap(src, 0, 0, paint);

        return dest;
    }

    /**
     * Builds a blend filter of class filterClass whose second input is a single pixel of color hex
     * at opacity alphaValue, so the same color is blended against every pixel of the image. hex
     * must be given without the leading '#'. Returns null if newInstance cannot create
     * filterClass, which needs a public no-argument constructor, or if parseColor rejects hex.
     */
    private static GPUImageFilter createColorLayer(String hex, Class<? extends GPUImageTwoInputFilter> filterClass, int alphaValue) {
        try {
            GPUImageTwoInputFilter filter = filterClass.newInstance();
            Bitmap color = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // A six-digit hex parses to a fully opaque color, so the layer's opacity comes
            // entirely from applyAlpha on the next line; alphaValue 128, for example, gives about
            // half opacity.
            color.eraseColor(Color.parseColor("#" + hex));
            // applyAlpha returns a new bitmap, which replaces the one-pixel original in this
            // variable.
            color = applyAlpha(color, alphaValue);
            filter.setBitmap(color);
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like createColorLayer, but the second input is a drawable decoded from res. With flip
     * true the texture is mirrored vertically and never rotated; with flip false it is rotated -90
     * degrees unless the static skipRotation is set. Returns null if any step throws.
     */
    private static GPUImageFilter createTextureLayer(Resources res, int resId, Class<? extends GPUImageTwoInputFilter> filterClass, int alphaValue, boolean flip) {
        try {
            GPUImageTwoInputFilter filter = filterClass.newInstance();
            Bitmap texture = BitmapFactory.decodeResource(res, resId);

            if (flip) {
                texture = flipBitmap(texture, FlipDirection.VERTICAL);
            } else if (!skipRotation) {
                texture = rotateBitmap(texture, -90);
            }

            // applyAlpha draws the pixels into the new alphaTexture, which is why texture can be
            // recycled afterwards; recycling it before this call would leave nothing to draw.
            Bitmap alphaTexture = applyAlpha(texture, alphaValue);
            filter.setBitmap(alphaTexture);
            // Frees the pixel memory of the oriented texture; the filter was given alphaTexture,
            // not this bitmap.
            texture.recycle();
            // Only asks the VM to collect garbage; it does not control when memory is actually
            // freed.
            System.gc();
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ===== INDIVIDUAL FILTER CHAINS =====

    public static GPUImageFilterGroup createPinkGreenLayers(int intensity) {
        // Two color layers: an alpha blend of fcdbff whose opacity reaches 128 at intensity 100,
        // then an overlay of eadbff that reaches full opacity 255. At intensity 50 the opacities
        // are 64 and 127.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("fcdbff", GPUImageAlphaBlendFilter.class, (int) interpolate(intensity, 0f, 128f)));
        group.addFilter(createColorLayer("eadbff", GPUImageOverlayBlendFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static GPUImageFilterGroup createPurpleFrame(int intensity) {
        // Pattern shared by many presets: a c0c0c0 multiply layer whose opacity goes up to 102
        // (intensity 50 gives 51), followed by a tint layer up to 200. Here the tint is 432261
        // blended in soft light.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("432261", GPUImageSoftLightBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static GPUImageFilterGroup createSilverFrame(int intensity) {
        // Same as createPurpleFrame except for the soft-light color 614022.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("614022", GPUImageSoftLightBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static GPUImageFilterGroup createMaroonLayers(int intensity) {
        // Same two-layer pattern as createPurpleFrame, with the soft-light color 61223e.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("61223e", GPUImageSoftLightBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static GPUImageFilterGroup createTealLayers(int intensity) {
        // Same two-layer pattern, with the soft-light color 22614a.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("22614a", GPUImageSoftLightBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static GPUImageFilterGroup createPlumLayers(int intensity) {
        // Puts a screen layer of 432261 between the multiply base and a soft-light layer of
        // 612222; both reach opacity 200 at intensity 100.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("432261", GPUImageScreenBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        group.addFilter(createColorLayer("612222", GPUImageSoftLightBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static GPUImageFilterGroup createGoldLayers(int intensity) {
        // The multiply base followed by a color-burn layer of dfc59c at up to 200.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("dfc59c", GPUImageColorBurnBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static GPUImageFilterGroup createPinkBlueLayers(int intensity) {
        // Three layers: the multiply base, a color burn of efbeeb, then an overlay of 73aec1, the
        // last two both going up to 200.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("efbeeb", GPUImageColorBurnBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        group.addFilter(createColorLayer("73aec1", GPUImageOverlayBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static GPUImageFilterGroup createOliveLayer(int intensity) {
        // The multiply base followed by an alpha blend of 908867 at up to 200.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("908867", GPUImageAlphaBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static GPUImageFilterGroup createGreenRedLayers(int intensity) {
        // Has no c0c0c0 base: a color burn of e8f1c8 up to 200, then an alpha blend of 866453 up
        // to 170, so intensity 50 gives opacities of 100 and 85.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("e8f1c8", GPUImageColorBurnBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        group.addFilter(createColorLayer("866453", GPUImageAlphaBlendFilter.class, (int) interpolate(intensity, 0f, 170f)));
        return group;
    }

    public static GPUImageFilterGroup createBrownPurpleLayers(int intensity) {
        // The multiply base, a screen layer of 512a4a, then a color burn of a1945c, the last two
        // going up to 200.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("512a4a", GPUImageScreenBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        group.addFilter(createColorLayer("a1945c", GPUImageColorBurnBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static GPUImageFilterGroup createDarkPinkLayers(int intensity) {
        // The multiply base, a screen layer of 2f314d, then a hard-light layer of f6bdec, the last
        // two going up to 200.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("2f314d", GPUImageScreenBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        group.addFilter(createColorLayer("f6bdec", GPUImageHardLightBlendFilter.class, (int) interpolate(intensity, 0f, 200f)));
        return group;
    }

    public static GPUImageFilterGroup createNavyLayers(int intensity) {
        // Applies the same color 2f314d twice, first with normal blending and then with screen
        // blending, both reaching full opacity 255.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("2f314d", GPUImageNormalBlendFilter.class, (int) interpolate(intensity, 0f, 255f)));
        group.addFilter(createColorLayer("2f314d", GPUImageScreenBlendFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static GPUImageFilterGroup createBrownLayer(int intensity) {
        // One multiply layer of 4d3c2f; createBrownOverlay uses the same color with normal
        // blending instead.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("4d3c2f", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static GPUImageFilterGroup createBrownOverlay(int intensity) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("4d3c2f", GPUImageNormalBlendFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static GPUImageFilterGroup createFadeLayer(int intensity){
        // BlendModeFilter's strength runs from 0 to 0.9, so intensity 50 gives 0.45 and intensity
        // 100 gives 0.9.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(new BlendModeFilter(interpolate(intensity, 0f, .9f), BlendMode.PRIMARY));
        return group;
    }

    public static GPUImageFilterGroup createFadeLayers(int intensity){
        // A brightness filter fixed at 1, the top of the range the brightness slider maps to, runs
        // first and does not follow intensity; then BlendModeFilter in SECONDARY mode with
        // strength 0..1.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(new GPUImageBrightnessFilter(1f));
        group.addFilter(new BlendModeFilter(interpolate(intensity, 0f, 1f), BlendMode.SECONDARY));
        return group;
    }

    public static GPUImageFilterGroup createFadeTextLayers(int intensity){
        // The same first two steps as createFadeLayers, followed by a soft-light layer of 3a2c22
        // at up to 255.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(new GPUImageBrightnessFilter(1f));
        group.addFilter(new BlendModeFilter(interpolate(intensity, 0f, 1f), BlendMode.SECONDARY));
        group.addFilter(createColorLayer("3a2c22", GPUImageSoftLightBlendFilter.class, (int) interpolate(intensity, 0f, 255f)));

        return group;
    }

    public static GPUImageFilterGroup createMagentaLayer(int intensity) {
        // A single normal-blend layer of 8c245f at up to 130; createVioletLayer and
        // createGreenLayer have the same shape with a ceiling of 100.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("8c245f", GPUImageNormalBlendFilter.class, (int) interpolate(intensity, 0f, 130f)));
        return group;
    }

    public static GPUImageFilterGroup createVioletLayer(int intensity) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("7b009e", GPUImageNormalBlendFilter.class, (int) interpolate(intensity, 0f, 100f)));
        return group;
    }

    public static GPUImageFilterGroup createGreenLayer(int intensity) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("5e8100", GPUImageNormalBlendFilter.class, (int) interpolate(intensity, 0f, 100f)));
        return group;
    }

    public static GPUImageFilterGroup createRedBlueLayers(int intensity) {
        // Applies c468ff twice at the same opacity of up to 130: first as an alpha blend, then
        // added on top with add blending.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c468ff", GPUImageAlphaBlendFilter.class, (int) interpolate(intensity, 0f, 130f)));
        group.addFilter(createColorLayer("c468ff", GPUImageAddBlendFilter.class, (int) interpolate(intensity, 0f, 130f)));
        return group;
    }

    public static GPUImageFilterGroup createGreenRedLayersAlt(int intensity) {
        // The alpha blend of 7a6a10 comes before the c0c0c0 multiply here, the reverse of the
        // usual order; both go up to 102.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("7a6a10", GPUImageAlphaBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        return group;
    }

    public static GPUImageFilterGroup createGoldGrayLayers(int intensity) {
        // The multiply base, an alpha blend of 7a6a10 and a multiply of 104c7a, the last two going
        // up to 85, so intensity 50 gives 51, 42 and 42.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("7a6a10", GPUImageAlphaBlendFilter.class, (int) interpolate(intensity, 0f, 85f)));
        group.addFilter(createColorLayer("104c7a", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 85f)));
        return group;
    }

    public static GPUImageFilterGroup createBlueGoldLayers(int intensity) {
        // The multiply base, a screen layer of 5783a5 up to 70, then a multiply of 104c7a up to
        // 130.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c0c0c0", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 102f)));
        group.addFilter(createColorLayer("5783a5", GPUImageScreenBlendFilter.class, (int) interpolate(intensity, 0f, 70f)));
        group.addFilter(createColorLayer("104c7a", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 130f)));
        return group;
    }

    public static GPUImageFilterGroup createSteelLayers(int intensity) {
        // A single color-blend layer of c3c3c3 up to 255; createGrayLayer adds an alpha blend of
        // the same color after it, and createGrayOverlay adds a screen layer of 393939.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c3c3c3", GPUImageColorBlendFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static GPUImageFilterGroup createGrayLayer(int intensity) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c3c3c3", GPUImageColorBlendFilter.class, (int) interpolate(intensity, 0f, 255f)));
        group.addFilter(createColorLayer("c3c3c3", GPUImageAlphaBlendFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static GPUImageFilterGroup createGrayOverlay(int intensity) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("c3c3c3", GPUImageColorBlendFilter.class, (int) interpolate(intensity, 0f, 255f)));
        group.addFilter(createColorLayer("393939", GPUImageScreenBlendFilter.class, (int) interpolate(intensity, 0f, 255f)));
        return group;
    }

    public static GPUImageFilterGroup createBlueTint(int intensity) {
        // One multiply layer of 0f407b whose opacity reaches 127 at intensity 100;
        // createPurpleTint differs only in its color.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("0f407b", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 127f)));
        return group;
    }

    public static GPUImageFilterGroup createPurpleTint(int intensity) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("944791", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 127f)));
        return group;
    }

    public static GPUImageFilterGroup createIndigoWarmLayers(int intensity) {
        // A multiply layer of 475694 and then a color blend of cdac9f, both going up to 127.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createColorLayer("475694", GPUImageMultiplyBlendFilter.class, (int) interpolate(intensity, 0f, 127f)));
        group.addFilter(createColorLayer("cdac9f", GPUImageColorBlendFilter.class, (int) interpolate(intensity, 0f, 127f)));
        return group;
    }

    public static GPUImageFilterGroup createTexture5Layer(int intensity, Resources res, boolean flipVertical) {
        // Blends the texture5 drawable in soft light at up to full opacity; the texture2 and
        // texture4 presets below differ only in the drawable.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createTextureLayer(res, R.drawable.texture5, GPUImageSoftLightBlendFilter.class, (int) interpolate(intensity, 0f, 255f), flipVertical));
        return group;
    }

    public static GPUImageFilterGroup createTexture2Layer(int intensity, Resources res, boolean flipVertical) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createTextureLayer(res, R.drawable.texture2, GPUImageSoftLightBlendFilter.class, (int) interpolate(intensity, 0f, 255f), flipVertical));
        return group;
    }

    public static GPUImageFilterGroup createTexture4Layer(int intensity, Resources res, boolean flipVertical) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(createTextureLayer(res, R.drawable.texture4, GPUImageSoftLightBlendFilter.class, (int) interpolate(intensity, 0f, 255f), flipVertical));
        return group;
    }


    protected static float scalePercent(int percent, float min, float max) {
        // Same linear formula as interpolate. With min above max it runs downward:
        // scalePercent(80, .75f, 0f) = 0.75 - 0.75 * 0.8 = 0.15.
        return min + (max - min) * percent / 100f;
    }
}

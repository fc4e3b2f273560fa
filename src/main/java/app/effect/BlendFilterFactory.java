/*
 * Builds a GPUImage two-input blend filter that mixes a caller-supplied bitmap into the image
 * being filtered. createBlendFilter is the public entry: it accepts only BLEND_ALPHA as the blend
 * type and passes the bitmap, intensity, alpha and type on to createFilterByType. That method
 * picks the blend mode from the integer type and attaches the bitmap as the filter's second input.
 */
package app.effect;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class BlendFilterFactory {
    /**
     * BLEND_ALPHA is the only constant, so every non-null blendType passes the check in
     * createBlendFilter; only a null one is rejected.
     */
    public enum BlendType{
        BLEND_ALPHA
    }

    /**
     * type 0 gives an alpha blend, 1 gives Overlay, 2 gives Darken, and every other value,
     * negatives included, gives Lighten. The alpha == 1 branch builds the same filters as the other branch.
     * Any exception returns null.
     */
    private static GPUImageFilter createFilterByType(Bitmap bmp, float intensity, int alpha, int type){
        if(alpha == 1){
            try {
                if(type == 0){
                    // intensity reaches only the alpha blend; the Overlay, Darken and Lighten
                    // filters are built with no argument, so it has no effect for those types.
                    GPUImageTwoInputFilter newFilter = new GPUImageAlphaBlendFilter(intensity);
                    // setBitmap makes bmp the second texture the filter blends over the input
                    // image, so each branch returns a filter that is ready to add to a chain.
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else if(type == 1){
                    GPUImageTwoInputFilter newFilter = new GPUImageOverlayBlendFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else if(type == 2){
                    GPUImageTwoInputFilter newFilter = new GPUImageDarkenBlendFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else {
                    GPUImageTwoInputFilter newFilter = new GPUImageLightenBlendFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                }
            }
            catch (Exception e){
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                if(type == 0){
                    GPUImageTwoInputFilter newFilter = new GPUImageAlphaBlendFilter(intensity);
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else if(type == 1){
                    GPUImageTwoInputFilter newFilter = new GPUImageOverlayBlendFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else if(type == 2){
                    GPUImageTwoInputFilter newFilter = new GPUImageDarkenBlendFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else{
                    GPUImageTwoInputFilter newFilter = new GPUImageLightenBlendFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                }
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
    }

    public static GPUImageFilter createBlendFilter(Context context, BlendType blendType, Bitmap bmp, float intensity, int alpha, int type){
        // Throws IllegalStateException instead of returning null, so a caller can tell a rejected
        // blend type from a failed filter construction, which yields null.
        if (blendType != BlendType.BLEND_ALPHA) {
            throw new IllegalStateException("No filter of that type!");
        }

        return createFilterByType(bmp,intensity,alpha, type);
    }

}

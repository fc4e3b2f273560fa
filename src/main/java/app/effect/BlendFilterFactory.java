package app.effect;

import android.content.Context;
import android.graphics.Bitmap;

import g3.OverlayFilter;
import g3.ImageFilter;
import g3.DarkenFilter;
import g3.LightenFilter;
import g3.LevelFilter;

/**
 * Builds a bitmap blend filter. Only BLEND_ALPHA is accepted.
 */
public class BlendFilterFactory {
    public enum BlendType{
        BLEND_ALPHA
    }

    /**
     * type 0 gives Level, 1 gives Overlay, 2 gives Darken, and every other value, negatives
     * included, gives Lighten. The alpha == 1 branch builds the same filters as the other branch.
     * Any exception returns null.
     */
    private static g3.BaseFilter createFilterByType(Bitmap bmp, float intensity, int alpha, int type){
        if(alpha == 1){
            try {
                if(type == 0){
                    ImageFilter newFilter = new LevelFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else if(type == 1){
                    ImageFilter newFilter = new OverlayFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else if(type == 2){
                    ImageFilter newFilter = new DarkenFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else {
                    ImageFilter newFilter = new LightenFilter();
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
                    ImageFilter newFilter = new LevelFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else if(type == 1){
                    ImageFilter newFilter = new OverlayFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else if(type == 2){
                    ImageFilter newFilter = new DarkenFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                } else{
                    ImageFilter newFilter = new LightenFilter();
                    newFilter.setBitmap(bmp);
                    return newFilter;
                }
            } catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
    }

    public static g3.BaseFilter createBlendFilter(Context context, BlendType blendType, Bitmap bmp, float intensity, int alpha, int type){
        // A null blendType also fails this check and throws IllegalStateException rather than
        // NullPointerException.
        if (blendType != BlendType.BLEND_ALPHA) {
            throw new IllegalStateException("No filter of that type!");
        }

        return createFilterByType(bmp,intensity,alpha, type);
    }

}

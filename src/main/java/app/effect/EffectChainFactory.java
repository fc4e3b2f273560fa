/*
 * Builds GPUImage filter groups from slider values, mapping each 0..100 setting onto a filter
 * parameter through interpolate. createFilterChain turns eight caller values into seven filters.
 * createDefaultChain puts the chain from FilterFactory first, then adds filters at fixed midpoint
 * or zero settings. A GPUImageFilterGroup runs its filters in the order they were added.
 */
package app.effect;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class EffectChainFactory {

    /**
     * Each float argument is truncated to int before mapping, so 49.9 acts as 49. With 50 for
     * every argument, contrast and saturation become 1.0, brightness 0.0 and the white-balance
     * temperature 6000.
     */
    public static GPUImageFilterGroup createFilterChain(float contrast, float brightness, float saturation, int shadows, float temperature, float sharpness, float zoom, float vignette) {
        GPUImageFilterGroup chain = new GPUImageFilterGroup();
        chain.addFilter(new GPUImageContrastFilter(interpolate((int)contrast, 0, 2)));
        chain.addFilter(new GPUImageBrightnessFilter(interpolate((int)brightness, -0.5f, 0.5f)));
        chain.addFilter(new GPUImageSaturationFilter(interpolate((int)saturation, 0, 2)));
        // The highlight argument is interpolate(0, 1.0f, 0), which is always 1.0; only shadows
        // varies, from 0 at 0 to 1.0 at 100.
        chain.addFilter(new GPUImageHighlightShadowFilter(interpolate(shadows, 0, 1.0f), interpolate(0, 1.0f, 0)));
        chain.addFilter(new GPUImageWhiteBalanceFilter(interpolate((int)temperature, 4000, 8000), interpolate((int)saturation, 0, -2)));
        chain.addFilter(new GPUImageSharpenFilter(interpolate((int)sharpness, 0, 2)));

        // Zoom and vignette share one haze filter as its distance and slope, each spanning
        // -0.3..0.3, so 50 gives 0.
        GPUImageHazeFilter offsetFilter = new GPUImageHazeFilter();
        offsetFilter.setDistance(interpolate((int)zoom, -0.3f, 0.3f));

        offsetFilter.setSlope(interpolate((int)vignette, -0.3f, 0.3f));

        chain.addFilter(offsetFilter);

        return chain;
    }


    /**
     * intensity reaches only FilterFactory. The fixed values that follow give contrast 1.0,
     * shadows 0, highlights 1.0, brightness 0, saturation 1.0, sharpness 0 and temperature 5000,
     * the midpoint of 3000..7000.
     */
    public static GPUImageFilterGroup createDefaultChain(int inputTextureId, Context context, int intensity) {
        GPUImageFilterGroup chain = new GPUImageFilterGroup();
        chain.addFilter(FilterFactory.createFilterChain(inputTextureId, intensity, 50, 50, 50, false, false, false, true, context.getResources()));
        chain.addFilter(new GPUImageContrastFilter(interpolate(50, 0.5f, 1.5f)));
        chain.addFilter(new GPUImageHighlightShadowFilter(interpolate(0, 0.0f, 1.0f), interpolate(0, 1.0f, 0)));
        chain.addFilter(new GPUImageBrightnessFilter(interpolate(50, -0.4f, 0.4f)));
        chain.addFilter(new GPUImageSaturationFilter(interpolate(50, 0.0f, 2.0f)));
        chain.addFilter(new GPUImageSharpenFilter(interpolate(0, 0.0f, 2.0f)));
        GPUImageWhiteBalanceFilter currentTemperatureFilter = new GPUImageWhiteBalanceFilter();
        currentTemperatureFilter.setTemperature(interpolate(50, 3000, 7000));
        chain.addFilter(currentTemperatureFilter);
        return chain;
    }

    // Maps a 0..100 intensity linearly onto the range [min, max].
    protected static float interpolate(int intensity, float min, float max) {
        // Inputs outside 0..100 are not clamped and extrapolate: 150 over 0..2 gives 3.0. A min
        // above max reverses the direction: 25 over 1.0..0 gives 0.75.
        return (max - min) * intensity / 100f + min;
    }
}

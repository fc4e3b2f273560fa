package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Stand-in for GPUImage's off-screen GL render, a host part that can't run here (no EGL, PLAN
 * section 7): the image comes back unfiltered, as a copy. Robolectric applies it to every run of
 * this project, the start command included, through {@code src/test/resources/robolectric.properties}.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}

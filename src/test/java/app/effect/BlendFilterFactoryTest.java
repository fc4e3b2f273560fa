/*
 * Checks which blend filter the factory builds. For both alpha values 1 and 2, types 0 to 3 must
 * give alpha, overlay, darken and lighten blends in that order, and type -1 must give lighten. The
 * given bitmap must be the filter's bitmap. A null blend type must throw IllegalStateException.
 */
package app.effect;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlendFilterFactoryTest {

    @Test
    public void eachTypeBlendsTheBitmapInItsMode() {
        // A 2x2 layer is enough because only the identity of the bitmap is checked, not its
        // pixels.
        Bitmap layer = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Class<?>[] modes = {GPUImageAlphaBlendFilter.class, GPUImageOverlayBlendFilter.class,
                GPUImageDarkenBlendFilter.class, GPUImageLightenBlendFilter.class};
        for (int alpha = 1; alpha <= 2; alpha++) {
            for (int type = -1; type <= 3; type++) {
                GPUImageTwoInputFilter filter = (GPUImageTwoInputFilter) BlendFilterFactory.createBlendFilter(
                        null, BlendFilterFactory.BlendType.BLEND_ALPHA, layer, 0.7f, alpha, type);
                // Negative types map to index 3, so type -1 expects GPUImageLightenBlendFilter.
                assertEquals(modes[type < 0 ? 3 : type], filter.getClass());
                assertSame(layer, filter.getBitmap());
            }
        }
    }

    @Test
    public void onlyTheAlphaBlendTypeIsAccepted() {
        // Null as the blend type is the rejected case.
        assertThrows(IllegalStateException.class, () -> BlendFilterFactory.createBlendFilter(
                null, null, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 0.7f, 1, 0));
    }
}

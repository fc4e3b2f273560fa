package app.effect;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlitchRendererTest {

    /** GPUImage that records what it is given; its render needs EGL, which does not run here. */
    static class RecordingGPUImage extends GPUImage {
        Bitmap image;
        GPUImageFilter filter;

        RecordingGPUImage(Context context) {
            super(context);
        }

        @Override
        public void setImage(Bitmap bitmap) {
            image = bitmap;
        }

        @Override
        public void setFilter(GPUImageFilter filter) {
            this.filter = filter;
        }

        @Override
        public Bitmap getBitmapWithFilterApplied() {
            return image.copy(image.getConfig(), false);
        }
    }

    @Test
    public void theInputIsRenderedWithAGlitchFilter() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        RecordingGPUImage gpuImage = new RecordingGPUImage(app);
        Bitmap input = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);

        Bitmap result = GlitchRenderer.applyGlitch(input, gpuImage);

        assertSame(input, gpuImage.image);
        assertTrue(gpuImage.filter instanceof GlitchFilter);
        assertTrue(result.sameAs(input));
    }
}

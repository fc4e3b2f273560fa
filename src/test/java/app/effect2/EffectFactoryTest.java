package app.effect2;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectFactoryTest {
    private static final String[] CLASSES = {"FilterRender", "CrtFilter", "ColorSplitFilter", "CartoonHalftoneFilter",
            "TouchRgbSplitFilter", "ItalicRedFilter", "RainbowFilter", "BleachFilter", "GrayTintFilter", "RgbWaveFilter",
            "ScanLineVignetteFilter", "TimedEdgeFilter", "TeaOrangeFilter", "ColorMaskFilter", "RgbFilter",
            "MagnitudeFilter", "WaveAberrationFilter", "LensFlareFilter", "SinWaveFilter", "RgFilter", "RbFilter",
            "GbFilter", "BeamFilter", "LinesFilter", "ShapainFilter", "BasicGlitchFilter", "Glitch2Filter",
            "VaporGlitchFilter", "PlazaFilter", "Chroma2Filter", "LsdFilter", "HueFilter", "ColorBlindFilter",
            "VhsPauseFilter", "ClonesFilter", "PixelFilter", "VlcFilter", "RippleFilter", "Tape2Filter",
            "SinWave1Filter", "SinWave2Filter", "FilmGrainFilter", "FallFilter", "Fall2Filter", "InterferenceFilter",
            "Wave2Filter", "WaveFilter", "MirrorFilter", "ColorizeShader", "CompressionShader", "HotlineFilter",
            "DataFilter", "LensFilter", "GlitchFilter", "ChromaticBlurFilter", "SpectrumFilter", "MoireFilter",
            "Bit16Filter", "WaveOutlineFilter", "ParallaxFilter", "MeltFilter"};

    @Before
    public void loadNames() {
        EffectFactory.loadEffectNames();
    }

    @Test
    public void eachVideoEffectIndexBuildsItsEffect() {
        List<String> names = EffectFactory.effectNames;
        assertEquals(VideoEffect.values().length, names.size());
        assertEquals(16, names.indexOf("CHROMA"));
        assertEquals(22, names.indexOf("REDBEAM"));
        for (int i = 0; i < CLASSES.length; i++) {
            assertEquals(names.get(i), CLASSES[i], EffectFactory.createEffect(i).getClass().getSimpleName());
        }
        assertNull(EffectFactory.createEffect(names.size()));
        assertNull(EffectFactory.createEffect(-1));
    }

    @Test
    public void touchAndSliderReachTheFilterAtTheIndex() throws Exception {
        EffectFactory.applyEffect(4, 30f, 40f);
        assertEquals(30f, staticFloat(app.shader.TouchRgbSplitFilter.class, "pendingTouchX"), 0f);
        assertEquals(40f, staticFloat(app.shader.TouchRgbSplitFilter.class, "pendingTouchY"), 0f);
        // slider effects take x alone
        EffectFactory.applyEffect(16, 0.7f, 99f);
        assertEquals(0.7f, staticFloat(app.shader.WaveAberrationFilter.class, "sliderValue"), 0f);
        EffectFactory.applyEffect(41, 0.2f, 99f);
        assertEquals(0.2f, staticFloat(app.shader.FilmGrainFilter.class, "grainStrength"), 0f);
        EffectFactory.applyEffect(22, 1.2f, 99f);
        assertEquals(1.2f, staticFloat(app.shader.BeamFilter.class, "sliderValue"), 0f);
    }

    @Test
    public void aSourceFrameComesOutOfThePipelineAtItsSize() {
        Bitmap source = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        source.setPixels(new int[12], 0, 6, 0, 0, 6, 2);
        EffectParams.width = 6;
        EffectParams.height = 4;
        FilterRender effect = EffectFactory.createEffect(EffectFactory.effectNames.indexOf("PIXEL"));
        SurfaceFitView view = new SurfaceFitView(RuntimeEnvironment.getApplication(), null);
        RenderPipeline pipeline = EZFilter.input(source).addFilter(effect).into(view);
        Bitmap[] frames = new Bitmap[2];
        pipeline.output(frame -> frames[0] = frame, 6, 4, true);
        pipeline.output(frame -> frames[1] = frame, 3, 2, false);

        assertNotNull(frames[0]);
        assertTrue(frames[0].sameAs(source));
        assertEquals(3, frames[1].getWidth());
        assertEquals(2, frames[1].getHeight());
        // not upright: as GL reads it, the bottom (blue) row first
        assertEquals(Color.BLUE, frames[1].getPixel(2, 0));
        assertEquals(0, frames[1].getPixel(2, 1));
    }

    private static float staticFloat(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(null);
    }
}

package app.effect2;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShaderFactoryTest {
    // each shaderfx class that is a shader.* effect under another name, with that effect
    private static final String[] EFFECTS = {"FilterRender", "CrtShader CrtFilter", "MagnitudeShader MagnitudeFilter",
            "ShapainShader ShapainFilter", "SpectrumShader SpectrumFilter", "ScanLineVignetteFilter",
            "RedBeamShader BeamFilter", "GlitchBlurShader", "GlitchShader BasicGlitchFilter",
            "Glitch2Shader Glitch2Filter", "FilmGrainFilter", "PlazaShader PlazaFilter", "SinWaveShader SinWaveFilter",
            "LinesShader LinesFilter", "VaporGlitchShader VaporGlitchFilter", "VhsPauseShader VhsPauseFilter",
            "HotlineShader HotlineFilter", "WavesShader WaveFilter", "RippleShader RippleFilter",
            "InterferenceShader InterferenceFilter", "ClonesShader ClonesFilter", "ColorizeShader", "Fall2Shader Fall2Filter",
            "CompressionShader", "SlicerShader", "OldMobileShader", "DataShader DataFilter"};

    @Test
    public void eachShaderEffectIndexBuildsItsEffect() {
        List<String> names = ShaderFactory.loadEffectNames();
        assertEquals(ShaderEffect.values().length, names.size());
        for (int i = 0; i < EFFECTS.length; i++) {
            Class<?> type = ShaderFactory.createEffect(RuntimeEnvironment.getApplication(), i).getClass();
            String[] expected = EFFECTS[i].split(" ");
            assertEquals(names.get(i), expected[0], type.getSimpleName());
            assertEquals(names.get(i), expected[expected.length - 1], expected.length == 1
                    ? type.getSimpleName() : type.getSuperclass().getSimpleName());
        }
        assertNull(ShaderFactory.createEffect(RuntimeEnvironment.getApplication(), names.size()));
    }
}

package shader;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.effect2.EffectFactory;
import app.effect2.EffectParams;
import app.effect2.ShaderFactory;
import shaderfx.GlitchBlurShader;

import static org.junit.Assert.assertArrayEquals;

/** The input each effect's shader gets on a frame, from the touch and slider values the screens send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShaderFilterTest {

    @Before
    public void frameOf200x100() {
        EffectFactory.loadEffectNames();
        EffectParams.width = 200;
        EffectParams.height = 100;
    }

    @Test
    public void touchIsAFractionOfTheFrameClampedToIt() {
        ShaderFilter pixel = (ShaderFilter) EffectFactory.createEffect(35);
        EffectFactory.applyEffect(35, 50f, 25f);
        assertArrayEquals(new float[]{.25f, .25f}, frame(pixel), 0f);
        EffectFactory.applyEffect(35, 450f, -3f);
        assertArrayEquals(new float[]{1f, 0f}, frame(pixel), 0f);
    }

    @Test
    public void sliderIsAFractionOfItsRangeOnTheLongerSide() {
        // CHROMA2's slider comes as progress / 100, so its range is a hundredth of the longer side
        ShaderFilter chroma2 = (ShaderFilter) EffectFactory.createEffect(29);
        EffectFactory.applyEffect(29, 1f, 99f);
        assertArrayEquals(new float[]{.5f, .5f}, frame(chroma2), 0f);
        EffectFactory.applyEffect(29, 2.5f, 0f);
        assertArrayEquals(new float[]{1f, 1f}, frame(chroma2), 0f);
        // GLITCHBLUR's comes as raw progress, and its constructor gives the amount it starts at
        ShaderFilter glitchBlur = new GlitchBlurShader(.25f);
        assertArrayEquals(new float[]{.25f, .25f}, frame(glitchBlur), 0f);
        ShaderFactory.applyEffect(7, 150f, 0f);
        assertArrayEquals(new float[]{.75f, .75f}, frame(glitchBlur), 0f);
    }

    @Test
    public void bothFactoriesDriveTheSameEffect() {
        ShaderFilter crt = (ShaderFilter) ShaderFactory.createEffect(RuntimeEnvironment.getApplication(), 1);
        EffectFactory.applyEffect(1, 100f, 20f);
        assertArrayEquals(new float[]{.5f, .2f}, frame(crt), 0f);
        ShaderFactory.applyEffect(1, 20f, 100f);
        assertArrayEquals(new float[]{.1f, 1f}, frame(EffectFactory.createEffect(1)), 0f);
    }

    private static float[] frame(Object filter) {
        ShaderFilter shader = (ShaderFilter) filter;
        shader.onDrawFrame();
        return shader.value.clone();
    }
}

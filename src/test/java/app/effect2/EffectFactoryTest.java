package app.effect2;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectFactoryTest {

    @Before
    public void loadNames() {
        EffectFactory.loadEffectNames();
    }

    /** The editors' touch and slider reach an effect only where applyEffect's case matches createEffect's. */
    @Test
    public void touchAndSliderReachTheFilterBuiltAtTheIndex() throws Exception {
        assertEquals(30f, sent(4, 30f, 40f, "pendingTouchX"), 0f);
        assertEquals(40f, sent(4, 30f, 40f, "pendingTouchY"), 0f);
        // slider effects take x alone
        assertEquals(0.7f, sent(16, 0.7f, 99f, "sliderValue"), 0f);
        assertEquals(0.2f, sent(41, 0.2f, 99f, "grainStrength"), 0f);
        assertEquals(1.2f, sent(22, 1.2f, 99f, "sliderValue"), 0f);
    }

    /** Applies x and y at the index and reads the static input field of the class createEffect builds there. */
    private static float sent(int index, float x, float y, String field) throws Exception {
        Field input = EffectFactory.createEffect(index).getClass().getDeclaredField(field);
        EffectFactory.applyEffect(index, x, y);
        input.setAccessible(true);
        return input.getFloat(null);
    }
}

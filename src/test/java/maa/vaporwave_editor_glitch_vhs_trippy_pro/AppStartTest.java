package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BaseApplication;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationRegistersItselfOnCreate() {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
    }
}

/*
 * Starts the settings screen and checks, in one pass, the version text, the three link taps and
 * the language change. Each tap's intent is read off the shadow's queue of started activities in
 * order, so every tap must stay paired with its read. The language part then drains that queue
 * until it reaches the relaunch intent.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's links, version text and language choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void linksVersionAndLanguageChoice() throws Exception {
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).get();
        ShadowActivity shadow = shadowOf(settings);
        // Only the suffix is checked, so the label in front of " v1.0" is not fixed by this test.
        assertTrue(((TextView) settings.findViewById(R.id.version)).getText().toString().endsWith(" v1.0"));

        settings.findViewById(R.id.contact).performClick();
        // The contact tap must name a fixed app package on its intent rather than leave the choice
        // of app to the system.
        assertEquals("com.instagram.android", shadow.getNextStartedActivity().getPackage());
        settings.findViewById(R.id.pp).performClick();
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        settings.findViewById(R.id.orenji).performClick();
        Intent store = shadow.getNextStartedActivity();
        // The store page of the maker's other app: another package than this one.
        assertEquals("market", store.getData().getScheme());
        assertNotNull(store.getData().getQueryParameter("id"));
        assertNotEquals(settings.getPackageName(), store.getData().getQueryParameter("id"));
        // Masking with the same value passes only when every bit of the mask is set on the intent.
        // Other flags may be set as well.
        assertEquals(0x48080000, store.getFlags() & 0x48080000);

        // English is preselected (default locale), so the list holds Spanish, Russian.
        MaterialSpinner languages = settings.findViewById(R.id.languages);
        // Position 0 is the first entry of the spinner's list, which is Spanish because the
        // preselected English is left out of the list.
        languages.getListView().performItemClick(null, 0, 0);
        // Settling lets the queued locale work run before the configuration is read.
        Screens.settle();
        assertEquals(new Locale("es", "ES"), settings.getResources().getConfiguration().getLocales().get(0));
        // setLocale relaunches the launcher screen in a fresh task
        int clear = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        Intent relaunch = shadow.getNextStartedActivity();
        // Intents started during the change that lack either flag are skipped. For example, flags
        // with only CLEAR_TOP set fail the (flags & clear) == clear test, and the loop stops at
        // the first intent that carries both flags.
        while ((relaunch.getFlags() & clear) != clear) {
            relaunch = shadow.getNextStartedActivity();
        }
        assertEquals("maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.SplashScreen", relaunch.getComponent().getClassName());
    }
}

/*
 * Checks, under Robolectric, that each text style preset built by TextStylePresets.createPresets
 * names a file found directly in the app's fonts asset folder.
 */
package textstyles;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextStylePresetsTest {

    /** Styled text stickers load "fonts/" + the preset's font, so every preset must name a bundled font. */
    @Test
    public void everyPresetNamesAFontUnderFonts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<TextStyleProperties> presets = TextStylePresets.createPresets(context);
        // AssetManager.list gives bare entry names, so a preset font written with a sub-path fails
        // the contains check.
        List<String> fonts = Arrays.asList(context.getAssets().list("fonts"));
        // Without this check, an empty preset list would pass the loop with nothing tested.
        assertFalse(presets.isEmpty());
        for (TextStyleProperties preset : presets) {
            // The font name is the assertion message, so a failure names the missing font.
            assertTrue(preset.getTextFont(), fonts.contains(preset.getTextFont()));
        }
    }
}

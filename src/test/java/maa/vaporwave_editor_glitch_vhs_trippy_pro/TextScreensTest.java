/*
 * Drives the text screens through their views and reads back either the result intent or the
 * stored styles. TextGenerator returns text, colour, font and a type number: 0 for plain repeated
 * text and 2 for zalgo text. TextMakerActivity appends the style made on its preview to the user
 * style list kept by PreferenceStore. Colour picks go through helpers in BubbleScreensTest.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.text.TextGenerator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.text.TextMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TextGenerator and TextMakerActivity, started and read back as the editors do. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextScreensTest {

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), screen)).get();
    }

    /**
     * One event at (0, 0), with down time and event time both set to now, is enough for views that
     * react only to the action.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void normalTextIsRepeatedColouredAndReturnedAsType0() throws Exception {
        Activity activity = open(TextGenerator.class);
        ((EditText) activity.findViewById(R.id.editext)).setText("ab");
        SeekBar repeat = activity.findViewById(R.id.seekbarRepeater);
        // The touch down comes first, as in a user's drag, before the progress is set.
        touch(repeat, MotionEvent.ACTION_DOWN);
        repeat.setProgress(3);
        // Each copy of the text ends with a newline, so 3 repeats of "ab" give "ab\nab\nab\n".
        assertEquals("ab\nab\nab\n", ((TextView) activity.findViewById(R.id.ViewTextView)).getText().toString());
        int colour = BubbleScreensTest.clickThenPick(activity, R.id.color);

        activity.findViewById(R.id.OKNormal).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ab\nab\nab\n", result.getStringExtra("text"));
        assertEquals(colour, result.getIntExtra("color", 0));
        assertEquals("Windows Regular.ttf", result.getStringExtra("font"));
        assertEquals(0, result.getIntExtra("type", -1));
    }

    @Test
    public void theRepeatBarMovedWithoutADragRepeatsTheTypedText() throws Exception {
        Activity activity = open(TextGenerator.class);
        ((EditText) activity.findViewById(R.id.editext)).setText("ab");
        ((SeekBar) activity.findViewById(R.id.seekbarRepeater)).setProgress(2);
        // Setting the progress with no touch still updates the preview: a value of 2 gives two
        // lines.
        assertEquals("ab\nab\n", ((TextView) activity.findViewById(R.id.ViewTextView)).getText().toString());
    }

    @Test
    public void zalgoTextGetsMarksOnlyWhereTheyAreChecked() throws Exception {
        Activity activity = open(TextGenerator.class);
        // Switches to zalgo mode, which has its own input field, check boxes and slider.
        activity.findViewById(R.id.zalgo).performClick();
        ((EditText) activity.findViewById(R.id.input_edittext)).setText("ab");
        // After these two taps, the result carries marks only above the letters, as the checks
        // below require.
        activity.findViewById(R.id.mid_check).performClick();
        activity.findViewById(R.id.up_check).performClick();
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(1);

        activity.findViewById(R.id.button).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        String text = result.getStringExtra("text");
        assertEquals(2, result.getIntExtra("type", -1));
        assertEquals("DejaVuSerif.ttf", result.getStringExtra("font"));
        // 3 marks above each letter, none through or below
        assertEquals(8, text.length());
        for (int i : new int[]{1, 2, 3, 5, 6, 7}) {
            // Each mark must be a combining character in the range U+0300 to U+0315.
            assertTrue(text.charAt(i) >= 0x0300 && text.charAt(i) <= 0x0315);
        }
    }

    @Test
    public void aStyleMadeOnThePreviewIsAppendedToTheStoredStyles() throws Exception {
        Activity activity = open(TextMakerActivity.class);
        // A touch down on the colour field opens the picker, and the first swatch is taken.
        touch(activity.findViewById(R.id.textColor), MotionEvent.ACTION_DOWN);
        int colour = BubbleScreensTest.pickFirstColour(activity);
        touch(activity.findViewById(R.id.borderColor), MotionEvent.ACTION_DOWN);
        // Picking the first swatch again gives the border the same colour as the text, which the
        // stroke colour check relies on.
        BubbleScreensTest.pickFirstColour(activity);
        ((SeekBar) activity.findViewById(R.id.borderWidth)).setProgress(5);
        assertEquals(colour, ((TextView) activity.findViewById(R.id.textStickerView)).getCurrentTextColor());

        activity.findViewById(R.id.save).performClick();
        // The screen finishes only after its save work completes, so the test waits rather than
        // checking at once.
        TestKit.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<TextStyleProperties> styles = new PreferenceStore(activity).getTextStyles("ListTextStylesByUser");
        // New styles are appended, so the last entry is the one just saved.
        TextStyleProperties saved = styles.get(styles.size() - 1);
        assertEquals(colour, saved.getTextColor());
        assertEquals(colour, saved.getTextStrokeColor());
        assertEquals(5f, saved.getTextStrokeWidth(), 0f);
        // No font was chosen, so the screen's default font is stored.
        assertEquals("HelveticaNeueBoldItalic.ttf", saved.getTextFont());
    }
}

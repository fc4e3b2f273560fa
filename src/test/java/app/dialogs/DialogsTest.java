/*
 * Robolectric tests that drive four dialogs through their real views. Each test shows a dialog and
 * runs the main looper so ShadowDialog can return it. It then clicks or taps the dialog's
 * controls. Finally it checks the collected callback values, the latest toast, and whether the
 * dialog is still showing. Tests run in native graphics mode.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.TestKit;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.colorpicker.LineColorPicker;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ColorPalettes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Each test gets a fresh, fully set-up activity, which is passed as both constructor
        // arguments of each dialog.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static Dialog shown() {
        // Runs pending main-thread work first, so the dialog that was just shown is the one
        // getLatestDialog returns.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // A down and an up with the same timestamp at (x, 5) make a tap. x chooses the spot along
        // the palette.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void colorPickerRefusesUntilAColourIsTappedThenReportsIt() {
        ColorPickerDialog picker = new ColorPickerDialog(activity, activity);
        List<Integer> colors = new ArrayList<>();
        picker.setCallback(colors::add);
        picker.show();
        Dialog dialog = shown();
        // Pressing OK before any colour is chosen must toast select_color, report nothing and
        // leave the dialog open.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(activity.getString(R.string.select_color), TestKit.latestToast());
        assertTrue(colors.isEmpty());
        assertTrue(picker.isShowing());

        LineColorPicker palette = dialog.findViewById(R.id.picker);
        // The palette gets a 200x40 size by hand, and the tap at x 1 must pick palette colour 0.
        palette.layout(0, 0, 200, 40);
        tap(palette, 1);
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(ColorPalettes.getPaletteColors(activity)[0], (int) colors.get(0));
        assertFalse(picker.isShowing());
    }

    @Test
    public void dateDialogWithoutAMonthShowsAToastInsteadOfCrashing() {
        DateDialog date = new DateDialog(activity, activity);
        List<String> dates = new ArrayList<>();
        date.setCallback((text, status, style) -> dates.add(text));
        date.show(DateDialog.DateStyle.VHS);
        // Only day and year are filled and the month is left empty. OK must then show some toast,
        // leave the callback unused and keep the dialog open.
        Dialog dialog = shown();
        ((EditText) dialog.findViewById(R.id.day)).setText("12");
        ((EditText) dialog.findViewById(R.id.year)).setText("1994");
        dialog.findViewById(R.id.ok).performClick();
        assertNotNull(TestKit.latestToast());
        assertTrue(dates.isEmpty());
        assertTrue(date.isShowing());
    }

    @Test
    public void exitDialogTellsTheListenerOnlyOnYes() {
        ExitDialog exit = new ExitDialog(activity, activity);
        List<Boolean> answers = new ArrayList<>();
        exit.setListener(answers::add);
        exit.show();
        // No closes the dialog without calling the listener. The same instance is then shown
        // again, and Yes must report exactly one true and close it.
        shown().findViewById(R.id.no).performClick();
        assertTrue(answers.isEmpty());
        assertFalse(exit.isShowing());
        exit.show();
        shown().findViewById(R.id.yes).performClick();
        assertEquals(List.of(true), answers);
        assertFalse(exit.isShowing());
    }

    @Test
    public void strokeTextNeedsTextBeforeAPresetIsDrawn() {
        StrokeTextDialog stroke = new StrokeTextDialog(activity, activity);
        List<Object> results = new ArrayList<>();
        stroke.setCallback(results::add);
        stroke.show();
        Dialog dialog = shown();
        RecyclerView presets = dialog.findViewById(R.id.strokeStyle);
        // The preset list is measured and laid out 2000 wide by hand so that a holder exists at
        // adapter position 3.
        presets.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        presets.layout(0, 0, 2000, 100);
        // Clicking a preset while the text field is empty must toast add_txt.
        presets.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(activity.getString(R.string.add_txt), TestKit.latestToast());

        ((EditText) dialog.findViewById(R.id.edittext)).setText("Vapor");
        // With text set, a preset click followed by OK must deliver exactly one non-null result
        // and close the dialog.
        presets.findViewHolderForAdapterPosition(3).itemView.performClick();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(1, results.size());
        assertNotNull(results.get(0));
        assertFalse(stroke.isShowing());
    }
}

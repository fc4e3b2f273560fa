/*
 * Opens a tutorial the way the editors do, through ActivityHelper.startTutorial on a plain host
 * activity, and then runs the started intent. It checks that the title, description and clip reach
 * their views, and that the "effects" kind shows the swipe hint and hides the zoom hint. It also
 * checks that "got it" closes the screen.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ActivityHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tutorial as the editors open it: title, clip, gesture hint, "got it" closes. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void showsTitleClipAndHintAndGotItCloses() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // The clip is an android.resource URI into this package. The screen must pass it to its
        // VideoView unchanged.
        String clip = "android.resource://" + editor.getPackageName() + "/2131689515";
        // The arguments are the title, the clip, the description and then the gesture kind that
        // picks the hint.
        ActivityHelper.startTutorial(editor, "EFFECTS", clip, "Move your finger", "effects");
        Intent started = shadowOf(editor).getNextStartedActivity();

        Activity tutorial = Screens.start(started).get();
        assertEquals("EFFECTS", ((TextView) tutorial.findViewById(R.id.tutorialTextView)).getText().toString());
        assertEquals("Move your finger", ((TextView) tutorial.findViewById(R.id.description)).getText().toString());
        assertEquals(clip, shadowOf((VideoView) tutorial.findViewById(R.id.videoView)).getVideoURIString());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.swipeGesture).getVisibility());
        // Only the hint that matches the kind is shown; the other is GONE, so it takes no space.
        assertEquals(View.GONE, tutorial.findViewById(R.id.zoomGesture).getVisibility());

        tutorial.findViewById(R.id.gotIt).performClick();
        // "Got it" finishes the tutorial without starting anything.
        assertTrue(tutorial.isFinishing());
    }
}

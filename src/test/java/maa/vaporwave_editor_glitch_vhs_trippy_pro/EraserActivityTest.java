/*
 * Runs EraserActivity on a 200 by 100 picture, red on the left and blue on the right, once as a
 * sticker and once not. Sticker mode must return a PNG with erased and magic-removed areas
 * transparent and record it in the MYSTICKER list. Otherwise next hands the result to
 * CustomCreator as retrowave.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import eraser.EraserView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.EraserActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image.CustomCreator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;

import static maa.vaporwave_editor_glitch_vhs_trippy_pro.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The eraser, started by the editors for a sticker (4004) or by MainActivity (retrowave). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A down and an up at the same point, both stamped with the current time.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A picture red on its left half and blue on its right, opened in the eraser. */
    private Activity open(boolean isSticker) throws Exception {
        // Columns 0 to 99 are red and 100 to 199 blue, so left-half points hit red and right-half
        // points hit blue.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        File file = tmp.newFile("sticker.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        // IMG_SIZE 1500 and the isSticker flag go in as extras; the flag decides what next does.
        intent.putExtra("IMG_SIZE", 1500);
        intent.putExtra("isSticker", isSticker);
        Activity activity = Screens.start(intent).get();
        RelativeLayout main = activity.findViewById(R.id.main_rel);
        // The EraserView is added to main_rel after start, so the test waits for that child.
        waitFor(() -> main.getChildCount() > 0);
        return activity;
    }

    @Test
    public void erasedAndMagicRemovedPixelsComeBackAsTheStickersTransparency() throws Exception {
        Activity activity = open(true);
        EraserView view = (EraserView) ((RelativeLayout) activity.findViewById(R.id.main_rel)).getChildAt(0);
        // settle() lets the view lay out so w and h are not zero.
        Screens.settle();
        float w = view.getWidth(), h = view.getHeight();
        View undo = activity.findViewById(R.id.undoButton);

        // With brush size 1, a tap at a quarter of the width lands in the red half. Undo must
        // bring that pixel back to red; redo reapplies the erase.
        activity.findViewById(R.id.brush_size_1_button).performClick();
        tap(view, w / 4, h / 2);
        activity.findViewById(R.id.undoButton).performClick();
        assertEquals(Color.RED, view.getResultBitmap().getPixel((int) (w / 4), (int) (h / 2)));
        activity.findViewById(R.id.redoButton).performClick();
        // Undo shown at full alpha is read here as there being a step to undo again.
        assertEquals(1.0f, undo.getAlpha(), 0f);

        // Magic mode with a tap at three quarters of the width targets the blue half; colorButton
        // and nextButton follow before the save.
        activity.findViewById(R.id.magicButton).performClick();
        tap(view, w * 3 / 4, h / 2);
        activity.findViewById(R.id.colorButton).performClick();
        activity.findViewById(R.id.nextButton).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("removedImage");
        // The returned "removedImage" path must also be stored in the MYSTICKER list.
        assertTrue(new PreferenceStore(activity).getStringList("MYSTICKER").contains(path));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Checks use fractions of the saved size, since it may differ from the view's. The brushed
        // point is transparent, the red top-left is kept, and the blue top-right is transparent.
        assertEquals(0, Color.alpha(saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2)));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 8, saved.getHeight() / 8));
        assertEquals(0, Color.alpha(saved.getPixel(saved.getWidth() * 7 / 8, saved.getHeight() / 8)));
    }

    @Test
    public void outsideStickerModeNextOpensTheRetrowaveEditor() throws Exception {
        // Without sticker mode, next starts an activity instead of returning a result.
        Activity activity = open(false);
        activity.findViewById(R.id.nextButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // It must be CustomCreator with type "retrowave" and a non-empty file under "path".
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomCreator.class.getName(), next.getComponent().getClassName());
        assertEquals("retrowave", next.getStringExtra("type"));
        assertTrue(new File(next.getStringExtra("path")).length() > 0);
    }
}

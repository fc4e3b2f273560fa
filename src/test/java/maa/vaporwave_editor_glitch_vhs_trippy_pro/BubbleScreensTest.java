/*
 * Runs four sticker-bubble screens through their full flow. Each is opened by Screens.start,
 * coloured through the palette dialog, given text and saved with done. The result intent's
 * "BUBBLE" path is then decoded. pickFirstColour and clickThenPick are package-visible because
 * FrameScreensTest reuses them on its own colour dialog.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.FacebookBubble;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.PinkActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.PixelBubble;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.iOSBubbleActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ColorPalettes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Type a bubble, colour it, flip it; done returns the BUBBLE PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleScreensTest {

    /**
     * The "type" extra is added only when given; iOSBubbleActivity gets one, the other screens get
     * none.
     */
    private static Activity open(Class<? extends Activity> screen, String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (type != null) {
            intent.putExtra("type", type);
        }
        return Screens.start(intent).get();
    }

    /** In the open colour dialog, touches the first base colour and confirms; returns that colour. */
    static int pickFirstColour(Activity activity) {
        // Works on the latest dialog, so it must be called right after the click that opens the
        // colour dialog. settle() lets the picker lay out, so that a touch at (1, 1) lands on the
        // first base colour. The returned value is read from the palette, not from the dialog, so
        // it is correct only if that touch picked index 0.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = dialog.findViewById(R.id.picker);
        Screens.settle();
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        dialog.findViewById(R.id.ok).performClick();
        return ColorPalettes.getPaletteColors(activity)[0];
    }

    /**
     * Opens the colour dialog from the given swatch and picks as pickFirstColour does.
     */
    static int clickThenPick(Activity activity, int swatchId) {
        activity.findViewById(swatchId).performClick();
        return pickFirstColour(activity);
    }

    /** Types the text, taps done and waits for the saved bubble. */
    private static Bitmap finish(Activity activity, int inputId) throws Exception {
        ((EditText) activity.findViewById(inputId)).setText("Hi there");
        // Polls up to 100 times at 20 ms (about 2 s), idling the main looper each time so posted
        // save work can run. If the screen never finishes, the loop just ends and the result-code
        // check fails.
        activity.findViewById(R.id.image_ic).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("BUBBLE");
        // Directory and file share the name BUBBLE.png, so the path ends with it twice.
        assertTrue(path.endsWith("BUBBLE.png/BUBBLE.png"));
        Bitmap png = BitmapFactory.decodeFile(new File(path).getPath());
        assertNotNull(png);
        return png;
    }

    /**
     * Looks for an exact ARGB match anywhere, stopping at the first hit. Blended edge pixels of a
     * slightly different value do not count.
     */
    private static boolean contains(Bitmap bitmap, int colour) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pixelBubbleRefusesEmptyTextThenSavesTheColouredFlippedBubble() throws Exception {
        Activity activity = open(PixelBubble.class, null);
        // Done with empty text must not save; it shows the empty_txt toast instead.
        activity.findViewById(R.id.image_ic).performClick();
        assertEquals(activity.getString(R.string.empty_txt), TestKit.latestToast());

        int colour = clickThenPick(activity, R.id.colortext);
        EditText input = activity.findViewById(R.id.editText);
        // The text takes the picked colour, except when white is picked: then it becomes opaque
        // black 0xFF000000.
        assertEquals(colour == activity.getColor(R.color.md_white_1000) ? 0xFF000000 : colour, input.getCurrentTextColor());
        activity.findViewById(R.id.flip).performClick();

        Bitmap png = finish(activity, R.id.editText);
        assertTrue(png.getWidth() > 0 && png.getHeight() > 0);
    }

    @Test
    public void pinkBubbleIsTintedWithThePickedColour() throws Exception {
        Activity activity = open(PinkActivity.class, null);
        int colour = clickThenPick(activity, R.id.colortext);
        // OR with 0xFF000000 forces full alpha, so the search is for the opaque form of the picked
        // colour.
        assertTrue(contains(finish(activity, R.id.exitText), colour | 0xFF000000));
    }

    @Test
    public void facebookBubbleIsTintedWithThePickedColour() throws Exception {
        Activity activity = open(FacebookBubble.class, null);
        int colour = clickThenPick(activity, R.id.colortext);
        assertTrue(contains(finish(activity, R.id.exitText), colour | 0xFF000000));
    }

    @Test
    public void iosBubbleFlipsItsTriangleAndSaves() throws Exception {
        // "IOS_ORANGE" is passed as the type; flipping shows the top triangle and hides the bottom
        // one.
        Activity activity = open(iOSBubbleActivity.class, "IOS_ORANGE");
        View top = activity.findViewById(R.id.TopTriangle), bottom = activity.findViewById(R.id.bottomTriangle);
        activity.findViewById(R.id.flip).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        clickThenPick(activity, R.id.colortext);
        finish(activity, R.id.exitText);
    }
}

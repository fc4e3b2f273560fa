/*
 * Robolectric tests of EraserView on a 100x100 picture, red on the left half and blue on the
 * right. One test checks that unerase paints back an erased red pixel. The other checks that
 * restoreBackground in magic-restore mode brings back what a magic remove cleared. Touches go
 * through dispatchTouchEvent, and results are read from getResultBitmap.
 */
package eraser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserViewTest {
    private EraserView view;

    /** A 100x100 picture, red on the left half and blue on the right, shown at its own size. */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        // The view is laid out at 100x100, the same size as the picture, and the tests treat touch
        // points as pixel positions.
        view = new EraserView(activity, picture, 100, 100, 100, 100);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private int pixel(int x, int y) {
        return view.getResultBitmap().getPixel(x, y);
    }

    /** EraserActivityTest erases, undoes, redoes and magic-removes; unerase and restore are here. */
    @Test
    public void uneraseBringsBackAnErasedPixel() {
        view.setMode(EraserView.MODE_ERASE);
        // The erase offset is set before the stroke. The stroke from x 20 to 30 at y 50 must leave
        // pixel (25, 50) fully transparent.
        view.setEraseOffset(20);
        touch(MotionEvent.ACTION_DOWN, 20, 50);
        touch(MotionEvent.ACTION_MOVE, 30, 50);
        touch(MotionEvent.ACTION_UP, 30, 50);
        assertEquals(0, Color.alpha(pixel(25, 50)));

        view.setMode(EraserView.MODE_UNERASE);
        // A single tap on the erased spot in unerase mode must restore exactly Color.RED.
        touch(MotionEvent.ACTION_DOWN, 25, 50);
        touch(MotionEvent.ACTION_UP, 25, 50);
        assertEquals(Color.RED, pixel(25, 50));
    }

    @Test
    public void restoreBringsBackWhatMagicRemoveCleared() {
        view.setMode(EraserView.MODE_MAGIC_REMOVE);
        // With threshold 10, touching red at (10, 10) must also clear red at (10, 90), far from
        // the touch, so the removal is not limited to the spot under the finger.
        view.setMagicThreshold(10);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(0, Color.alpha(pixel(10, 90)));

        view.setMode(EraserView.MODE_MAGIC_RESTORE);
        // restoreBackground must bring back the cleared red, and blue at (90, 90) must still be
        // blue.
        view.restoreBackground();
        assertEquals(Color.RED, pixel(10, 90));
        assertEquals(Color.BLUE, pixel(90, 90));
    }
}

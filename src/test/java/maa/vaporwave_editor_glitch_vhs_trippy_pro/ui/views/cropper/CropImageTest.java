package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The crop window moved and resized by touch (the main menu's and the editors' crops, with a fixed
 * ratio or free); the screens' own tests only tap done on the starting window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A 200x100 picture whose pixel (x, y) has red x and green y. */
    private Uri picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, Color.rgb(x, y, 0));
            }
        }
        File source = tmp.newFile("source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(source);
    }

    /** Starts the crop screen with the builder as a caller starts it. */
    private CropImageActivity open(CropImage.ActivityBuilder builder) {
        Activity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        builder.start(caller, 203);
        return Robolectric.buildActivity(CropImageActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Drags one finger from one picture point to another. */
    private static void drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
        float[] points = {fromX, fromY, (fromX + toX) / 2, (fromY + toY) / 2, toX, toY};
        view.getImageMatrix().mapPoints(points);
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            int at = Math.min(i, 2) * 2;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], points[at] + view.getPaddingLeft(), points[at + 1] + view.getPaddingTop(), 0));
        }
    }

    /** Two fingers on the picture's row y at xs[0] and xs[1], moved to xs[2] and xs[3], then to xs[4] and xs[5]. */
    private static void pinch(CropImageView view, float y, float... xs) {
        float[] points = new float[12];
        for (int i = 0; i < 6; i++) {
            points[2 * i] = xs[i];
            points[2 * i + 1] = y;
        }
        view.getImageMatrix().mapPoints(points);
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        fingers[1].id = 1;
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP};
        int[] stages = {0, 0, 1, 2, 2, 2};
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            for (int f = 0; f < 2; f++) {
                at[f].x = points[4 * stages[i] + 2 * f] + view.getPaddingLeft();
                at[f].y = points[1] + view.getPaddingTop();
            }
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], i == 0 || i == 5 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** Taps done and reads the written image. */
    private static Bitmap done(CropImageActivity cropper) {
        cropper.findViewById(R.id.crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        return BitmapFactory.decodeFile(CropImage.getActivityResult(shadowOf(cropper).getResultIntent()).getUri().getPath());
    }

    /** Asserts the cropped pixel shows the picture's (x, y), within the loss of a JPEG. */
    private static void assertShows(Bitmap cropped, int cx, int cy, int x, int y) {
        int pixel = cropped.getPixel(cx, cy);
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - x) <= 6 && Math.abs(Color.green(pixel) - y) <= 6);
    }

    @Test
    public void aFixedRatioWindowMovesStopsAtThePictureAndResizesByACornerKeepingItsRatio() throws Exception {
        // As MainActivity starts it for an edited photo: 1:1 (centred 50..150), written as JPEG.
        CropImageActivity cropper = open(CropImage.activity(picture()).setFixAspectRatio(true).setAllowRotation(false)
                .setMultiTouchEnabled(true).setActivityTitle("photo.png").setAllowFlipping(false));
        CropImageView view = cropper.findViewById(R.id.cropImageView);
        drag(view, 100, 50, 70, 80);
        drag(view, 120, 100, 80, 70);
        Bitmap cropped = done(cropper);
        assertEquals(60, cropped.getWidth());
        assertEquals(60, cropped.getHeight());
        assertShows(cropped, 0, 0, 20, 0);
        assertShows(cropped, 59, 59, 79, 59);
    }

    @Test
    public void aFreeWindowResizesByEachEdgeAndMovesBackInsideThePicture() throws Exception {
        // As CustomCreator starts it for a sticker or shape: the whole picture, written as PNG.
        CropImageActivity cropper = open(CropImage.activity(picture()).setMultiTouchEnabled(true).setAllowRotation(false)
                .setAllowFlipping(false).setOutputCompressFormat(Bitmap.CompressFormat.PNG));
        CropImageView view = cropper.findViewById(R.id.cropImageView);
        drag(view, 0, 50, 30, 50);
        drag(view, 100, 0, 100, 20);
        drag(view, 100, 60, 90, 70);
        Bitmap cropped = done(cropper);
        assertEquals(170, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
        assertEquals(Color.rgb(20, 20, 0), cropped.getPixel(0, 0));
        assertEquals(Color.rgb(189, 99, 0), cropped.getPixel(169, 79));
    }

    @Test
    public void aPinchResizesTheWindowAboutItsCentreWhenMultiTouchIsEnabled() throws Exception {
        CropImageActivity cropper = open(CropImage.activity(picture()).setMultiTouchEnabled(true).setOutputCompressFormat(Bitmap.CompressFormat.PNG));
        // Fingers 160 picture pixels apart close to 120: the whole 200x100 window shrinks to 3/4.
        pinch(cropper.findViewById(R.id.cropImageView), 50, 5, 195, 20, 180, 40, 160);
        Bitmap cropped = done(cropper);
        assertEquals(150, cropped.getWidth());
        assertEquals(75, cropped.getHeight());
        assertEquals(Color.rgb(25, 13, 0), cropped.getPixel(0, 0));
    }
}

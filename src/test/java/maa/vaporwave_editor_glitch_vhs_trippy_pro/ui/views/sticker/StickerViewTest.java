package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewBitmapCapture;
import stickers.DeleteIconEvent;
import stickers.DrawableSticker;
import stickers.FlipIconEvent;
import stickers.Sticker;
import stickers.StickerIcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private Activity activity;
    private StickerView stickerView;
    private final List<String> events = new ArrayList<>();

    /** A 200x200 view over a blue child, with an 80x80 sticker, red on its left half, in the middle. */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        stickerView = new StickerView(activity, null);
        ImageView child = new ImageView(activity);
        child.setImageDrawable(new ColorDrawable(Color.BLUE));
        child.setScaleType(ImageView.ScaleType.FIT_XY);
        stickerView.addView(child);
        stickerView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        stickerView.layout(0, 0, 200, 200);
        stickerView.setNeedToScale(false);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                events.add("deleted");
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                events.add("dragged");
            }
        });
        Bitmap art = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.GREEN);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 80; y++) art.setPixel(x, y, Color.RED);
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(activity.getResources(), art)));
        StickerIcon delete = new StickerIcon(new ColorDrawable(Color.WHITE), 0);
        delete.setIconEvent(new DeleteIconEvent());
        StickerIcon flip = new StickerIcon(new ColorDrawable(Color.WHITE), 1);
        flip.setIconEvent(new FlipIconEvent());
        List<StickerIcon> icons = new ArrayList<>();
        Collections.addAll(icons, delete, flip);
        stickerView.setIcons(icons);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        stickerView.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void captureDrawsTheChildrenUnderTheStickersAndNoHandles() {
        Bitmap shot = new ViewBitmapCapture().captureStickerView(stickerView);

        assertEquals(Color.RED, shot.getPixel(70, 100));
        assertEquals(Color.GREEN, shot.getPixel(130, 100));
        assertEquals(Color.BLUE, shot.getPixel(10, 10));
        // where the delete handle sat at the sticker's left-top corner (60, 60)
        assertEquals(Color.BLUE, shot.getPixel(55, 55));
    }

    @Test
    public void aStickerIsDraggedFlippedAndDeletedByItsHandles() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 110);
        touch(MotionEvent.ACTION_UP, 130, 110);
        float[] center = stickerView.getCurrentSticker().getMappedCenter();
        assertEquals(130f, center[0], 0.01f);
        assertEquals(110f, center[1], 0.01f);

        // right-top corner of the moved sticker: (170, 70)
        touch(MotionEvent.ACTION_DOWN, 170, 70);
        touch(MotionEvent.ACTION_UP, 170, 70);
        assertTrue(stickerView.getCurrentSticker().isFlippedHorizontally());
        Bitmap shot = new ViewBitmapCapture().captureStickerView(stickerView);
        assertEquals(Color.GREEN, shot.getPixel(110, 110));
        assertEquals(Color.RED, shot.getPixel(150, 110));

        stickerView.setCurrentSticker(stickerView.getStickers().get(0));
        touch(MotionEvent.ACTION_DOWN, 90, 70);
        touch(MotionEvent.ACTION_UP, 90, 70);
        assertEquals(0, stickerView.getStickerCount());
        assertEquals(List.of("dragged", "deleted"), events);
    }
}

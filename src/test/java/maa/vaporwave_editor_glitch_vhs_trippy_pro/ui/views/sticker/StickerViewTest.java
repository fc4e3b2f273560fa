/*
 * Lays out a 200x200 StickerView over a full-size blue child, adds an 80x80 sticker that is red on
 * its left half and green on its right, and gives the view one delete icon. The test then captures
 * the view through ViewBitmapCapture and reads single pixels to show that the child is drawn
 * beneath the sticker and that the icon's handle leaves no mark in the capture.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewBitmapCapture;
import stickers.DeleteIconEvent;
import stickers.DrawableSticker;
import stickers.StickerIcon;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private Activity activity;
    private StickerView stickerView;

    /** A 200x200 view over a blue child, with an 80x80 sticker, red on its left half, in the middle. */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        stickerView = new StickerView(activity, null);
        ImageView child = new ImageView(activity);
        child.setImageDrawable(new ColorDrawable(Color.BLUE));
        child.setScaleType(ImageView.ScaleType.FIT_XY);
        stickerView.addView(child);
        // Measure and layout come before the sticker is added because the pixel checks expect it
        // centred in the 200x200 size: (200 - 80) / 2 puts it at 60..140 on both axes.
        stickerView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        stickerView.layout(0, 0, 200, 200);
        // The pixel checks expect the sticker drawn at its own 80x80 size, so the view is told not
        // to scale it.
        stickerView.setNeedToScale(false);
        Bitmap art = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.GREEN);
        // Art columns 0..39 turn red, so view columns 60..99 show red and 100..139 keep the green
        // fill.
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 80; y++) {
                art.setPixel(x, y, Color.RED);
            }
        }
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(activity.getResources(), art)));
        // White, so any trace of the handle in the capture would differ from the blue child under
        // it.
        StickerIcon delete = new StickerIcon(new ColorDrawable(Color.WHITE), 0);
        delete.setIconEvent(new DeleteIconEvent());
        List<StickerIcon> icons = new ArrayList<>();
        icons.add(delete);
        stickerView.setIcons(icons);
    }

    @Test
    public void captureDrawsTheChildrenUnderTheStickersAndNoHandles() {
        Bitmap shot = new ViewBitmapCapture().captureStickerView(stickerView);

        // View column 70 is sticker column 10 (red half) and 130 is sticker column 70 (green
        // half); (10, 10) lies outside the sticker, where only the blue child shows.
        assertEquals(Color.RED, shot.getPixel(70, 100));
        assertEquals(Color.GREEN, shot.getPixel(130, 100));
        assertEquals(Color.BLUE, shot.getPixel(10, 10));
        // where the delete handle sat at the sticker's left-top corner (60, 60)
        assertEquals(Color.BLUE, shot.getPixel(55, 55));
    }
}

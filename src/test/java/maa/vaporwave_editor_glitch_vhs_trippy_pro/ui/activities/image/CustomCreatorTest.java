package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.madgag.gif.fmsware.AnimatedGifEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.images.ColorPalette;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Toasts;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.EraserActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.frame.FrameMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareImageActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.FacebookBubble;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.PinkActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.PixelBubble;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.stickers.iOSBubbleActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.text.TextGenerator;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.text.TextMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper.CropImageActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;
import stickers.Sticker;
import stickers.StickerIcon;

import static maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image.BaseActivityTest.photo;
import static maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image.BaseActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21-J31: the vaporwave and retrowave editor (CustomCreator). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCreatorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CustomCreator creator;

    /** The phone has OpenGL ES 2, which GPUImage asks for (nothing renders here, PLAN section 7). */
    @Before
    public void setUp() {
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
    }

    private CustomCreator open(String type, String path) throws Exception {
        Intent intent = new Intent(app, CustomCreator.class).putExtra("type", type).putExtra("path", path);
        creator = Robolectric.buildActivity(CustomCreator.class, intent).setup().get();
        waitFor(() -> creator.findViewById(R.id.contentLoading).getVisibility() != View.VISIBLE);
        return creator;
    }

    private <T extends View> T view(int id) {
        return creator.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StickerView stickers() {
        return view(R.id.stickerView);
    }

    private void waitForStickers(int count) throws InterruptedException {
        waitFor(() -> stickers().getStickerCount() == count);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static File gif(File dir) throws Exception {
        File file = new File(dir, "moving.gif");
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(file.getPath());
        encoder.setDelay(100);
        for (int rgb : new int[]{0xFF0000, 0x00FF00}) {
            BufferedImage frame = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) frame.setRGB(x, y, rgb);
            encoder.addFrame(frame);
        }
        encoder.finish();
        return file;
    }

    /** The next activity started for a result; asserts its screen and request code. */
    private ShadowActivity.IntentForResult started(Class<?> screen, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(creator).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        shadowOf(creator).getNextStartedActivity();
        return next;
    }

    /** Answers the media picker (34962) with a file, as the gallery does. */
    private void pick(File file) {
        ShadowActivity.IntentForResult gallery = shadowOf(creator).getNextStartedActivityForResult();
        assertEquals(34962, gallery.requestCode);
        shadowOf(creator).getNextStartedActivity();
        shadowOf(creator).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the cropper the editor started and hands its result back. */
    private void crop(ShadowActivity.IntentForResult request) {
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        cropper.findViewById(R.id.crop_done).performClick();
        shadowOf(creator).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(ShadowActivity.IntentForResult request, Intent data) {
        shadowOf(creator).receiveResult(request.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 600);
        return list;
    }

    private static void tapColour(Dialog dialog, float x) {
        View palette = dialog.findViewById(R.id.picker);
        palette.layout(0, 0, 200, 40);
        long now = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void j21_theAspectButtonCyclesTheCanvasRatioUntilAStickerIsAdded() throws Exception {
        open("vaporwave", "null");
        Button ratio = view(R.id.aspectRatio);
        assertEquals("9:16", ratio.getText().toString());
        View canvas = view(R.id.fixedAspect);
        for (String next : new String[]{"4:3", "1:1", "16:9", "2:3", "9:16", "4:3"}) {
            ratio.performClick();
            assertEquals(next, ratio.getText().toString());
        }
        canvas.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, canvas.getMeasuredHeight());

        // A sticker (here as the sticker sheet hands it on) fixes the ratio.
        Bitmap red = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        creator.onBitmapSelected(red, null);
        waitForStickers(1);
        assertEquals(View.GONE, ratio.getVisibility());
    }

    @Test
    public void j22_backgroundsComeFromTheSheetTheGalleryOrAColour() throws Exception {
        open("vaporwave", "null");
        ImageView background = view(R.id.fullimg);
        click(R.id.bg);
        DialogFragment sheet = (DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("VPCreator");
        assertNotNull(sheet);
        Bitmap fromSheet = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        creator.onBitmapPicked(fromSheet);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fromSheet, shown(background));
        assertFalse(sheet.isAdded());

        // The sheet's gallery icon: the picked file becomes the background.
        click(R.id.bg);
        sheet = (DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("VPCreator");
        sheet.getView().findViewById(R.id.chooser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
        pick(photo(app.getCacheDir(), Color.YELLOW));
        assertEquals(Color.YELLOW, shown(background).getPixel(5, 5));

        // A picked GIF plays as the background, and effects are offered only for stills.
        click(R.id.bg);
        ((DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("VPCreator")).getView().findViewById(R.id.chooser).performClick();
        pick(gif(app.getCacheDir()));
        assertEquals(View.VISIBLE, view(R.id.gImg).getVisibility());
        assertEquals(View.GONE, background.getVisibility());
        assertEquals(View.GONE, view(R.id.effect).getVisibility());

        click(R.id.color);
        Dialog colours = latestDialog();
        tapColour(colours, 1);
        colours.findViewById(R.id.ok).performClick();
        int first = maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ColorPalettes.getPaletteColors(creator)[0];
        assertEquals(first, shown(background).getPixel(10, 10));
        assertEquals(View.VISIBLE, background.getVisibility());
        assertEquals(View.GONE, view(R.id.gImg).getVisibility());
    }

    @Test
    public void j31_backClosesTheOpenPanelThenTheExitDialogGoesToTheMainMenu() throws Exception {
        open("vaporwave", "null");
        click(R.id.addBubble);
        assertEquals(View.VISIBLE, view(R.id.BubbleConfig).getVisibility());
        click(R.id.closeAll);
        assertEquals(View.GONE, view(R.id.BubbleConfig).getVisibility());
        assertFalse(creator.isFinishing());
        click(R.id.closeAll);
        latestDialog().findViewById(R.id.yes).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(creator).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creator.isFinishing());
    }
}

/*
 * Runs the photo editor flow end to end. BaseActivity, given a photo path, starts EZEffectActivity
 * for a result, and the effect screen renders the chosen effect to a file. BaseActivity then saves
 * it and opens ShareImageActivity, or finishes with nothing shared when the result is cancelled or
 * cannot be read. Helpers start both screens and lay out effect rows so they can be tapped, and
 * filter state is read from static fields of the shader classes by reflection. Results pass
 * between the activities by hand through the shadow.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.shader.ColorSplitFilter;
import app.shader.TouchRgbSplitFilter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.essential.TutorialActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.TestKit;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.GifFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareImageActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.EffectConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor (BaseActivity) with its effect screen (EZEffectActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseActivityTest {
    /**
     * The context each test writes its photo into the cache directory of.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * TestKit.waitFor simply stops after its time limit, but this helper also fails the test when
     * the condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        TestKit.waitFor(done);
        assertTrue(done.getAsBoolean());
    }

    static File photo(File dir, String name) throws Exception {
        // Writes a picture named name.png in dir through the GifFiles helper and returns the file.
        return GifFiles.picture(new File(dir, name + ".png"), 100, 100);
    }

    private static float staticFloat(Class<?> owner, String name) throws Exception {
        // getDeclaredField finds private fields of that class only, and the null receiver reads a
        // static value.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(null);
    }

    /** Starts BaseActivity with a photo and opens the effect screen it asks for, loaded. */
    private ShadowActivity.IntentForResult startEditor(ActivityController<BaseActivity> base, File photo) {
        // The request for a result is the EZEffectActivity start made during setup.
        ShadowActivity.IntentForResult toEffects = shadowOf(base.get()).getNextStartedActivityForResult();
        // Drains one plain started intent, so that later getNextStartedActivity calls on the
        // editor see only what follows.
        shadowOf(base.get()).getNextStartedActivity();
        assertEquals(EZEffectActivity.class.getName(), toEffects.intent.getComponent().getClassName());
        assertEquals(photo.getPath(), toEffects.intent.getStringExtra("path"));
        // IMG_SIZE must equal the size EffectConfig derives from the same path.
        assertEquals(EffectConfig.getBitmapTargetSize(photo.getPath()), toEffects.intent.getIntExtra("IMG_SIZE", 0));
        return toEffects;
    }

    private EZEffectActivity effects(Intent intent) throws InterruptedException {
        EZEffectActivity effects = Robolectric.buildActivity(EZEffectActivity.class, intent).setup().get();
        // The config panel turns visible once the photo has loaded, so the tests' taps never reach
        // an unloaded screen.
        waitFor(() -> effects.findViewById(R.id.ezConfig).getVisibility() == View.VISIBLE);
        return effects;
    }

    private static View row(EZEffectActivity effects, int position) {
        RecyclerView list = effects.findViewById(R.id.ezRecyclerView);
        list.scrollToPosition(position);
        // An exact 400 x 100 measure and layout make the list bind the row at that position.
        // Without the layout pass, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void anEffectChosenAndAdjustedIsSavedAndShared() throws Exception {
        File photo = photo(app.getCacheDir(), "photo");
        ActivityController<BaseActivity> base = Robolectric.buildActivity(BaseActivity.class,
                new Intent(app, BaseActivity.class).putExtra("path", photo.getPath())).setup();
        ShadowActivity.IntentForResult toEffects = startEditor(base, photo);
        EZEffectActivity effects = effects(toEffects.intent);
        RecyclerView list = effects.findViewById(R.id.ezRecyclerView);
        // The effect list has 61 entries.
        assertEquals(61, list.getAdapter().getItemCount());

        // CAGE takes touches only; BLACKRGB also has the slider.
        row(effects, 2).performClick();
        // Choosing a touch-only effect first opens its tutorial, with a clip from this package's
        // resources.
        Intent tutorial = shadowOf(effects).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(tutorial.getStringExtra("path").endsWith("/2131689515"));
        SeekBar slider = effects.findViewById(R.id.seekBarAdjuster);
        assertEquals(View.INVISIBLE, slider.getVisibility());
        long now = SystemClock.uptimeMillis();
        effects.findViewById(R.id.render_view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        // A touch at x = 300 on the render view is stored in ColorSplitFilter's static touchX as
        // 450.
        assertEquals(450f, staticFloat(ColorSplitFilter.class, "touchX"), 0.01f);
        row(effects, 4).performClick();
        // This effect opens no tutorial, so nothing is started.
        assertNull(shadowOf(effects).getNextStartedActivity());
        assertEquals(View.VISIBLE, slider.getVisibility());
        slider.setProgress(80);
        // For this effect the slider value is passed on unchanged: progress 80 gives pendingTouchX
        // 80.
        assertEquals(80f, staticFloat(TouchRgbSplitFilter.class, "pendingTouchX"), 0.01f);

        effects.findViewById(R.id.ezDone).performClick();
        // The screen finishes only after its result is ready, so the test waits for it.
        waitFor(effects::isFinishing);
        ShadowActivity done = shadowOf(effects);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        String filtered = done.getResultIntent().getStringExtra("ezFilter");
        // The photo is loaded centre-cropped to the IMG_SIZE square and rendered at that size.
        int size = toEffects.intent.getIntExtra("IMG_SIZE", 0);
        // The rendered file must be exactly IMG_SIZE wide.
        assertEquals(size, BitmapFactory.decodeFile(filtered).getWidth());

        // Handing the effect result back makes the editor save a JPEG and open the share screen
        // with its path.
        shadowOf(base.get()).receiveResult(toEffects.intent, Activity.RESULT_OK, done.getResultIntent());
        Intent share = shadowOf(base.get()).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        String saved = share.getStringExtra("path");
        assertTrue(saved.endsWith(".jpg"));
        Bitmap result = BitmapFactory.decodeFile(saved);
        assertEquals(size, result.getHeight());
        // Pixel (0, 0) of the source is compared with the centre of the result. Red and blue must
        // each be within 15 of it; green is not checked.
        int picked = BitmapFactory.decodeFile(photo.getPath()).getPixel(0, 0), kept = result.getPixel(size / 2, size / 2);
        assertEquals(Color.red(picked), Color.red(kept), 15);
        assertEquals(Color.blue(picked), Color.blue(kept), 15);
        // The editor finishes once it has started the share screen.
        assertTrue(base.get().isFinishing());
    }

    @Test
    public void aResultThatCannotBeReadIsNotSharedAsSaved() throws Exception {
        File photo = photo(app.getCacheDir(), "photo");
        ActivityController<BaseActivity> base = Robolectric.buildActivity(BaseActivity.class,
                new Intent(app, BaseActivity.class).putExtra("path", photo.getPath())).setup();
        ShadowActivity.IntentForResult toEffects = startEditor(base, photo);
        File unreadable = new File(app.getCacheDir(), "filtered.jpg");
        // Three bytes are not an image, so decoding the returned file fails.
        java.nio.file.Files.write(unreadable.toPath(), new byte[]{1, 2, 3});
        shadowOf(base.get()).receiveResult(toEffects.intent, Activity.RESULT_OK,
                new Intent().putExtra("ezFilter", unreadable.getPath()));
        // An unreadable result starts no share screen, yet the editor still finishes.
        assertNull(shadowOf(base.get()).getNextStartedActivity());
        assertTrue(base.get().isFinishing());
    }

    @Test
    public void backLeavesWithoutSavingAndCloseGoesToTheMainMenu() throws Exception {
        File photo = photo(app.getCacheDir(), "photo");
        ActivityController<BaseActivity> base = Robolectric.buildActivity(BaseActivity.class,
                new Intent(app, BaseActivity.class).putExtra("path", photo.getPath())).setup();
        ShadowActivity.IntentForResult toEffects = startEditor(base, photo);
        EZEffectActivity effects = effects(toEffects.intent);
        effects.findViewById(R.id.ezBack).performClick();
        assertTrue(effects.isFinishing());
        // Back finishes the effect screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(effects).getResultCode());
        shadowOf(base.get()).receiveResult(toEffects.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result starts nothing, and the editor closes.
        assertNull(shadowOf(base.get()).getNextStartedActivity());
        assertTrue(base.get().isFinishing());

        // A second effect screen is built from the same intent to test the close path.
        EZEffectActivity again = effects(toEffects.intent);
        again.findViewById(R.id.closeAll).performClick();
        // Idling lets the confirmation dialog appear before its yes button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Confirming starts MainActivity and finishes the effect screen.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}

/*
 * Drives the Adjust and FilterGPU screens and reads back the GPUImage filters they build. setUp
 * must run first: it sets the GLES version the screens need and runs BaseActivity with a photo,
 * because open starts each screen with no extras. Each test opens a screen and waits for its root
 * layout to become visible. It then clicks recycler items or moves seek bars, and reads private
 * filter fields by reflection from the group installed on Adj_imageV. savedPath ends a flow by
 * clicking done and checking that the result intent names a decodable PNG as wide as the setUp
 * photo.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities.Adjust;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities.FilterGPU;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image.BaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's Adjust and FilterGPU screens, started by their manifest intents on
 * the photo BaseActivity keeps. GPUImage's off-screen render is the test stand-in ShadowGPUImage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustFilterGPUTest {
    /**
     * The Robolectric application; every intent, the ActivityManager shadow and the cache
     * directory come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone has OpenGL ES 2, which GPUImage asks for; BaseActivity keeps the picked photo. */
    @Before
    public void setUp() throws Exception {
        ConfigurationInfo gles = new ConfigurationInfo();
        // reqGlEsVersion packs the major version in the high 16 bits and the minor in the low 16,
        // so 0x20000 reads as 2.0.
        gles.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        // 100 by 80 pixels; the width 100 is what savedPath later checks on the saved PNG.
        File photo = GifFiles.picture(new File(app.getCacheDir(), "photo.png"), 100, 80);
        // setup() runs create, start and resume, so BaseActivity has read the "path" extra before
        // any screen is opened.
        Robolectric.buildActivity(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("path", photo.getPath())).setup();
    }

    /**
     * Starts a screen with a bare intent. The assertEquals after the wait makes the test fail here
     * if the root never became visible, instead of at a later lookup.
     */
    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        TestKit.waitFor(() -> activity.findViewById(R.id.RelativeLayoutMother).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.RelativeLayoutMother).getVisibility());
        return activity;
    }

    /**
     * Scrolls to the position, then measures and lays out the list at a fixed 3000 by 120, so the
     * RecyclerView binds view holders for visible positions. Without that layout pass,
     * findViewHolderForAdapterPosition finds no holder and the itemView access throws.
     */
    private static View item(Activity activity, int list, int position) {
        RecyclerView items = activity.findViewById(list);
        items.scrollToPosition(position);
        items.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 3000, 120);
        return items.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Assumes the image view's filter is a GPUImageFilterGroup (the cast throws otherwise) and
     * returns its direct members, not a flattened list.
     */
    private static List<GPUImageFilter> filters(Activity activity) {
        return ((GPUImageFilterGroup) ((GPUImageView) activity.findViewById(R.id.Adj_imageV)).getFilter()).getFilters();
    }

    /**
     * Clicks done, waits until the activity finishes, then requires RESULT_OK. The width check of
     * 100 ties the saved file to the photo written in setUp.
     */
    private static String savedPath(Activity activity, String key) throws InterruptedException {
        activity.findViewById(R.id.controloneDone).performClick();
        TestKit.waitFor(activity::isFinishing);
        ShadowActivity done = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        String path = done.getResultIntent().getStringExtra(key);
        assertEquals(100, BitmapFactory.decodeFile(path).getWidth());
        return path;
    }

    @Test
    public void aToolsSliderRebuildsTheFilterAndDoneReturnsThePng() throws Exception {
        Adjust adjust = open(Adjust.class);
        // Seven tools are listed; position 1 must be the Contrast tool.
        assertEquals(7, ((RecyclerView) adjust.findViewById(R.id.adjustRecyclerView)).getAdapter().getItemCount());
        View contrastTool = item(adjust, R.id.adjustRecyclerView, 1);
        assertEquals("Contrast", ((TextView) contrastTool).getText().toString());
        // Selecting Contrast shows only its seek bar; brightness's bar stays gone.
        contrastTool.performClick();
        SeekBar contrast = adjust.findViewById(R.id.seekbar_contrast);
        assertEquals(View.VISIBLE, contrast.getVisibility());
        assertEquals(View.GONE, adjust.findViewById(R.id.seekbar_brightness).getVisibility());
        // Progress 80 is echoed in txtValue and gives a contrast of 1.6 on the group's first
        // filter, which matches progress / 50 (80 / 50 = 1.6).
        contrast.setProgress(80);
        assertEquals("80", ((TextView) adjust.findViewById(R.id.txtValue)).getText().toString());
        Field value = GPUImageContrastFilter.class.getDeclaredField("contrast");
        value.setAccessible(true);
        assertEquals(1.6f, value.getFloat(filters(adjust).get(0)), 0.001f);
        // Key "bitmapAdjust" names a file ending in cache/AdjustableImage.
        assertTrue(savedPath(adjust, "bitmapAdjust").endsWith("/cache/AdjustableImage"));

        // Fresh screens for each exit path: the back button and closeall each finish the activity.
        Adjust back = open(Adjust.class);
        back.findViewById(R.id.controloneBack).performClick();
        assertTrue(back.isFinishing());
        Adjust close = open(Adjust.class);
        close.findViewById(R.id.closeall).performClick();
        assertTrue(close.isFinishing());
    }

    @Test
    public void aContrastSnappedToZeroIsTheContrastTheFilterGets() throws Exception {
        Adjust adjust = open(Adjust.class);
        SeekBar contrast = adjust.findViewById(R.id.seekbar_contrast);
        contrast.setProgress(80);
        // Setting 5 leaves the bar at 0, so small values snap to zero. Under the progress / 50
        // mapping 5 would give 0.1, but the filter gets 0.0, the snapped value.
        contrast.setProgress(5);
        assertEquals(0, contrast.getProgress());
        Field value = GPUImageContrastFilter.class.getDeclaredField("contrast");
        value.setAccessible(true);
        assertEquals(0.0f, value.getFloat(filters(adjust).get(0)), 0.001f);
    }

    @Test
    public void aTilePicksItsPresetTheSliderItsIntensityAndDoneReturnsThePng() throws Exception {
        FilterGPU filter = open(FilterGPU.class);
        // 35 preset tiles; position 5 must be Teal.
        assertEquals(35, ((RecyclerView) filter.findViewById(R.id.Gallary_recycler_view)).getAdapter().getItemCount());
        View teal = item(filter, R.id.Gallary_recycler_view, 5);
        assertEquals("Teal", ((TextView) teal.findViewById(R.id.filter_name)).getText().toString());
        // The preset is applied by clicking the tile's mainImage, not the item view itself.
        teal.findViewById(R.id.mainImage).performClick();
        // FilterFactory's chain ends with the preset: Teal is a grey Multiply and a teal Soft Light layer.
        List<GPUImageFilter> chain = ((GPUImageFilterGroup) filters(filter).get(0)).getFilters();
        // Element 0 of the view's group is an inner chain; its last member is the preset's own
        // group of blend layers.
        List<GPUImageFilter> preset = ((GPUImageFilterGroup) chain.get(chain.size() - 1)).getFilters();
        assertTrue(preset.get(0) instanceof GPUImageMultiplyBlendFilter);
        assertTrue(preset.get(1) instanceof GPUImageSoftLightBlendFilter);
        // At default intensity the Multiply layer's bitmap has alpha 102 of 255 (about 40%),
        // allowing a difference of 1.
        assertEquals(102, Color.alpha(((GPUImageTwoInputFilter) preset.get(0)).getBitmap().getPixel(0, 0)), 1);

        ((SeekBar) filter.findViewById(R.id.seekBarAdjust)).setProgress(40);
        // The chain is fetched again from the view so the check reads the filter installed after
        // the slider moved.
        chain = ((GPUImageFilterGroup) filters(filter).get(0)).getFilters();
        preset = ((GPUImageFilterGroup) chain.get(chain.size() - 1)).getFilters();
        // Slider progress 40 becomes the layer alpha directly (40, plus or minus 1), down from
        // 102.
        assertEquals(40, Color.alpha(((GPUImageTwoInputFilter) preset.get(0)).getBitmap().getPixel(0, 0)), 1);
        // Key "bitmapFilter" names a file ending in cache/FilteredImage.
        assertTrue(savedPath(filter, "bitmapFilter").endsWith("/cache/FilteredImage"));
    }

    /** FilterGPU passes 50 for saturation and brightness: the preset goes over the photo's own colours and light. */
    @Test
    public void theFixedMiddleAdjustmentsLeaveThePhotoAsItIs() throws Exception {
        FilterGPU filter = open(FilterGPU.class);
        // Positions 1 and 2 of the chain hold the saturation and brightness filters.
        List<GPUImageFilter> chain = ((GPUImageFilterGroup) filters(filter).get(0)).getFilters();
        Field saturation = GPUImageSaturationFilter.class.getDeclaredField("saturation");
        saturation.setAccessible(true);
        Field brightness = GPUImageBrightnessFilter.class.getDeclaredField("brightness");
        brightness.setAccessible(true);
        // Saturation 1.0 and brightness 0.0 are GPUImage's neutral settings: colours unchanged, no
        // shift in light.
        assertEquals(1f, saturation.getFloat(chain.get(1)), 0.001f);
        assertEquals(0f, brightness.getFloat(chain.get(2)), 0.001f);
    }
}

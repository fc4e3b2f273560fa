/*
 * Robolectric tests that drive the CustomCreator editor through its real views. Each test opens it
 * with "type" and "path" extras, clicks buttons, hands back results for the screens it starts, and
 * then checks visibility, stickers, backgrounds and the saved files. The helpers work on the
 * `creator` field that open() sets, and every test calls open() before any other helper.
 * started(), pick(), crop() and answer() take queued start requests from the activity's shadow in
 * the order it made them, so a test must consume each request before it handles the next. Most
 * helpers idle the main looper, so posted work such as dialogs, fragment transactions and result
 * handling has run before the assertions.
 */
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.effect2.EffectParams;
import com.madgag.gif.fmsware.GifDecoder;
import app.images.ColorPalette;
import app.images.ImageUrls;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.GifFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.TestKit;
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vaporwave and retrowave editor (CustomCreator). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCreatorTest {
    /**
     * The Robolectric application context. It serves as the system-service source in setUp, as the
     * Intent context in open(), and its cache directory holds every file the tests write.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until open() assigns it. view(), stickers(), the result helpers and the share checks
     * all read this one activity.
     */
    private CustomCreator creator;

    /** The phone has OpenGL ES 2, which GPUImage asks for (nothing renders here, PLAN section 7). */
    @Before
    public void setUp() {
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x20000;
        // The shadowed ActivityManager reports this configuration to any code that queries it, so
        // it has to be in place before open() builds the activity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The tests pass the
     * literal text "null" as the path when they have no photo to load.
     */
    private CustomCreator open(String type, String path) throws Exception {
        Intent intent = new Intent(app, CustomCreator.class).putExtra("type", type).putExtra("path", path);
        creator = Robolectric.buildActivity(CustomCreator.class, intent).setup().get();
        // Returns only after the loading indicator has left VISIBLE, so a test never clicks while
        // the editor is still preparing its canvas.
        waitFor(() -> creator.findViewById(R.id.contentLoading).getVisibility() != View.VISIBLE);
        return creator;
    }

    /**
     * The cast to T is unchecked, so a wrong target type surfaces as a ClassCastException at the
     * caller's assignment.
     */
    private <T extends View> T view(int id) {
        return creator.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Idling runs whatever the click posted, so the next assertion sees the resulting state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StickerView stickers() {
        return view(R.id.stickerView);
    }

    private void waitForStickers(int count) throws InterruptedException {
        // Waits for exactly this count. A test that overshoots, for example by adding two stickers
        // when it expects one, keeps waiting instead of passing.
        waitFor(() -> stickers().getStickerCount() == count);
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the view holds a BitmapDrawable. Tests compare these bitmaps by identity
        // (assertSame and !=) to tell a new render from the old one.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static File gif(File dir) throws Exception {
        // Every call writes to the same moving.gif path in the given directory, so one test can
        // reuse the helper for the background and for stickers.
        return GifFiles.write(new File(dir, "moving.gif"), 20, 20, 100, 100);
    }

    /** The next activity started for a result; asserts its screen and request code. */
    private ShadowActivity.IntentForResult started(Class<?> screen, int requestCode) {
        // Robolectric records a start-for-result in the result queue and also in the plain
        // started-activity queue.
        ShadowActivity.IntentForResult next = shadowOf(creator).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        // Drops the matching plain entry, so a later getNextStartedActivity() in the test returns
        // the next screen instead of this one.
        shadowOf(creator).getNextStartedActivity();
        return next;
    }

    /** Answers the media picker (34962) with a file, as the gallery does. */
    private void pick(File file) {
        // Takes the pending request, checks that it is the media picker, and answers RESULT_OK
        // with a file Uri, as a gallery app would. Any other pending request fails the code check.
        ShadowActivity.IntentForResult gallery = shadowOf(creator).getNextStartedActivityForResult();
        assertEquals(34962, gallery.requestCode);
        shadowOf(creator).getNextStartedActivity();
        shadowOf(creator).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the cropper the editor started and hands its result back. */
    private void crop(ShadowActivity.IntentForResult request) {
        // Runs the real cropper on the editor's own request intent. Its done button sets the
        // result code and intent, and those are forwarded unchanged, so the editor handles
        // whatever the cropper actually produced.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        cropper.findViewById(R.id.crop_done).performClick();
        shadowOf(creator).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers a captured request with RESULT_OK and the given data, then idles so the editor's
     * result handling, including any sticker loading it posts, can start.
     */
    private void answer(ShadowActivity.IntentForResult request, Intent data) {
        shadowOf(creator).receiveResult(request.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView only binds view holders for positions that are laid out, so without this
        // 2000 x 600 pass findViewHolderForAdapterPosition returns null. The wide size leaves room
        // for the positions the tests use, up to 5.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 600);
        return list;
    }

    private static void tapColour(Dialog dialog, float x) {
        View palette = dialog.findViewById(R.id.picker);
        // The palette has no size in a dialog that is never laid out, so it gets 200 x 40 here,
        // and the touch x is read against that width.
        palette.layout(0, 0, 200, 40);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x and timestamp act as a tap. The tests tap at x = 1, at
        // the left edge, and expect the first colour of ColorPalettes.getPaletteColors.
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static Dialog latestDialog() {
        // Idles first, because dialogs opened from a click handler may only be shown once posted
        // work runs.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The canvas has the ratio and sits in the middle of the space between the top bar and the bottom panel. */
    private void assertCentredBetweenTheBars(View canvas, String[] ratio) {
        shadowOf(Looper.getMainLooper()).idle();
        // The width-to-height ratio must match the button's label within 0.02. For "9:16" that is
        // 0.5625, and a 608 x 1080 canvas passes.
        assertEquals(Float.parseFloat(ratio[0]) / Float.parseFloat(ratio[1]), (float) canvas.getWidth() / canvas.getHeight(), 0.02f);
        View wrapper = view(R.id.relativeLayoutWrapper);
        int left = 0, top = 0;
        // Sums getLeft and getTop up the parent chain, which gives the canvas's offset inside the
        // wrapper. The walk stops at the wrapper, so the canvas must sit below it.
        for (View v = canvas; v != wrapper; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        int barBottom = view(R.id.LinearLayout01).getBottom();
        // Equal side margins mean the spare width equals twice the left offset, within 1 px. A
        // 1080 px wrapper and a 608 px canvas need left = 236.
        assertEquals(wrapper.getWidth() - canvas.getWidth(), 2 * left, 1);
        // The same rule vertically, but measured only in the band between the top bar's bottom and
        // the bottom panel's top, so the canvas is centred in that band rather than on the screen.
        assertEquals(view(R.id.bottom).getTop() - barBottom - canvas.getHeight(), 2 * (top - barBottom), 1);
    }

    @Test
    public void theAspectButtonCyclesTheCanvasRatioUntilAStickerIsAdded() throws Exception {
        // Starts at 9:16, and five clicks return to it. The loop checks centring for each label
        // before it clicks on to the next one.
        open("vaporwave", "null");
        Button ratio = view(R.id.aspectRatio);
        assertEquals("9:16", ratio.getText().toString());
        View canvas = view(R.id.fixedAspect);
        for (String next : new String[]{"4:3", "1:1", "16:9", "2:3", "9:16", "4:3"}) {
            assertCentredBetweenTheBars(canvas, ratio.getText().toString().split(":"));
            ratio.performClick();
            assertEquals(next, ratio.getText().toString());
        }
        // After the loop the label reads 4:3. With an exact width of 400 and a free height, the
        // canvas measures 400 × 3 / 4 = 300.
        canvas.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, canvas.getMeasuredHeight());

        // A sticker (here as the sticker sheet hands it on) fixes the ratio.
        Bitmap red = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A null second argument is how the sticker sheet hands on a plain bitmap. The sticker's
        // arrival is what hides the ratio button.
        creator.onBitmapSelected(red, null);
        waitForStickers(1);
        assertEquals(View.GONE, ratio.getVisibility());
    }

    @Test
    public void backgroundsComeFromTheSheetTheGalleryOrAColour() throws Exception {
        open("vaporwave", "null");
        ImageView background = view(R.id.fullimg);
        click(R.id.bg);
        // The bottom sheet is found by its fragment tag. Retrowave mode uses a different tag, as a
        // later test shows.
        DialogFragment sheet = (DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("VPCreator");
        assertNotNull(sheet);
        Bitmap fromSheet = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Called directly, as the sheet's own callback would be. The check is by identity, so the
        // bitmap is shown as passed, and the sheet is dismissed.
        creator.onBitmapPicked(fromSheet);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fromSheet, shown(background));
        assertFalse(sheet.isAdded());

        // The sheet's gallery icon: the picked file becomes the background.
        click(R.id.bg);
        sheet = (DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("VPCreator");
        // The chooser dismisses the sheet before the picker result arrives. The picker request
        // that pick() then checks is the one this click started.
        sheet.getView().findViewById(R.id.chooser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
        File picked = photo(app.getCacheDir(), "background");
        pick(picked);
        // A single pixel decoded straight from the file is compared with the shown one, so the
        // background is the picked photo and not a placeholder.
        assertEquals(android.graphics.BitmapFactory.decodeFile(picked.getPath()).getPixel(5, 5), shown(background).getPixel(5, 5));

        // A picked GIF plays as the background, and effects are offered only for stills.
        click(R.id.bg);
        ((DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("VPCreator")).getView().findViewById(R.id.chooser).performClick();
        pick(gif(app.getCacheDir()));
        // A GIF goes into a separate image view, and the still view and the effect button are
        // hidden while it plays.
        assertEquals(View.VISIBLE, view(R.id.gImg).getVisibility());
        assertEquals(View.GONE, background.getVisibility());
        assertEquals(View.GONE, view(R.id.effect).getVisibility());

        // Choosing a colour in the dialog replaces the GIF with a solid still, so the still view
        // returns and the GIF view hides.
        click(R.id.color);
        Dialog colours = latestDialog();
        tapColour(colours, 1);
        colours.findViewById(R.id.ok).performClick();
        int first = maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ColorPalettes.getPaletteColors(creator)[0];
        // The whole background is filled with the tapped palette colour, checked here at pixel 10,
        // 10.
        assertEquals(first, shown(background).getPixel(10, 10));
        assertEquals(View.VISIBLE, background.getVisibility());
        assertEquals(View.GONE, view(R.id.gImg).getVisibility());
    }

    @Test
    public void backClosesTheOpenPanelThenTheExitDialogGoesToTheMainMenu() throws Exception {
        open("vaporwave", "null");
        // Opening the bubble panel hides the main menu. The first closeAll only reverses that.
        click(R.id.addBubble);
        assertEquals(View.VISIBLE, view(R.id.BubbleConfig).getVisibility());
        click(R.id.closeAll);
        assertEquals(View.GONE, view(R.id.BubbleConfig).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertFalse(creator.isFinishing());
        // With no panel open, the same button shows the exit dialog instead of leaving at once.
        click(R.id.closeAll);
        Dialog exit = latestDialog();
        assertEquals(creator.getString(R.string.exit_message), ((android.widget.TextView) exit.findViewById(R.id.text)).getText().toString());
        assertEquals(creator.getString(R.string.no), ((Button) exit.findViewById(R.id.no)).getText().toString());
        assertEquals(creator.getString(R.string.yes), ((Button) exit.findViewById(R.id.yes)).getText().toString());
        exit.findViewById(R.id.yes).performClick();
        // Yes starts MainActivity and finishes the editor, so back never just pops to a previous
        // screen.
        assertEquals(MainActivity.class.getName(), shadowOf(creator).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creator.isFinishing());
    }

    @Test
    public void retroAndGlitchEffectsArePreviewedCommittedByDoneAndDroppedByBack() throws Exception {
        open("vaporwave", "null");
        ImageView background = view(R.id.fullimg);
        // The unfiltered background. Later bitmap instances are compared against it by reference.
        Bitmap plain = shown(background);
        click(R.id.effect);
        assertEquals(View.VISIBLE, view(R.id.effectConfig).getVisibility());
        assertEquals(View.GONE, view(R.id.menu).getVisibility());
        RecyclerView effects = laidOut(view(R.id.effectRecycler));
        // One list row per URL in ImageUrls.urlSetOne.
        assertEquals(ImageUrls.urlSetOne.length, effects.getAdapter().getItemCount());

        effects.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Effects render off the click, so the test waits for a new bitmap instance.
        waitFor(() -> shown(background) != plain);
        Bitmap retro = shown(background);
        int before = plain.getPixel(1, 1), after = retro.getPixel(1, 1);
        assertNotEquals(before, after);
        // The retro look is a warm monochrome: red over green over blue.
        assertTrue(Color.red(after) >= Color.green(after) && Color.green(after) >= Color.blue(after));
        click(R.id.effectDone);
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        // Done keeps the previewed bitmap itself, with no re-render.
        assertSame(retro, shown(background));

        click(R.id.effect);
        laidOut(view(R.id.effectRecycler)).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> shown(background) != retro);
        click(R.id.effectBack);
        // Back restores the bitmap that was committed before this preview, by identity, and closes
        // the panel.
        assertSame(retro, shown(background));
        assertEquals(View.GONE, view(R.id.effectConfig).getVisibility());

        // The glitch runs on the GPU; here its pass hands the picture back unfiltered (ShadowGPUImage).
        click(R.id.effect);
        laidOut(view(R.id.effectRecycler)).findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> shown(background) != retro);
        // The glitch result is a new instance that carries retro's pixels, since the shadowed GPU
        // pass returns its input.
        assertEquals(retro.getPixel(1, 1), shown(background).getPixel(1, 1));
    }

    /**
     * Looks an icon up by its position constant, not by list index, and fails the test if none
     * matches. Position 0 deletes the current sticker, and position 2 toggles the sticker panel.
     */
    private static StickerIcon icon(java.util.List<StickerIcon> icons, int position) {
        for (StickerIcon icon : icons) {
            if (icon.getPosition() == position) {
                return icon;
            }
        }
        throw new AssertionError("no icon " + position);
    }

    private void release(StickerIcon icon) {
        long now = SystemClock.uptimeMillis();
        // Calls onActionUp directly with an ACTION_UP at 0, 0, so no hit testing on the
        // StickerView is involved.
        icon.onActionUp(stickers(), MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stickersFromMyStickersAndTheGalleryAreClonedFlippedCroppedErasedFadedAndDeleted() throws Exception {
        open("vaporwave", "null");
        // A copy taken before any sticker exists, so the lookups don't depend on later changes to
        // the view's list.
        java.util.List<StickerIcon> icons = new ArrayList<>(stickers().getIcons());
        File saved = photo(app.getCacheDir(), "mine");
        // One saved path under MYSTICKER makes that file row 0 in the sheet's My Stickers list.
        new PreferenceStore(creator).putStringList("MYSTICKER", new ArrayList<>(Arrays.asList(saved.getPath())));
        click(R.id.stickerIB);
        DialogFragment sheet = (DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("VPCreator");
        sheet.getView().findViewById(R.id.mystickers).performClick();
        laidOut(sheet.getView().findViewById(R.id.rvEmoji)).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForStickers(1);
        Sticker mine = stickers().getStickers().get(0);
        assertEquals(saved.getPath(), mine.getFilePath());
        // Loaded at the sheet's 500 x 500, opaque: the trim of transparent margins keeps it all.
        assertEquals(500, mine.getWidth());
        assertEquals(500, mine.getHeight());

        click(R.id.stickerIB);
        ((DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("VPCreator")).getView().findViewById(R.id.addSticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(gif(app.getCacheDir()));
        waitForStickers(2);
        // A picked GIF becomes a GifDrawable sticker and the current one, which is what the icon
        // release below acts on.
        assertTrue(stickers().getCurrentSticker().getDrawable() instanceof pl.droidsonroids.gif.GifDrawable);
        // A frame the sticker schedules 50 ms ahead is shown 50 ms later.
        boolean[] nextFrame = {false};
        // Proves that the sticker's drawable callback forwards scheduling to the main looper. A
        // frame scheduled 50 ms ahead runs once the clock has advanced 50 ms.
        stickers().getCurrentSticker().getDrawable().scheduleSelf(() -> nextFrame[0] = true, SystemClock.uptimeMillis() + 50);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        assertTrue(nextFrame[0]);
        // Animated stickers can't be cropped, erased or cloned.
        release(icon(icons, 2));
        // The panel opens for the GIF sticker, but its crop button stays hidden.
        assertEquals(View.VISIBLE, view(R.id.stickerPanel).getVisibility());
        assertEquals(View.GONE, view(R.id.crop).getVisibility());

        stickers().setCurrentSticker(mine);
        // With the panel already open from the GIF sticker, two releases in a row end with the
        // panel showing the still sticker's options, including clone.
        release(icon(icons, 2));
        release(icon(icons, 2));
        assertEquals(View.VISIBLE, view(R.id.cloneSticker).getVisibility());
        click(R.id.cloneSticker);
        // The clone is added as a third sticker and becomes current, so flip and alpha act on the
        // copy, not on the original.
        assertEquals(3, stickers().getStickerCount());
        Sticker copy = stickers().getCurrentSticker();
        assertNotSame(mine, copy);
        click(R.id.flip);
        assertTrue(copy.isFlippedHorizontally());
        ((android.widget.SeekBar) view(R.id.alpha)).setProgress(100);
        assertEquals(100, copy.getAlpha());

        stickers().setCurrentSticker(mine);
        click(R.id.crop);
        // Crop request 6006. The cropped result replaces the original, so the count stays at 3
        // while the original leaves the list.
        crop(started(CropImageActivity.class, 6006));
        waitFor(() -> stickers().getStickerCount() == 3 && !stickers().getStickers().contains(mine));
        Sticker cropped = stickers().getCurrentSticker();
        assertTrue(cropped.getFilePath().contains("cropped"));

        click(R.id.removebg);
        // Eraser request 4004 carries the current sticker's file and an isSticker flag.
        ShadowActivity.IntentForResult eraser = started(EraserActivity.class, 4004);
        assertEquals(cropped.getFilePath(), eraser.intent.getStringExtra("path"));
        assertTrue(eraser.intent.getBooleanExtra("isSticker", false));
        File erased = photo(app.getCacheDir(), "erased");
        answer(eraser, new Intent().putExtra("removedImage", erased.getPath()));
        // The current sticker can be null while it is being swapped, hence the null guard in the
        // wait. Success means the erased file now backs the current sticker.
        waitFor(() -> erased.getPath().equals(stickers().getCurrentSticker() == null ? null : stickers().getCurrentSticker().getFilePath()));
        assertEquals(3, stickers().getStickerCount());

        // Deletes the current sticker, which is the erased one.
        release(icon(icons, 0));
        assertEquals(2, stickers().getStickerCount());
    }

    @Test
    public void aFullyErasedStickerIsAddedWhole() throws Exception {
        open("vaporwave", "null");
        File erased = new File(app.getCacheDir(), "allErased.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(erased)) {
            // A fully transparent 100 x 100 PNG: not one opaque pixel.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new PreferenceStore(creator).putStringList("MYSTICKER", new ArrayList<>(Arrays.asList(erased.getPath())));
        click(R.id.stickerIB);
        DialogFragment sheet = (DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("VPCreator");
        sheet.getView().findViewById(R.id.mystickers).performClick();
        laidOut(sheet.getView().findViewById(R.id.rvEmoji)).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForStickers(1);
        // Nothing is opaque to trim to, so the sticker keeps the sheet's full 500 px width instead
        // of collapsing.
        assertEquals(500, stickers().getStickers().get(0).getWidth());
    }

    @Test
    public void solidStyledOwnStyleStylishAndStrokeTextsBecomeStickers() throws Exception {
        open("vaporwave", "null");
        click(R.id.textSolid);
        assertEquals(View.VISIBLE, view(R.id.textSolidConfig).getVisibility());
        click(R.id.textSolidDone);
        // Done with empty text only shows a toast and adds no sticker.
        assertEquals(creator.getString(R.string.add_txt), TestKit.latestToast());
        assertEquals(0, stickers().getStickerCount());
        EditText solid = view(R.id.edit_solid_query);
        solid.setText("Solid");
        android.graphics.Typeface before = solid.getTypeface();
        click(R.id.fonts);
        // Row 0 of the font dialog's list is applied to the edit field's typeface at once.
        laidOut(latestDialog().findViewById(R.id.listview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotSame(before, solid.getTypeface());
        click(R.id.colors);
        Dialog colours = latestDialog();
        tapColour(colours, 1);
        colours.findViewById(R.id.ok).performClick();
        assertEquals(maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ColorPalettes.getPaletteColors(creator)[0], solid.getCurrentTextColor());
        click(R.id.textSolidDone);
        waitForStickers(1);
        // Solid text becomes a sticker flagged as generated, and the panel closes back to the
        // menu.
        assertTrue(stickers().getStickers().get(0).isGenerated());
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());

        click(R.id.addText);
        ((EditText) view(R.id.edit_query)).setText("Styled");
        // Row 2 of the style list is chosen. That sticker is flagged as a text sticker, unlike the
        // solid one.
        laidOut(view(R.id.textStyleRecyclerView)).findViewHolderForAdapterPosition(2).itemView.performClick();
        click(R.id.textDone);
        waitForStickers(2);
        assertTrue(stickers().getStickers().get(1).isTextSticker());

        // Create style: the style TextMakerActivity stores is used for the typed text.
        click(R.id.addText);
        ((EditText) view(R.id.edit_query)).setText("Mine");
        TextStyleProperties own = new TextStyleProperties();
        own.setTextFont("Windows Regular.ttf");
        // The style list stored under this key stands in for what TextMakerActivity saves. The
        // editor reads it after request 999 returns, even though the returned Intent is empty.
        new PreferenceStore(creator).putTextStyles("ListTextStylesByUser", new ArrayList<>(Arrays.asList(own)));
        click(R.id.createStyle);
        answer(started(TextMakerActivity.class, 999), new Intent());
        waitForStickers(3);

        click(R.id.addStylishText);
        // Request 9090 returns the generated text along with font and colour extras, and the
        // editor turns them into the fourth sticker.
        answer(started(TextGenerator.class, 9090), new Intent().putExtra("text", "\uD835\uDC00b").putExtra("font", "DejaVuSerif.ttf").putExtra("color", Color.MAGENTA));
        waitForStickers(4);

        click(R.id.addStrokeText);
        Dialog stroke = latestDialog();
        ((EditText) stroke.findViewById(R.id.edittext)).setText("Stroke");
        // The stroke-text dialog adds its sticker straight from the typed text, with no extra
        // screen.
        stroke.findViewById(R.id.ok).performClick();
        waitForStickers(5);
    }

    @Test
    public void aPickedCroppedPhotoIsShapedIntoASticker() throws Exception {
        open("vaporwave", "null");
        click(R.id.shapesCropper);
        File shot = new File(app.getCacheDir(), "shape.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
            // RGB_565 JPEG data carries no alpha channel, so the crop result is fully opaque.
            Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(shot);
        // The shapes flow is pick, then crop request 5005, then a shape dialog that opens after
        // the result is handled, hence the wait for a showing dialog.
        crop(started(CropImageActivity.class, 5005));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog shape = ShadowDialog.getLatestDialog();
        // The crop of an opaque photo has no alpha, so the shape starts as a rounded square.
        assertEquals(View.VISIBLE, shape.findViewById(R.id.squareImageView).getVisibility());
        Bitmap shaped = shown(shape.findViewById(R.id.squareImageView));
        shape.findViewById(R.id.ok).performClick();
        waitForStickers(1);
        // The sticker has the size of the shaped preview bitmap.
        assertEquals(shaped.getWidth(), stickers().getStickers().get(0).getWidth());
        assertEquals(shaped.getHeight(), stickers().getStickers().get(0).getHeight());
        assertFalse(shape.isShowing());
    }

    @Test
    public void aPickedPhotoGoesToTheFrameMakerAndItsFrameBecomesASticker() throws Exception {
        open("vaporwave", "null");
        click(R.id.frame);
        File picked = photo(app.getCacheDir(), "picked");
        pick(picked);
        // The picked file's path goes to the frame maker (request 888), and the FrameByUser result
        // path becomes the sticker's file.
        ShadowActivity.IntentForResult maker = started(FrameMakerActivity.class, 888);
        assertEquals(picked.getPath(), maker.intent.getStringExtra("path"));
        File framed = photo(app.getCacheDir(), "framed");
        answer(maker, new Intent().putExtra("FrameByUser", framed.getPath()));
        waitForStickers(1);
        assertEquals(framed.getPath(), stickers().getStickers().get(0).getFilePath());
    }

    @Test
    public void eachBubbleOpensItsScreenAndTheBubbleBecomesASticker() throws Exception {
        open("vaporwave", "null");
        click(R.id.addBubble);
        assertEquals(View.VISIBLE, view(R.id.BubbleConfig).getVisibility());
        click(R.id.pixelBubble);
        // All bubble screens share request code 777. The bubble panel closes as soon as one is
        // chosen.
        started(PixelBubble.class, 777);
        assertEquals(View.GONE, view(R.id.BubbleConfig).getVisibility());
        click(R.id.orangeBubble);
        // The two iOS bubbles open the same activity and differ only by the type extra.
        assertEquals("IOS_ORANGE", started(iOSBubbleActivity.class, 777).intent.getStringExtra("type"));
        click(R.id.blackBubble);
        assertEquals("IOS_BLACK", started(iOSBubbleActivity.class, 777).intent.getStringExtra("type"));
        click(R.id.fbBubble);
        started(FacebookBubble.class, 777);
        click(R.id.pinkBubble);
        File bubble = photo(app.getCacheDir(), "bubble");
        // Only the pink bubble is answered. The BUBBLE extra's path becomes the sticker's file.
        answer(started(PinkActivity.class, 777), new Intent().putExtra("BUBBLE", bubble.getPath()));
        waitForStickers(1);
        assertEquals(bubble.getPath(), stickers().getStickers().get(0).getFilePath());
    }

    @Test
    public void retrowaveModeDuotonesThePhotoAndAddsRetroText() throws Exception {
        File erased = photo(app.getCacheDir(), "erased");
        // Retrowave mode gets a real photo path, which loads into the separate userPhoto view.
        open("retrowave", erased.getPath());
        assertEquals(creator.getString(R.string.retrowave), ((android.widget.TextView) view(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.duotone).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.retroText).getVisibility());
        // Retrowave swaps the frame button for duotone and retro text.
        assertEquals(View.GONE, view(R.id.frame).getVisibility());
        ImageView user = view(R.id.userPhoto);
        assertEquals(View.VISIBLE, user.getVisibility());
        Bitmap first = shown(user);
        click(R.id.bg);
        DialogFragment sheet = (DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("Retrowave");
        // Retrowave uses its own sheet tag, and that sheet shows its retrowave section.
        assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.retrowave).getVisibility());
        sheet.dismiss();

        click(R.id.duotone);
        assertEquals(View.VISIBLE, view(R.id.duoToneConfig).getVisibility());
        RecyclerView palettes = laidOut(view(R.id.duoToneRecycler));
        // One row per ColorPalette constant. Row 5 is applied.
        assertEquals(ColorPalette.values().length, palettes.getAdapter().getItemCount());
        palettes.findViewHolderForAdapterPosition(5).itemView.performClick();
        waitFor(() -> shown(user) != first);
        Bitmap toned = shown(user);
        // Pixel 60, 60 must change, so the duotone really recoloured the photo.
        assertNotEquals(first.getPixel(60, 60), toned.getPixel(60, 60));
        click(R.id.duoToneDone);
        // Done keeps the toned bitmap by identity.
        assertSame(toned, shown(user));
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());

        click(R.id.retroText);
        Dialog retro = latestDialog();
        ((EditText) retro.findViewById(R.id.editText)).setText("Retro");
        // OK in the retro text dialog adds the text as one sticker.
        retro.findViewById(R.id.ok).performClick();
        waitForStickers(1);
    }

    @Test
    public void aStillIsSavedAsPngAndShared() throws Exception {
        open("vaporwave", "null");
        Bitmap red = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A still background with no animated sticker saves straight to the share screen, with no
        // choice dialog.
        creator.onBitmapPicked(red);
        click(R.id.save);
        waitFor(() -> shadowOf(creator).peekNextStartedActivity() != null);
        Intent share = shadowOf(creator).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("path");
        // Stills are written as PNG, and the path reaches ShareImageActivity as the "path" extra.
        assertTrue(path.endsWith(".png"));
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(path);
        StickerView canvas = stickers();
        // The saved image has the canvas width, and its centre shows the red background.
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    /**
     * Set by savedGif() so the caller can run GifFiles.assertFrames on the same file.
     */
    private String savedPath;

    /** Saves through the choice dialog's GIF option and reads the GIF handed to the share screen. */
    private GifDecoder savedGif() throws Exception {
        // The choice dialog opens only when something animated is on the canvas. Its first option
        // writes a GIF.
        click(R.id.save);
        Dialog choice = latestDialog();
        assertEquals(creator.getString(R.string.saving_chooser_option_label), ((android.widget.TextView) choice.findViewById(R.id.title)).getText().toString());
        // The second option's label must fit on one line.
        assertEquals(1, ((android.widget.TextView) choice.findViewById(R.id.secondChooseButton)).getLineCount());
        choice.findViewById(R.id.firstChoose).performClick();
        waitFor(() -> shadowOf(creator).peekNextStartedActivity() != null);
        Intent share = shadowOf(creator).getNextStartedActivity();
        assertEquals(maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareGIFActivity.class.getName(), share.getComponent().getClassName());
        savedPath = share.getStringExtra("path");
        GifDecoder gif = new GifDecoder();
        // Decodes the whole file. Anything other than STATUS_OK fails the save.
        assertEquals(GifDecoder.STATUS_OK, gif.read(new java.io.FileInputStream(savedPath)));
        return gif;
    }

    private static void assertRedder(int before, int after) {
        // Strict on both channels: the later frame has more red and less green than the earlier
        // one.
        assertTrue(Color.red(after) > Color.red(before) && Color.green(after) < Color.green(before));
    }

    @Test
    public void withAGifStickerTheChoiceSavesAGifOrRecordsAVideo() throws Exception {
        open("vaporwave", "null");
        click(R.id.stickerIB);
        ((DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("VPCreator")).getView().findViewById(R.id.addSticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(gif(app.getCacheDir()));
        waitForStickers(1);
        // The sticker's centre in StickerView coordinates. It is reused as a pixel position in the
        // saved frames, which have the StickerView's size, as checked below.
        float[] centre = stickers().getCurrentSticker().getMappedCenter();

        // The sticker's two frames: the second is redder and less green than the first.
        GifDecoder saved = savedGif();
        // The saved GIF's frame size equals the StickerView's size.
        GifFiles.assertFrames(savedPath, stickers().getWidth(), stickers().getHeight(), 100, 100);
        assertRedder(saved.getFrame(0).getRGB((int) centre[0], (int) centre[1]), saved.getFrame(1).getRGB((int) centre[0], (int) centre[1]));

        // A three-frame GIF background sets the frames; a second save gives them again.
        click(R.id.bg);
        ((DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("VPCreator")).getView().findViewById(R.id.chooser).performClick();
        // A three-frame background GIF. From here on it decides the frame count of the save.
        pick(GifFiles.write(new File(app.getCacheDir(), "background.gif"), 20, 20, 100, 100, 100));
        // Saving twice must give the same three frames, so the first save does not consume or
        // disturb the animation state.
        for (int save = 0; save < 2; save++) {
            saved = savedGif();
            assertEquals(3, saved.getFrameCount());
            assertRedder(saved.getFrame(0).getRGB(1, 1), saved.getFrame(1).getRGB(1, 1));
            assertRedder(saved.getFrame(1).getRGB(1, 1), saved.getFrame(2).getRGB(1, 1));
        }

        click(R.id.save);
        // The second option records a video. The render view appears and EffectParams takes the
        // canvas width.
        latestDialog().findViewById(R.id.secondChooseLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.render_view).getVisibility());
        assertEquals(stickers().getWidth(), (int) EffectParams.width);
        // Recording runs 15 s, then the video goes to the share screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16));
        Intent video = shadowOf(creator).getNextStartedActivity();
        assertEquals(maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.share.ShareVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("path").endsWith(".mp4"));

        // A second recording goes to a file of its own, so the first video is kept.
        click(R.id.save);
        latestDialog().findViewById(R.id.secondChooseLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16));
        // A second recording writes to a different path than the first.
        assertNotEquals(video.getStringExtra("path"), shadowOf(creator).getNextStartedActivity().getStringExtra("path"));
    }
}

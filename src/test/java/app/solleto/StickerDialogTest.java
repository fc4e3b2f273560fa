package app.solleto;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.TestKit;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerDialogTest {
    private final List<String> events = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();

    private File png(AppCompatActivity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private StickerDialog open(AppCompatActivity activity) {
        StickerDialog dialog = new StickerDialog();
        dialog.setListener(new StickerDialog.StickerListener() {
            @Override
            public void onAddRequested(boolean addRequested) {
                events.add("add " + addRequested);
            }

            @Override
            public void onBitmapSelected(Bitmap bitmap, String path) {
                events.add("bitmap " + path);
                bitmaps.add(bitmap);
            }

            @Override
            public void onGifSelected(GifDrawable gif) {
                events.add("gif");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "VPCreator");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static RecyclerView grid(StickerDialog dialog) {
        RecyclerView grid = dialog.getView().findViewById(R.id.rvEmoji);
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 1000);
        return grid;
    }

    @Test
    public void myStickersListsTheSavedFilesNewestFirstAndALongPressForgetsOne() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File first = png(activity, "first.png");
        File second = png(activity, "second.png");
        PreferenceStore store = new PreferenceStore(activity);
        store.putStringList("MYSTICKER", new ArrayList<>(Arrays.asList(first.getPath(), "/gone/missing.png", second.getPath())));
        StickerDialog dialog = open(activity);
        grid(dialog);
        View mine = dialog.getView().findViewById(R.id.mystickers);
        assertEquals(View.VISIBLE, mine.getVisibility());

        mine.performClick();
        RecyclerView grid = grid(dialog);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(activity.getString(R.string.sticker_removed), TestKit.latestToast());
        assertEquals(Arrays.asList(first.getPath(), "/gone/missing.png"), store.getStringList("MYSTICKER"));
        assertFalse(dialog.isDialogVisible());
    }

    @Test
    public void aTappedStickerIsLoadedAndHandedOnWithItsPath() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File sticker = png(activity, "sticker.png");
        new PreferenceStore(activity).putStringList("MYSTICKER", new ArrayList<>(Arrays.asList(sticker.getPath())));
        StickerDialog dialog = open(activity);
        grid(dialog);
        dialog.getView().findViewById(R.id.mystickers).performClick();
        grid(dialog).findViewHolderForAdapterPosition(0).itemView.performClick();
        for (int i = 0; i < 100 && bitmaps.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("bitmap " + sticker.getPath()), events);
        assertEquals(Color.RED, bitmaps.get(0).getPixel(0, 0));
    }

    @Test
    public void theAddButtonAsksForAPickFromTheGallery() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StickerDialog dialog = open(activity);
        dialog.getView().findViewById(R.id.addSticker).performClick();
        assertEquals(List.of("add true"), events);
        assertTrue(dialog.isAdded());
    }
}

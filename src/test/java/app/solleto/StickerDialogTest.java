/*
 * Robolectric test of StickerDialog's saved-stickers tab. It stores three paths under MYSTICKER
 * and opens the dialog with a listener that does nothing. It checks that the tab button is visible
 * and that the grid then lists only the two files that exist. It also checks that a long press on
 * the first row removes second.png from the stored list, toasts sticker_removed and hides the
 * dialog.
 */
package app.solleto;

import android.graphics.Bitmap;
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
import java.util.ArrayList;
import java.util.Arrays;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.GifFiles;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.TestKit;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerDialogTest {
    private File png(AppCompatActivity activity, String name) throws Exception {
        return GifFiles.picture(new File(activity.getCacheDir(), name), 40, 30);
    }

    private StickerDialog open(AppCompatActivity activity) {
        StickerDialog dialog = new StickerDialog();
        // All listener methods are empty; only the dialog's own grid, toast and stored list are
        // checked.
        dialog.setListener(new StickerDialog.StickerListener() {
            @Override
            public void onAddRequested(boolean addRequested) {
            }

            @Override
            public void onBitmapSelected(Bitmap bitmap, String path) {
            }

            @Override
            public void onGifSelected(GifDrawable gif) {
            }
        });
        // show commits a fragment transaction, and idling the main looper runs it so getView is
        // ready afterwards.
        dialog.show(activity.getSupportFragmentManager(), "VPCreator");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static RecyclerView grid(StickerDialog dialog) {
        // Measures and lays out the grid at 300x1000 so its holders exist. It is called again
        // after the tab switch so the new adapter's rows are laid out.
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
        // The middle path has no file. The grid must leave it out, while the stored list keeps it.
        store.putStringList("MYSTICKER", new ArrayList<>(Arrays.asList(first.getPath(), "/gone/missing.png", second.getPath())));
        StickerDialog dialog = open(activity);
        grid(dialog);
        View mine = dialog.getView().findViewById(R.id.mystickers);
        assertEquals(View.VISIBLE, mine.getVisibility());

        mine.performClick();
        RecyclerView grid = grid(dialog);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Row 0 is second.png, the newest entry, so the long press removes that path and keeps the
        // other two in their order.
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(activity.getString(R.string.sticker_removed), TestKit.latestToast());
        assertEquals(Arrays.asList(first.getPath(), "/gone/missing.png"), store.getStringList("MYSTICKER"));
        assertFalse(dialog.isDialogVisible());
    }
}

/*
 * Checks the saved-creations screen end to end in one test. With its pictures folder emptied, the
 * screen shows the empty text; two bitmaps saved through MediaStorage then appear newest first.
 * The test switches to the frames list and back through the fragment container, opens the first
 * item's dialog, shares that item and closes the screen. A second screen is started after saving,
 * so its list is built with the files already present.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities.MyCreations;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Adapters.CreationsAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Fragments.MyCreationsFragment;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Fragments.MyFrameFragment;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.ImageItem;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyCreations lists the saved files newest first, switches lists, shares a file and closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationsTest {

    /**
     * Every start goes through Screens.start, so the looper has settled before views are read. The
     * cast gives access to getSupportFragmentManager, used below.
     */
    private static AppCompatActivity start() throws Exception {
        return (AppCompatActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyCreations.class)).get();
    }

    @Test
    public void listsSavedFilesNewestFirstSwitchesToFramesSharesAndCloses() throws Exception {
        // MediaStorage fixes its folder when the class loads: earlier tests' files may be there.
        File[] earlier = new File(MediaStorage.picturesDirectory).listFiles();
        // listFiles returns null when the folder does not exist yet; the loop then runs over an
        // empty array.
        for (File file : earlier == null ? new File[0] : earlier) {
            file.delete();
        }
        AppCompatActivity empty = start();
        TextView emptyText = empty.findViewById(R.id.txt);
        // Started with no files, the screen must show the empty message in its text view.
        assertEquals("No creation found", emptyText.getText().toString());
        assertEquals(View.VISIBLE, emptyText.getVisibility());

        // A bare activity serves as the context that saveBitmap takes.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        String older = MediaStorage.saveBitmap(editor, "photo.png", bitmap, true);
        // The 20 ms pause keeps the two saves' file times apart, so newest-first order is fixed.
        // The saves also differ in name and in the boolean flag.
        Thread.sleep(20);
        String newer = MediaStorage.saveBitmap(editor, "photo.jpg", bitmap, false);

        AppCompatActivity screen = start();
        RecyclerView list = screen.findViewById(R.id.myCreationRecyclerView);
        List<ImageItem> items = ((CreationsAdapter) list.getAdapter()).getItems();
        // Items are compared by URI path against the paths saveBitmap returned, newer first.
        assertEquals(Arrays.asList(newer, older), Arrays.asList(items.get(0).getUri().getPath(), items.get(1).getUri().getPath()));

        // Each tab click replaces the fragment in frameLayoutCreations; settling lets that
        // transaction run before the fragment is checked.
        screen.findViewById(R.id.myframes).performClick();
        Screens.settle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.frameLayoutCreations) instanceof MyFrameFragment);
        screen.findViewById(R.id.mycreations).performClick();
        Screens.settle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.frameLayoutCreations) instanceof MyCreationsFragment);

        // The list is looked up again because the frames fragment replaced the earlier list view.
        list = screen.findViewById(R.id.myCreationRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share).performClick();
        // The started intent goes through TestKit.sharedIntent before its action and stream are
        // read.
        Intent send = TestKit.sharedIntent(shadowOf(screen).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream need only end with the newer file's name, since its URI form may
        // differ from the plain path.
        assertTrue(stream.toString().endsWith(newer.substring(newer.lastIndexOf('/'))));

        // Close must finish the screen.
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }
}

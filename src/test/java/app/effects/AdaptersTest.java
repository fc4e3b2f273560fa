/*
 * Robolectric test for FrameAdapter. show puts any adapter in a laid-out RecyclerView on a fresh
 * activity so its rows exist as holders, and relayout repeats the layout after a change. The test
 * builds a frame list whose first entry is the bare photo. It checks that row 0 shows that very
 * bitmap, unselected. It then checks that clicking row 1 reports its path and index and marks that
 * row selected.
 */
package app.effects;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /** Puts the adapter in a list on a screen and lays it out, so its rows are real holders. */
    static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return relayout(list);
    }

    static RecyclerView relayout(RecyclerView list) {
        // Pending main-thread work runs before measuring. The fixed 480x4000 size gives each row
        // of these short lists a holder, so findViewHolderForAdapterPosition finds them.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void theFirstFrameRowShowsTheBarePhotoAndATapReportsTheEntry() {
        Bitmap photo = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        List<String> picked = new ArrayList<>();
        // The first entry is the marker for the unframed photo, which row 0 must show as the photo
        // bitmap itself. The second path need not exist, since only the string reported to the
        // listener is checked.
        ArrayList<String> frames = new ArrayList<>(Arrays.asList("firstFrame", "/nowhere/frame.png"));
        RecyclerView list = show(new FrameAdapter(photo, RuntimeEnvironment.getApplication(), frames, (item, p) -> picked.add(item + "@" + p)));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertSame(photo, ((BitmapDrawable) ((ImageView) first.findViewById(R.id._imageView)).getDrawable()).getBitmap());
        assertEquals(View.GONE, first.findViewById(R.id.selectedImage).getVisibility());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Layout runs again so the rebound holders show the new selection.
        relayout(list);
        // The listener receives the entry and its position, joined here as "/nowhere/frame.png@1".
        assertEquals(List.of("/nowhere/frame.png@1"), picked);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selectedImage).getVisibility());
    }
}

package app.effects;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.EffectConfig;

import static org.junit.Assert.assertEquals;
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
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void filterRowsShowSpacedNamesAndReportTheTappedPosition() {
        List<String> names = Arrays.asList("NONE", "CRT1", "OLD_TV");
        List<Integer> picked = new ArrayList<>();
        RecyclerView list = show(new FilterAdapter(org.robolectric.RuntimeEnvironment.getApplication(), names, EffectConfig.effectDrawables, (v, p) -> picked.add(p)));
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("OLD TV", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        relayout(list);
        assertEquals(Arrays.asList(2), picked);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.selectedImage).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selectedImage).getVisibility());
    }
}

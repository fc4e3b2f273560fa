/*
 * Exercises FrameMakerActivity and FrameCreatorActivity. Both return the saved image's path under
 * "FrameByUser". The maker puts a stored user frame over a photo and the result is checked by
 * colour. The creator builds a coloured frame with a text sticker, saves it to the "myframes" list
 * and is checked at a corner pixel.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.frame.FrameCreatorActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.frame.FrameMakerActivity;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.sticker.StickerView;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.PreferenceStore;

import static maa.vaporwave_editor_glitch_vhs_trippy_pro.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FrameMakerActivity and FrameCreatorActivity, started as the editors start them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a 120 by 120 PNG of one solid colour into the temporary folder.
     */
    private File png(String name, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aPhotoUnderAUserFrameIsSavedAndReturned() throws Exception {
        File frame = png("frame.png", Color.GREEN);
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // Stores the frame under "myframes" before the screen starts, so My Frames lists exactly
        // this one.
        prefs.putStringList("myframes", new ArrayList<>(List.of(frame.getAbsolutePath())));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameMakerActivity.class);
        intent.putExtra("path", png("photo.png", Color.RED).getAbsolutePath());
        Activity activity = Screens.start(intent).get();
        // Waits until frameConfig is shown before using the frame controls.
        waitFor(() -> activity.findViewById(R.id.frameConfig).isShown());

        activity.findViewById(R.id.myFrames).performClick();
        RecyclerView frames = activity.findViewById(R.id.frameRecycler);
        Screens.settle();
        assertEquals(1, frames.getAdapter().getItemCount());
        // After settle() the single item is bound as child 0; clicking it sets the overlay image
        // and shows save.
        frames.getChildAt(0).performClick();
        ImageView overlay = activity.findViewById(R.id.frameImage);
        waitFor(() -> overlay.getDrawable() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());

        // addFrame starts FrameCreatorActivity for a result with request code 888; the intent is
        // only recorded, not run.
        activity.findViewById(R.id.addFrame).performClick();
        ShadowActivity.IntentForResult creator = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FrameCreatorActivity.class.getName(), creator.intent.getComponent().getClassName());
        assertEquals(888, creator.requestCode);

        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("FrameByUser"));
        assertNotNull(saved);
        // The corner pixel is green, not red, so the green frame covers the red photo there.
        int corner = saved.getPixel(1, 1);
        assertTrue(Color.green(corner) > 200 && Color.red(corner) < 50);
    }

    @Test
    public void aColouredFrameWithTextIsSavedToMyFrames() throws Exception {
        // The creator starts with no extras.
        Activity activity = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FrameCreatorActivity.class)).get();
        activity.findViewById(R.id.frameColor).performClick();
        int colour = BubbleScreensTest.pickFirstColour(activity);
        // The picked colour becomes the framesource drawable's colour.
        assertEquals(colour, ((ColorDrawable) ((ImageView) activity.findViewById(R.id.framesource)).getDrawable()).getColor());
        activity.findViewById(R.id.frameType).performClick();

        // Typing "Hi" and confirming adds exactly one sticker, marked as generated.
        activity.findViewById(R.id.addText).performClick();
        ((EditText) activity.findViewById(R.id.edit_solid_query)).setText("Hi");
        activity.findViewById(R.id.textSolidDone).performClick();
        Screens.settle();
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getStickerCount());
        assertTrue(stickers.getCurrentSticker().isGenerated());

        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("FrameByUser");
        // The saved path must be added to the "myframes" list, so FrameMakerActivity can list it
        // later.
        assertTrue(new PreferenceStore(activity).getStringList("myframes").contains(path));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Pixel (2, 2) must be the picked colour at full alpha, so the frame colour reaches the
        // saved edge.
        assertEquals(colour | 0xFF000000, saved.getPixel(2, 2));
    }
}

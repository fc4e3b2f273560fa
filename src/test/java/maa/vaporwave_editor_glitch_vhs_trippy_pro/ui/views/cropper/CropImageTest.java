package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Starts the crop of a 300x150 picture the way the editors do and returns the written image. */
    private Bitmap crop(boolean fixRatio) throws Exception {
        File source = tmp.newFile("source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CropImage.ActivityBuilder builder = CropImage.activity(Uri.fromFile(source))
                .setMultiTouchEnabled(false)
                .setAllowRotation(false)
                .setAllowFlipping(false)
                .setOutputCompressFormat(Bitmap.CompressFormat.PNG);
        if (fixRatio) builder.setFixAspectRatio(true).setAspectRatio(4, 5);
        builder.start(caller, 9009);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(9009, started.requestCode);

        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        cropper.findViewById(R.id.crop_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent data = shadowOf(cropper).getResultIntent();
        CropImageView.CropResult result = CropImage.getActivityResult(data);
        return BitmapFactory.decodeFile(new File(result.getUri().getPath()).getPath());
    }

    @Test
    public void aFixedRatioCropsTheLargestCentredPartOfThatRatio() throws Exception {
        Bitmap cropped = crop(true);
        assertEquals(120, cropped.getWidth());
        assertEquals(150, cropped.getHeight());
    }

    @Test
    public void withoutAFixedRatioTheWholePictureIsKept() throws Exception {
        Bitmap cropped = crop(false);
        assertEquals(300, cropped.getWidth());
        assertEquals(150, cropped.getHeight());
    }
}

package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.activities.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ImageUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.EffectConfig;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaStorage;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.MediaUtils;

/**
 * The photo editor that MainActivity opens with the cropped photo ("path"). It hands the photo to
 * EZEffectActivity, then saves the image that comes back ("ezFilter") and opens it in the share
 * screen. Leaving the effect screen without a result ends this screen too.
 */
public class BaseActivity extends AppCompatActivity {
    private static final int EFFECT_REQUEST = 1;
    /** The photo being edited, as the adjust and filter screens read it. */
    public static Bitmap currentBitmap;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String path = getIntent().getStringExtra("path");
            currentBitmap = ImageUtils.getBitmap(path);
            Intent intent = new Intent(this, EZEffectActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("IMG_SIZE", EffectConfig.getBitmapTargetSize(path));
            startActivityForResult(intent, EFFECT_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EFFECT_REQUEST && resultCode == RESULT_OK && data != null) {
            String filtered = data.getStringExtra("ezFilter");
            Bitmap bitmap = ImageUtils.getBitmap(filtered);
            // The name only picks the saved file's extension, so the image keeps its JPEG form.
            String saved = MediaStorage.saveBitmap(this, filtered, bitmap, false);
            if (saved != null) {
                MediaUtils.onFileSaved(saved, this);
            }
        }
        finish();
    }
}

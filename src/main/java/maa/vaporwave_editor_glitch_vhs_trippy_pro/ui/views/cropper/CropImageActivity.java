/*
 * Reads the crop options from the intent extras and decodes the source Uri into the crop view.
 * When the source can't be read, the screen closes without setting a result, so the caller gets
 * RESULT_CANCELED. On done, the cropped image is compressed into a new file in the app cache and
 * its file Uri is returned.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

/**
 * Decodes the source Uri, shows it with its crop window and, on done, writes the cropped image to
 * the cache and returns its Uri (RESULT_OK). Back or cancel returns RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        Intent intent = getIntent();
        CharSequence title = intent.getCharSequenceExtra(CropImage.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setFixedAspectRatio(intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false));
        // The ratio defaults to 1:1 and only matters when the fixed-aspect extra is true.
        cropImageView.setAspectRatio(intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
        cropImageView.setMultiTouchEnabled(intent.getBooleanExtra(CropImage.EXTRA_MULTI_TOUCH, false));
        Bitmap source = null;
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = getContentResolver().openInputStream(intent.getParcelableExtra(CropImage.EXTRA_SOURCE))) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("VAPORGRAM", "crop source can't be read: " + e.getMessage());
        }
        if (source == null) {
            finish();
            return;
        }
        cropImageView.setImageBitmap(source);
        findViewById(R.id.crop_done).setOnClickListener(this::onCropDone);
        findViewById(R.id.crop_cancel).setOnClickListener(v -> finish());
    }

    private void onCropDone(View view) {
        String name = getIntent().getStringExtra(CropImage.EXTRA_FORMAT);
        // With no format extra the crop is saved as JPEG. A name that is not a CompressFormat
        // constant makes valueOf throw.
        Bitmap.CompressFormat format = name == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(name);
        // The timestamp gives each crop a new file name, and the extension follows the format.
        File out = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (OutputStream stream = new FileOutputStream(out)) {
            // The quality of 90 applies to lossy formats; PNG output ignores it.
            cropImageView.getCroppedImage().compress(format, 90, stream);
        } catch (Exception e) {
            Log.e("VAPORGRAM", "crop can't be written: " + e.getMessage());
            // A failed write closes the screen without a result, the same as cancel.
            finish();
            return;
        }
        Intent result = new Intent();
        // The result is a file Uri pointing into this app's cache directory.
        result.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(out));
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}

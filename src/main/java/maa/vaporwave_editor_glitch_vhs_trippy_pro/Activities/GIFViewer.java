/*
 * Shows a GIF from the path in the launching intent's "path" extra, full screen, with a loading
 * label until Glide delivers it, and offers set-as, save and share actions. Each action button
 * reloads the same path through Glide as a byte array with GIF decoding and hands it to a target
 * object bound to this activity. Each nested AsyncTask class takes such a byte array. It shows a
 * non-cancelable progress dialog in onPreExecute, writes the bytes to storage on a background
 * thread, and then dismisses the dialog. All of them keep that dialog in the one progressDialog
 * field.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import context.wrapper.base.util.ContextWrapperUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import pl.droidsonroids.gif.GifImageView;

public class GIFViewer extends AppCompatActivity {


    /**
     * Used only as the return value of SaveToGalleryTask.doInBackground; no code in this class
     * assigns it, and that task's onPostExecute does not read its argument.
     */
    private String savedPath;
    /**
     * Each task's onPreExecute builds a new dialog and stores it here, and the later dismiss calls
     * read this field rather than a dialog of their own.
     */
    private Dialog progressDialog;
    TextView loadingText;
    RelativeLayout motherLayout;
    GifImageView gifView;

    @Override
    protected void attachBaseContext(Context base) {
        // Gives the activity the context returned by ContextWrapperUtil.wrap instead of the raw
        // base context.
        super.attachBaseContext(ContextWrapperUtil.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws; the
        // fullscreen flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gifviewer);


        gifView = findViewById(R.id.img);
        motherLayout = findViewById(R.id.RelativeLayoutMother);
        loadingText = findViewById(R.id.gifloading);
        // The extra is cast to String and may be null if absent; every button below reuses this
        // same value.
        final String path = (String) getIntent().getSerializableExtra("path");

        motherLayout.setVisibility(View.VISIBLE);


        // The application context ties the load to the app's lifecycle rather than this
        // activity's; asGif makes Glide produce an animated GifDrawable.
        RequestBuilder<GifDrawable> requestBuilder = Glide.with(getApplicationContext()).asGif();

        requestBuilder.load(path);
        requestBuilder.b(new RequestListener<GifDrawable>() {
            // Returning false from either callback lets Glide continue with its default handling
            // of the result.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // The label is hidden only once a resource is ready, so it stays on screen if the
                // load fails.
                loadingText.setVisibility(View.GONE);
                return false;
            }
        });
        requestBuilder.into(gifView);


        LinearLayout setas = findViewById(R.id.setas);



        setas.setOnClickListener(v -> {
            // Requests the same path as raw bytes with GIF decoding and the DiskCacheStrategy.a
            // option, so the target receives a byte array rather than a drawable.
            final RequestOptions requestOptions = new RequestOptions().decode(GifDrawable.class).diskCacheStrategy(DiskCacheStrategy.a);
            final RequestBuilder<byte[]> requestBuilderTwo = Glide.with(getApplicationContext())
                    .as(byte[].class);
            requestBuilderTwo.load(path);
            // Each tap creates a fresh target bound to this activity, so repeated taps start
            // independent loads.
            requestBuilderTwo.apply(requestOptions).into(new SetAsTarget(this));
        });


        TextView Save = findViewById(R.id.save);
        TextView Share = findViewById(R.id.share);

        // The raw RequestBuilder type drops generic checks; apart from the target, this request is
        // the same as the set-as and share requests.
        Save.setOnClickListener(v -> {
            RequestBuilder byteRequest = Glide.with(getApplicationContext()).as(byte[].class);
            byteRequest.load(path);
            RequestBuilder gifRequest = byteRequest.apply(new RequestOptions().decode(GifDrawable.class)
                    .diskCacheStrategy(DiskCacheStrategy.a));
            SaveTarget target = new SaveTarget(this);
            gifRequest.into(target);
        });

        Share.setOnClickListener(v -> {
            RequestBuilder byteRequest = Glide.with(getApplicationContext()).as(byte[].class);
            byteRequest.load(path);
            RequestBuilder gifRequest = byteRequest.apply(new RequestOptions().decode(GifDrawable.class)
                    .diskCacheStrategy(DiskCacheStrategy.a));
            ShareTarget target = new ShareTarget(this);
            gifRequest.into(target);
        });


        ImageButton close = findViewById(R.id.closeall);


        close.setOnClickListener(view -> finish());


    }

    /**
     * Sends a media-scanner broadcast for the file so gallery apps list it. Only the pre-Q branch
     * of SaveToGalleryTask calls it, because on Q and later the MediaStore insert registers the
     * item.
     */
    private void scanFile(String path) {

        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        scanFileIntent.setData(contentUri);
        sendBroadcast(scanFileIntent);
    }

    private void shareFile(File file) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(shareIntent, "Share GIF"));
    }

    @SuppressLint("StaticFieldLeak")
    public class SetAsTask extends AsyncTask<byte[], Void, String> {
        @Override
        protected String doInBackground(byte[]... params) {
            byte[] bytes = params[0];
            File myDir;
            // gifPath stays null when the directory cannot be created.
            String gifPath = null;

            // For example, at currentTimeMillis 12345 the name is VAPORGRAM12345.gif; two writes
            // in the same millisecond would get the same name.
            String fname = "VAPORGRAM" + System.currentTimeMillis() + ".gif";


            myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "VAPORGRAM");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            File file = new File(myDir, fname);
            // Checked again after mkdirs because creation can fail; in that case nothing is
            // written and null is returned.
            if (myDir.exists()) {
                gifPath = file.getAbsolutePath();
                try {
                    BufferedOutputStream outputstream = new BufferedOutputStream(new FileOutputStream(file));
                    outputstream.write(bytes);
                    outputstream.flush();
                    outputstream.close();
                } catch (IOException e) {
                    // Write errors are logged, and no path is returned.
                    e.printStackTrace();
                    gifPath = null;
                }

            }
            return gifPath;
        }

        @SuppressLint({"CheckResult", "SetTextI18n"})
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(GIFViewer.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Non-cancelable, so only the task's own dismiss closes it.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);

            ImageView done = progressDialog.findViewById(R.id.progress);
            done.setVisibility(View.VISIBLE);

            LinearLayout buttons = progressDialog.findViewById(R.id.buttons);
            // The bottomdialog layout is reused with its progress image shown and its buttons
            // hidden, so it acts as a plain busy indicator.
            buttons.setVisibility(View.GONE);

            TextView sharing = progressDialog.findViewById(R.id.text);
            sharing.setText("Setting GIF ...");


            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String gifPath) {
            super.onPostExecute(gifPath);
            // Dismissed before the null check so the dialog also closes after a failed write; on
            // failure nothing else happens.
            progressDialog.dismiss();
            if (gifPath == null) {
                return;
            }

            SharedPreferences prefs = getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("path", "file://" + gifPath);
            editor.apply();

            Intent CreateFrame = new Intent(GIFViewer.this, Settings.class);
            startActivity(CreateFrame);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class CacheShareTask extends AsyncTask<byte[], Void, String> {
        @Override
        protected String doInBackground(byte[]... params) {
            byte[] bytes = params[0];
            // getExternalCacheDir returns null when shared storage is unavailable, and the File
            // then resolves to the bare relative name.
            File cacheDir = getApplicationContext().getExternalCacheDir();
            File cacheFile = new File(cacheDir, "VAPORGRAMSHARE.gif");
            try {
                BufferedOutputStream outputstream = new BufferedOutputStream(new FileOutputStream(cacheFile));
                outputstream.write(bytes);
                outputstream.flush();
                outputstream.close();
            } catch (IOException ignored) {
            }
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");
            i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + cacheFile));
            try {
                startActivity(Intent.createChooser(i, "Share photo"));
            } catch (Exception ignored) {
            }
            // The result is always null; onPostExecute ignores it, shows "Done!" and dismisses the
            // dialog.
            return null;
        }

        @SuppressLint({"CheckResult", "SetTextI18n"})
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(GIFViewer.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);

            ImageView done = progressDialog.findViewById(R.id.progress);
            done.setVisibility(View.VISIBLE);

            LinearLayout buttons = progressDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);

            TextView sharing = progressDialog.findViewById(R.id.text);
            sharing.setText("Sharing GIF ...");


            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String gifPath) {
            super.onPostExecute(gifPath);
            Toast.makeText(getApplicationContext(), "Done!", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class StorageShareTask extends AsyncTask<byte[], Void, String> {
        @Override
        protected String doInBackground(byte[]... params) {
            byte[] bytes = params[0];

            String gifPath = null;
            File myDirectory = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/maa.vaporwave_editor_glitch_vhs_trippy_pro/cache/");
            if (!myDirectory.exists()) {
                myDirectory.mkdirs();
            }
            File file = new File(myDirectory, "VAPORGRAMSHARE.gif");
            if (myDirectory.exists()) {
                gifPath = file.getAbsolutePath();
                try {
                    BufferedOutputStream outputstream = new BufferedOutputStream(new FileOutputStream(file));
                    outputstream.write(bytes);
                    outputstream.flush();
                    outputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // shareFile and this dismiss run on the worker thread; onPostExecute later
                // dismisses again and shows "Done!".
                shareFile(file);
                progressDialog.dismiss();
            }
            // Null only when the directory still does not exist; a failed write still returns the
            // path.
            return gifPath;
        }

        @SuppressLint({"CheckResult", "SetTextI18n"})
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(GIFViewer.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);

            ImageView done = progressDialog.findViewById(R.id.progress);
            done.setVisibility(View.VISIBLE);

            LinearLayout buttons = progressDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);

            TextView sharing = progressDialog.findViewById(R.id.text);
            sharing.setText("Sharing GIF ...");


            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String gifPath) {
            super.onPostExecute(gifPath);
            Toast.makeText(getApplicationContext(), "Done!", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class SaveToGalleryTask extends AsyncTask<byte[], Void, String> {
        

        @Override
        protected String doInBackground(byte[]... params) {
            byte[] bytes = params[0];

            String fname = "VAPORGRAM" + System.currentTimeMillis() + ".gif";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fname);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/VAPORGRAM");
                // IS_PENDING 1 keeps the new entry hidden from other apps until it is reset to 0
                // below. That reset also runs when the write failed.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

                // insert returns null if the row cannot be created; the write and the update are
                // then both skipped.
                Uri outputImageUri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);

                if (outputImageUri != null) {
                    // Opened in "w" mode; try-with-resources closes the descriptor after the
                    // stream has been closed.
                    try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(outputImageUri, "w", null)) {
                        // Write data into the pending image.
                        if (pfd != null) {
                            FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
                            out.write(bytes);
                            out.flush();
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Clearing first drops the earlier columns, so the update changes only IS_PENDING.
                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);

                if (outputImageUri != null) {
                    resolver.update(outputImageUri, contentValues, null, null);
                }
            } else {
                File myDir;
                String gifPath = null;


                myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "VAPORGRAM");
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                File file = new File(myDir, fname);
                if (myDir.exists()) {
                    gifPath = file.getAbsolutePath();
                    try {
                        BufferedOutputStream outputstream = new BufferedOutputStream(new FileOutputStream(file));
                        outputstream.write(bytes);
                        outputstream.flush();
                        outputstream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The scan runs whenever the directory exists, even if the write threw.
                    scanFile(gifPath);
                }
            }
            return savedPath;
        }

        @SuppressLint({"CheckResult", "SetTextI18n"})
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(GIFViewer.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);

            ImageView done = progressDialog.findViewById(R.id.progress);
            done.setVisibility(View.VISIBLE);

            LinearLayout buttons = progressDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);

            TextView sharing = progressDialog.findViewById(R.id.text);
            sharing.setText("Saving GIF ...");


            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String gifPath) {
            super.onPostExecute(gifPath);
            // The toast is shown whatever happened in doInBackground.
            Toast.makeText(getApplicationContext(), "GIF Saved", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }
}

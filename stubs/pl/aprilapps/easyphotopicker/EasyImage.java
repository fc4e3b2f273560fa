/*
 * Each open call records its source in lastSource, so handleActivityResult reads any result as
 * coming from whichever picker was opened last. The camera writes to a cache file chosen before
 * launch, which is deleted on cancel and must be non-empty on success. Picked content Uris are
 * copied as timestamp_name files into cache/EasyImage, and any IOException or RuntimeException is
 * passed to onImagePickerError.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EasyImage (library not served on the registry): opens the gallery, the document
 * picker or the camera (all with request code 34962) and hands the picked files back through
 * Callbacks. A content Uri is copied into the cache dir under its display name; a file Uri is
 * used as is.
 */
public class EasyImage {

    public static final int REQUEST_CODE = 34962;

    public interface Callbacks {
        void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource source);

        void onImagePickerError(Throwable error, MediaSource source);

        void onCanceled(MediaSource source);
    }

    private final Context context;
    private final String folderName;
    private final boolean copyToGallery, allowMultiple;
    private MediaSource lastSource = MediaSource.GALLERY;
    private File cameraFile;

    private EasyImage(Builder b) {
        context = b.context.getApplicationContext();
        folderName = b.folderName;
        copyToGallery = b.copyToGallery;
        allowMultiple = b.allowMultiple;
    }

    public static class Builder {
        private final Context context;
        private String folderName = "EasyImage";
        private boolean copyToGallery, allowMultiple;

        public Builder(Context context) {
            this.context = context;
        }

        /** Title and type shape only the chooser dialog, which this stand-in does not open. */
        public Builder setChooserTitle(String title) {
            return this;
        }

        public Builder setChooserType(ChooserType type) {
            return this;
        }

        /** Camera photos are also copied to Pictures/folderName. */
        public Builder setCopyToGallery(boolean copy) {
            copyToGallery = copy;
            return this;
        }

        public Builder setFolderName(String name) {
            folderName = name;
            return this;
        }

        public Builder setAllowMultiple(boolean allow) {
            allowMultiple = allow;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    public boolean hasGalleryApp() {
        return galleryIntent().resolveActivity(context.getPackageManager()) != null;
    }

    public void openGallery(Activity activity) {
        open(activity, galleryIntent(), MediaSource.GALLERY);
    }

    public void openDocuments(Activity activity) {
        open(activity, new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), MediaSource.DOCUMENTS);
    }

    public void openCamera(Activity activity) {
        cameraFile = new File(pickDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri out;
        try {
            // This needs a FileProvider registered under the package name plus ".fileprovider";
            // without one, the camera is given a plain file Uri instead.
            out = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cameraFile);
        } catch (RuntimeException noProvider) {
            out = Uri.fromFile(cameraFile);
        }
        open(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), MediaSource.CAMERA_IMAGE);
    }

    private void open(Activity activity, Intent intent, MediaSource source) {
        lastSource = source;
        if (allowMultiple && source != MediaSource.CAMERA_IMAGE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Handles only REQUEST_CODE results, for the source opened last. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        MediaSource source = lastSource;
        if (resultCode != Activity.RESULT_OK) {
            if (cameraFile != null && source == MediaSource.CAMERA_IMAGE) {
                cameraFile.delete();
            }
            callbacks.onCanceled(source);
            return;
        }
        try {
            List<MediaFile> files = new ArrayList<>();
            if (source == MediaSource.CAMERA_IMAGE) {
                if (cameraFile == null || cameraFile.length() == 0) {
                    throw new IOException("The camera wrote no photo");
                }
                files.add(new MediaFile(cameraFile));
                if (copyToGallery) {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                    dir.mkdirs();
                    copy(new FileInputStream(cameraFile), new File(dir, cameraFile.getName()));
                }
            } else {
                ClipData clip = data == null ? null : data.getClipData();
                if (allowMultiple && clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        files.add(toMediaFile(clip.getItemAt(i).getUri()));
                    }
                } else if (data != null && data.getData() != null) {
                    files.add(toMediaFile(data.getData()));
                } else {
                    throw new IOException("No picked item in the result");
                }
            }
            callbacks.onMediaFilesPicked(files.toArray(new MediaFile[0]), source);
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, source);
        }
    }

    private MediaFile toMediaFile(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new MediaFile(new File(uri.getPath()));
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null, ext = null;
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        } catch (RuntimeException unknown) {
            // a provider that can't tell the name or type: named from the Uri below
        }
        if (name == null || name.isEmpty()) {
            String last = uri.getLastPathSegment();
            // For example, a last segment "image:42" with type image/jpeg gives "image_42.jpg",
            // while a last segment that already has a dot gets no extension.
            name = (last == null ? "picked" : last.replaceAll("[^\\w.-]", "_")) + (ext == null || (last != null && last.contains(".")) ? "" : "." + ext);
        }
        File file = new File(pickDir(), System.currentTimeMillis() + "_" + name);
        copy(resolver.openInputStream(uri), file);
        return new MediaFile(file);
    }

    private File pickDir() {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return dir;
    }

    private static void copy(InputStream in, File target) throws IOException {
        if (in == null) {
            throw new IOException("Cannot open the picked item");
        }
        try (InputStream i = in; OutputStream o = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                o.write(buf, 0, n);
            }
        }
    }
}

package processing;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for PickiT (library not served), under the name the app uses: resolves a picked video
 * Uri to a local file. A file Uri is used as is; a content Uri is copied into the cache dir on a
 * background thread. Start, end and the path reach the listener on the main thread.
 */
public class VideoProcessor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Context context;
    private final VideoProcessorListener listener;
    private final Activity activity;

    public VideoProcessor(Context context, VideoProcessorListener listener, Activity activity) {
        this.context = context;
        this.listener = listener;
        this.activity = activity;
    }

    /** sdk is the caller's API level; every level takes the same route here. */
    public void process(Uri uri, int sdk) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            listener.onVideoReady(uri.getPath(), false, false, true, "");
            return;
        }
        listener.onProcessingStarted();
        EXECUTOR.execute(() -> {
            ContentResolver resolver = context.getContentResolver();
            String name = null, ext = null;
            try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    name = c.getString(0);
                }
                ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            } catch (RuntimeException unknown) {
                // a provider that can't tell the name or type: named from the MIME type below
            }
            if (name == null || name.isEmpty()) {
                name = "video." + (ext == null ? "mp4" : ext);
            }
            File dir = new File(context.getCacheDir(), "Temp");
            dir.mkdirs();
            File target = new File(dir, System.currentTimeMillis() + "_" + name.replaceAll("[^\\w.-]", "_"));
            String error = null;
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
                if (in == null) {
                    throw new IOException("Cannot open " + uri);
                }
                byte[] buf = new byte[64 * 1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                error = String.valueOf(e.getMessage());
            }
            String reason = error;
            activity.runOnUiThread(() -> {
                listener.onProcessingEnded();
                listener.onVideoReady(target.getPath(), false, true, reason == null, reason == null ? "" : reason);
            });
        });
    }
}

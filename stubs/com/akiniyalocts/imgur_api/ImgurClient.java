package com.akiniyalocts.imgur_api;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.akiniyalocts.imgur_api.model.Image;
import com.akiniyalocts.imgur_api.model.ImgurResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Stand-in for the Imgur upload client (imgur-api), whose image host can't be reached here. An
 * upload copies the file, on a background thread, into a local folder that stands for the host
 * ("imgur" in external storage) and answers on the main thread with a link to that copy, or
 * calls failure when the file can't be read or copied.
 */
public class ImgurClient {

    private static final ImgurClient INSTANCE = new ImgurClient();

    public static ImgurClient getInstance() {
        return INSTANCE;
    }

    public void uploadImage(TypedFile image, String title, String description,
                            Callback<ImgurResponse<Image>> callback) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        File host = new File(Environment.getExternalStorageDirectory(), "imgur");
        new Thread(() -> {
            File copy = new File(host, UUID.randomUUID() + "-" + image.fileName());
            try {
                host.mkdirs();
                try (OutputStream out = new FileOutputStream(copy)) {
                    image.writeTo(out);
                }
                String link = Uri.fromFile(copy).toString();
                Response response = new Response(link, 200, "OK", Collections.emptyList(), null);
                mainThread.post(() -> callback.success(new ImgurResponse<>(new Image(link)), response));
            } catch (IOException e) {
                copy.delete();
                mainThread.post(() -> callback.failure(RetrofitError.networkError(Uri.fromFile(host).toString(), e)));
            }
        }).start();
    }
}

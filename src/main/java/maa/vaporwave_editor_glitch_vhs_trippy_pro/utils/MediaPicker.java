/*
 * Lets an activity pick one picture or video and get it back as a File, Uri, path and request
 * code. attachActivity must run first, because it creates the EasyImage picker, the VideoProcessor
 * and the loading dialog that the other methods use. launchPicker or setMediaType starts the pick.
 * The activity then passes its result to handleResultWith, which stores the callback and routes
 * pictures through EasyImage and videos through VideoProcessor. The processor reports back through
 * this class as its listener: it shows and hides the loading dialog and hands the finished path to
 * the callback, together with the Uri saved in pendingUri.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;

import strings.StringResolver;

import app.dialogs.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

import pl.aprilapps.easyphotopicker.EasyImage;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import processing.VideoProcessor;
import processing.VideoProcessorListener;

public class MediaPicker implements VideoProcessorListener {

    private Activity activity;

    private FileCallback fileCallback;

    private MediaType mediaType;

    private EasyImage picker;

    private LoadingDialog progressDialog;

    /**
     * Uri of the video being processed. It is saved before processing starts so onVideoReady can
     * pass it to the callback.
     */
    private Uri pendingUri;

    /**
     * Set by setRequestCode; used for the video chooser and returned unchanged to the callback for
     * both media types.
     */
    private int requestCode;

    private VideoProcessor videoHandler;

    public interface FileCallback {

        void onFileSelected(File file, Uri uri, String filePath, int currentRequestCode);
    }

    public enum MediaType {
        PICTURES,
        VIDEOS
    }

    /**
     * Asks for any video with ACTION_GET_CONTENT and read permission; the result returns to the
     * activity's onActivityResult under requestCode.
     */
    @SuppressLint({"IntentReset"})
    private void pickVideo(Activity activity, int requestCode) {
        Intent intent = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        }
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onProcessingEnded() {
        LoadingDialog loadingDialog = this.progressDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onProcessingStarted() {
        LoadingDialog loadingDialog = this.progressDialog;
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            this.progressDialog.show(StringResolver.getString(R.string.loading));
        }
    }

    @Override
    public void onVideoReady(String videoPath, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String reason) {
        File file = FileUtils.getFileByPath(videoPath);
        this.fileCallback.onFileSelected(file, this.pendingUri, videoPath, requestCode);
        LoadingDialog loadingDialog = this.progressDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * The picture branch always returns after handing off to EasyImage. The video branch reads the
     * intent's data, so it needs a non-null intent, and it does nothing when there is no Uri or no
     * processor.
     */
    public void handleActivityResult(int activityRequestCode, int resultCode, Intent intent, Activity activity) {
        if (this.mediaType == MediaType.PICTURES) {
            picker.handleActivityResult(activityRequestCode, resultCode, intent, activity, new EasyImage.Callbacks() {
                @Override
                public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource source) {
                    // Only the first picked file is passed on, matching setAllowMultiple(false);
                    // its Uri is built from the file.
                    fileCallback.onFileSelected(mediaFiles[0].getFile(), UriUtils.file2Uri(mediaFiles[0].getFile()), mediaFiles[0].getFile().getAbsolutePath(), requestCode);
                }

                @Override
                public void onImagePickerError(Throwable error, MediaSource source) {
                }

                @Override
                public void onCanceled(MediaSource source) {
                }
            });
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            VideoProcessor handler = this.videoHandler;
            if (handler != null) {
                this.pendingUri = data;
                handler.process(data, Build.VERSION.SDK_INT);
            }
        }
    }

    /**
     * Besides storing the type, this opens the camera at once through EasyImage, so attachActivity
     * must have run.
     */
    public MediaPicker setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        picker.openCamera(this.activity);
        return this;
    }

    /**
     * Pictures open the gallery when one is available and the document picker otherwise; videos go
     * through pickVideo with the stored request code.
     */
    public MediaPicker launchPicker(MediaType mediaType) {
        this.mediaType = mediaType;
        if (mediaType == MediaType.PICTURES) {
            if (picker.hasGalleryApp()) {
                picker.openGallery(activity);
            } else {
                picker.openDocuments(activity);
            }
        } else {
            pickVideo(this.activity, requestCode);
        }
        return this;
    }

    /**
     * Sets the callback before dispatching, so both an immediate picture result and a later
     * onVideoReady reach it.
     */
    public void handleResultWith(int activityRequestCode, int resultCode, Intent intent, Activity activity, FileCallback callback) {
        this.fileCallback = callback;
        handleActivityResult(activityRequestCode, resultCode, intent, activity);
    }

    public MediaPicker setRequestCode(int code) {
        this.requestCode = code;
        return this;
    }

    public MediaPicker attachActivity(Activity activity) {
        this.activity = activity;

        // The processor gets both the application context and the activity, and this object
        // becomes its listener.
        videoHandler = new VideoProcessor(this.activity.getApplicationContext(), this, activity);
        progressDialog = new LoadingDialog(this.activity.getApplicationContext(), activity);
        picker = new EasyImage.Builder(this.activity)
                .setChooserTitle(StringResolver.getString(R.string.Select_picture))
                .setCopyToGallery(false)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setFolderName(StringResolver.getString(R.string.app_name).toUpperCase())
                .setAllowMultiple(false)
                .build();
        return this;
    }

    @Override
    public void onProgress(int progressValue) {

    }

    @Override
    public void onPathsReady(ArrayList<String> paths, boolean wasSuccessful, String reason) {

    }
}

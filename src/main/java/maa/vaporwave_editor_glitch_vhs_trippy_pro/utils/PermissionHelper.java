/*
 * Checks and requests runtime permissions for an Activity in two ways. checkPermission and
 * requestPermission deal with WRITE_EXTERNAL_STORAGE alone through the AndroidX compat calls, and
 * the request's answer reaches the Activity under the given request code. requestPermissions asks
 * for write storage, read storage and camera together through Dexter and reports through a
 * PermissionCallback. If any of the three is denied, it calls showSettingsDialog instead of the
 * callback.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.dialogs.ExitDialog;

import strings.StringResolver;

import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

public class PermissionHelper {

    /**
     * context serves the permission check and the dialog; activity is needed for the requests and
     * the package name.
     */
    private Context context;
    private Activity activity;
    private PermissionCallback permissionCallback;

    public interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionRationale();
    }

    public PermissionHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Uses the same Activity as both context and activity.
     */
    public PermissionHelper(Activity activity) {
        this(activity, activity);
    }

    /**
     * Whether the storage permission is granted; the request code names what it is asked for.
     */
    public boolean checkPermission(int requestCode) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the storage permission; the answer comes back under requestCode.
     */
    public void requestPermission(int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * setPermissionCallback must be called first, since both listener methods call
     * permissionCallback without a null check.
     */
    public void requestPermissions() {
        Dexter.withContext(activity)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The token lets Dexter go on to the system prompt. The callback is told
                        // afterwards, and the final outcome still arrives in onPermissionsChecked.
                        token.continuePermissionRequest();
                        permissionCallback.onPermissionRationale();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            permissionCallback.onPermissionsGranted();
                        } else {
                            showSettingsDialog();
                        }
                    }
                })
                .check();
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * Builds the dialog from both context and activity, with its text from R.string.permission.
     * The settings option gets this app's package name.
     */
    public void showSettingsDialog() {
        ExitDialog exitDialog = new ExitDialog(context, activity);
        exitDialog.setMessage(StringResolver.getString(R.string.permission));
        exitDialog.show();
        exitDialog.showSettingsOption(activity.getPackageName());
    }

}

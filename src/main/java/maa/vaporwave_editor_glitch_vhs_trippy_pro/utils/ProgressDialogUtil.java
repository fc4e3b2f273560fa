package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

/**
 * The one progress dialog shown while a file is processed or uploaded: the bottom dialog with its
 * progress view and text, without buttons.
 */
public class ProgressDialogUtil {

    private static Dialog dialog;

    public static void show(Activity activity) {
        dismiss();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.bottomdialog);
        dialog.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.buttons).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.text)).setText("Loading ...");
        dialog.show();
    }

    /**
     * Shows the dialog if it is not shown yet, and tells that the upload runs.
     */
    public static void showUploading(Activity activity) {
        if (dialog == null) {
            show(activity);
        }
        ((TextView) dialog.findViewById(R.id.text)).setText("Uploading ...");
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

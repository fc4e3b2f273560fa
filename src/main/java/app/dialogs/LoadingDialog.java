/*
 * Shows a non-cancelable dialog with a message. show(message) builds a fresh dialog each time, and
 * setMessage updates the text only while that dialog is visible.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

public class LoadingDialog {
    private Activity activity;
    private Dialog dialog;
    private TextView messageText;

    public LoadingDialog(Context context, Activity activity) {
        this.activity = activity;
    }

    public void dismiss() {
        Dialog dialog = this.dialog;
        // Dismisses whenever a dialog exists, without checking whether it is showing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show(String message) {
        // Each show replaces the dialog and its message view, so setMessage always targets the
        // latest one.
        this.dialog = new Dialog(this.activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.loadingdialog);
        this.messageText = this.dialog.findViewById(R.id.text);
        this.messageText.setText(message);
        if (!this.activity.isFinishing()) {
            this.dialog.show();
        }
    }

    public void setMessage(String message) {
        // Before the first show, or after dismissal, the new text is ignored rather than stored.
        if (this.dialog != null && isShowing())
            this.messageText.setText(message);
    }
}

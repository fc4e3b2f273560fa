/*
 * Shows a confirm-to-exit prompt, building one untitled dialog in the constructor and reusing it
 * on every show. The yes button reports confirmation to the ExitListener and then closes the
 * dialog. The no button only closes it. showSettingsOption rewires the same dialog into a
 * one-button prompt that opens the app-details settings screen instead. setListener has to be
 * called before the user presses yes in the default mode.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.IntentUtils;

import strings.StringResolver;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

public class ExitDialog {
    private Activity activity;
    private Dialog dialog;
    private ExitListener listener;
    private TextView messageText;
    private Button noButton;
    private Button yesButton;

    public interface ExitListener {
        void onExitConfirmed(boolean confirmed);
    }

    public ExitDialog(Context context, Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close it, so the dialog only closes through its
        // buttons or dismiss().
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.exitdialog);
        this.messageText = this.dialog.findViewById(R.id.text);
        this.noButton = this.dialog.findViewById(R.id.no);
        this.yesButton = this.dialog.findViewById(R.id.yes);
        // These are the default handlers. showSettingsOption later replaces the yes handler on the
        // same button.
        this.noButton.setOnClickListener(ExitDialog.this::onNoClick);
        this.yesButton.setOnClickListener(ExitDialog.this::onYesClick);
    }

    private void onNoClick(View view) {
        this.dialog.dismiss();
    }

    private void onYesClick(View view) {
        // The listener hears the result before the dialog closes. It is only ever told true,
        // because "no" does not call it.
        this.listener.onExitConfirmed(true);
        this.dialog.dismiss();
    }

    private void onSettingsClick(String settingsAction, View view) {
        // Closes the prompt first, then passes settingsAction to IntentUtils to build and start
        // the app-details settings intent.
        dismiss();
        this.activity.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(settingsAction));
    }

    public void dismiss() {
        Dialog dialog = this.dialog;
        // The guard makes dismiss() a no-op when the dialog is already hidden, so repeated calls
        // are harmless.
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        Dialog dialog = this.dialog;
        return dialog != null && dialog.isShowing() && this.dialog.isShowing();
    }

    public void showSettingsOption(String settingsAction) {
        // Nothing in this class restores the no button or the yes handler, so the dialog stays in
        // settings mode for the rest of this instance's life.
        this.noButton.setVisibility(View.GONE);
        this.yesButton.setText(StringResolver.getString(R.string.go_setting));
        this.yesButton.setOnClickListener(view -> onSettingsClick(settingsAction, view));
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        // Start-aligned and vertically centred, whatever gravity the layout gave the text.
        this.messageText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        this.messageText.setText(message);
    }

    public void show() {
        // Skips showing when the activity is finishing and avoids showing the dialog twice.
        if (!this.activity.isFinishing() && !isShowing()) {
            this.dialog.show();
        }
    }
}

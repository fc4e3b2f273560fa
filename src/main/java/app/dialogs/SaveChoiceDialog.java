/*
 * Asks the user to choose between GIF and Video output in a cancelable two-button dialog, built
 * fresh on every show. The GIF button and the Video row each notify ChoiceListener and then close.
 * The close icon, Back or an outside tap closes the dialog without any callback. SaveOption has a
 * single value, and the labels shown do not depend on it. setListener must be called before either
 * choice is tapped.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import strings.StringResolver;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

public class SaveChoiceDialog {

    public enum SaveOption {
        /**
         * The only value, passed to show() and on to bindOptionLabels.
         */
        SAVE_ANIMATION_OPTION
    }

    private Activity activity;

    private Dialog dialog;

    private ChoiceListener listener;

    public SaveChoiceDialog(Context context, Activity activity) {
        this.activity = activity;
    }

    public void dismiss() {
        // Dismisses whenever a dialog exists, even if it is already hidden.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    public void show(SaveOption newOption) {
        this.dialog = new Dialog(this.activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent, so the layout draws its own frame.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back or an outside tap closes the dialog without telling the listener.
        this.dialog.setCancelable(true);
        this.dialog.setContentView(R.layout.two_button_dialog);
        TextView titleText = this.dialog.findViewById(R.id.title);
        Button firstChoice = this.dialog.findViewById(R.id.firstChoose);
        // The second choice is a TextView inside a RelativeLayout, unlike the first, which is a
        // Button.
        TextView secondChoice = this.dialog.findViewById(R.id.secondChooseButton);
        RelativeLayout secondLayout = this.dialog.findViewById(R.id.secondChooseLayout);
        ImageView closeDialog = this.dialog.findViewById(R.id.close);
        titleText.setText(StringResolver.getString(R.string.saving_chooser_option_label));
        bindOptionLabels(newOption, firstChoice, secondChoice);
        closeDialog.setOnClickListener(SaveChoiceDialog.this::onCloseClick);
        firstChoice.setOnClickListener(SaveChoiceDialog.this::onFirstChoiceClick);
        // The click handler sits on the surrounding layout, so the whole row acts as the second
        // choice, not just its text.
        secondLayout.setOnClickListener(SaveChoiceDialog.this::onSecondChoiceClick);
        // Showing is skipped while the activity is finishing, although the dialog is still built.
        if (!this.activity.isFinishing()) {
            this.dialog.show();
        }
    }

    private void bindOptionLabels(SaveOption newOption, Button firstChoice, TextView secondChoice) {
        // Fixed labels: the first choice is GIF and the second is Video.
        firstChoice.setText(StringResolver.getString(R.string.GIF));
        secondChoice.setText(StringResolver.getString(R.string.Video));
    }

    private void onFirstChoiceClick(View view) {
        // The listener is notified before the dialog closes.
        this.listener.onFirstChoice();
        dismiss();
    }

    private void onSecondChoiceClick(View view) {
        this.listener.onSecondChoice();
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * onFirstChoice fires for the GIF button and onSecondChoice for the Video row. Neither fires
     * when the dialog is closed another way.
     */
    public interface ChoiceListener {
        void onFirstChoice();

        void onSecondChoice();
    }
}

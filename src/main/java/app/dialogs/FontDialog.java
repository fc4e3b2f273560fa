/*
 * Shows a cancelable dialog with a vertical list of fonts from FontAdapter. A new dialog is built
 * each time show() is called. Tapping an entry loads the typeface from the "fonts/" asset folder
 * and hands both the typeface and the bare path to the FontListener, then closes the dialog. The
 * listener must be set before a font is picked.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import app.effects.FontAdapter;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

public class FontDialog {

    public interface FontListener {
        void onFontApplied(Typeface tf, String path);
    }

    private Activity activity;

    private Context context;

    private Dialog dialog;

    private FontListener listener;

    public FontDialog(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public void setListener(FontListener fontListener) {
        this.listener = fontListener;
    }

    public void show() {
        // Each call creates a fresh Dialog and rebinds the list. The dialog field always refers to
        // the most recent one.
        this.dialog = new Dialog(this.activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back or an outside tap closes the picker without a callback to the listener.
        this.dialog.setCancelable(true);
        this.dialog.setContentView(R.layout.fontsdialog);
        RecyclerView fontsView = this.dialog.findViewById(R.id.listview);
        fontsView.setHasFixedSize(true);
        fontsView.setLayoutManager(ViewUtils.createLinearLayoutManager(this.context));
        FontAdapter adapter = new FontAdapter(this.context, -1);
        adapter.setListener(path -> onFontSelected(path));
        fontsView.setAdapter(adapter);
        // Showing is skipped while the activity is finishing. The dialog is still built.
        if (!this.activity.isFinishing()) {
            this.dialog.show();
        }
    }

    private void onFontSelected(String path) {
        // The asset path is prefixed, while the listener receives the bare name. For example,
        // "Neon.ttf" loads "fonts/Neon.ttf" and reports "Neon.ttf".
        Typeface typeface = FontLoader.loadFont(this.context, "fonts/" + path);
        this.listener.onFontApplied(typeface, path);
        // Runs after the listener. If the listener already dismissed this dialog, the isShowing
        // guard turns this call into a no-op.
        dismiss();
    }
}

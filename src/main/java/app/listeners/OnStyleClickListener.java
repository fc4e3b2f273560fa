package app.listeners;

import android.view.View;

/** Told which style entry was tapped, with the tapped row. */
public interface OnStyleClickListener {
    void onStyleClick(View view, String style);
}

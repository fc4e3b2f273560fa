package app.listeners;

import android.graphics.Bitmap;

/** Told which progress item was tapped, with its bitmap. */
public interface ProgressSelectListener {
    void onProgressSelected(int position, Bitmap bitmap);
}

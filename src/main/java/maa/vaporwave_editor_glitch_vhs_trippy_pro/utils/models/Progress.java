/*
 * A mutable holder: callers either pass both values to the constructor or start empty and use the
 * setters, and the getters return the stored references unchanged, with no copying or validation.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models;

import android.graphics.Bitmap;

/**
 * Pairs a bitmap with a display name; the no-argument constructor leaves both null.
 */
public class Progress {

    private Bitmap bitmap;

    private String progressName;

    /**
     * Nulls are accepted for both arguments.
     */
    public Progress(Bitmap bitmap, String progressName) {
        this.bitmap = bitmap;
        this.progressName = progressName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getProgressName() {
        return progressName;
    }

    /**
     * Replaces the stored reference only; the old bitmap is not recycled here.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setProgressName(String progressName) {
        this.progressName = progressName;
    }

    public Progress() {
    }
}

/*
 * Gives an image file's pixel size. It decodes only the header via BitmapFactory with
 * inJustDecodeBounds, the first time either getter needs it, and keeps both values; equality and
 * hashing come from DimensionsUtil.
 */
package app.size;

import android.graphics.BitmapFactory;

public class BitmapImageSize
        implements ImageSize {

    private int width;
    private int height;
    private String path;

    public BitmapImageSize(String path) {
        this.path = path;
        // -1 marks a size not yet read; one decodeBounds call fills both fields.
        width = -1;
        height = -1;
    }

    private void decodeBounds() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        width = o.outWidth;
        height = o.outHeight;
    }

    @Override
    public int getWidth() {
        if (width == -1) {
            decodeBounds();
        }
        return width;
    }

    @Override
    public int getHeight() {
        if (height == -1) {
            decodeBounds();
        }
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return DimensionsUtil.dimensionsEqual(this, o);
    }

    @Override
    public int hashCode() {
        return DimensionsUtil.dimensionsHash(this);
    }
}

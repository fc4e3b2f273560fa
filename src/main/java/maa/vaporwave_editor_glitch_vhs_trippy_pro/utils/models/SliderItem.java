/*
 * Holds one int image id and a flag telling whether that item is a GIF; the constructor takes the
 * id first, then the flag.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models;

public class SliderItem {
    private boolean isGIF;
    private int imageId;
    public SliderItem(int imageId, boolean isGIF) {
        this.isGIF = isGIF;
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }

    public boolean isGIF() {
        return isGIF;
    }

    public void setGIF(boolean GIF) {
        isGIF = GIF;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}

/*
 * Holds one aspect ratio as X and Y int parts plus a display name; all three are fixed at
 * construction, because the class has no setters.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models;

public class AspectRatio {
    private int aspectRatioX;
    private int aspectRatioY;
    private String aspectRatioName;

    public AspectRatio(int aspectRatioX, int aspectRatioY, String aspectRatioName) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.aspectRatioName = aspectRatioName;
    }

    public String getAspectRatioName() {
        return aspectRatioName;
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }
}

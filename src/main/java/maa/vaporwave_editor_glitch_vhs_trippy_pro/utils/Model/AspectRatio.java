/*
 * Mutable holder that pairs an integer width and height with a display name. It has plain getters
 * and setters that check no values.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Model;

public class AspectRatio {

    private String AspectRatioName;
    private int Width;
    private int Height;

    /**
     * The constructor takes width, height, then name, which differs from the order the fields are
     * declared in.
     */
    public AspectRatio(int width, int height, String aspectRatioName) {
        Width = width;
        Height = height;
        AspectRatioName = aspectRatioName;
    }

    public String getAspectRatioName() {
        return AspectRatioName;
    }

    public int getHeight() {
        return Height;
    }

    public int getWidth() {
        return Width;
    }

    public void setAspectRatioName(String aspectRatioName) {
        AspectRatioName = aspectRatioName;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public void setWidth(int width) {
        Width = width;
    }
}

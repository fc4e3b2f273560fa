package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Model;

/**
 * The value stored in the database for an uploaded frame: the link to the uploaded image.
 */
public class ImageDetails {

    private final String url;

    public ImageDetails(String url) {
        this.url = url;
    }
}

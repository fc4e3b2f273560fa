package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils;

import android.net.Uri;

/**
 * One saved file in the creations and frames lists: its name and where it is.
 */
public class ImageItem {

    private String name;
    private Uri uri;

    public void setName(String name) {
        this.name = name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}

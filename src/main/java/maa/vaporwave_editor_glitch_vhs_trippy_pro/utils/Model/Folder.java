/*
 * Holds a name and a path string. getImage and setImage read and write the stored path text, not a
 * loaded image.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Model;

public class Folder {

    private String name,firstImageContainedPath;

    public Folder(String name, String firstImageContainedPath) {
        this.name = name;
        this.firstImageContainedPath = firstImageContainedPath;
    }

    public String getImage() {
        return firstImageContainedPath;
    }

    public String getName() {
        return name;
    }

    public void setImage(String firstImageContainedPath) {
        this.firstImageContainedPath = firstImageContainedPath;
    }

    public void setName(String name) {
        this.name = name;
    }
}

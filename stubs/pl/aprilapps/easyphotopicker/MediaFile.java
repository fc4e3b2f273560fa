package pl.aprilapps.easyphotopicker;

import java.io.File;

/** Stand-in for EasyImage's MediaFile (library not served): the local file of a picked item. */
public class MediaFile {

    private final File file;

    MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}

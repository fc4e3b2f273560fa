package pl.aprilapps.easyphotopicker;

/** Stand-in for EasyImage's MediaSource (library not served): where a picked file came from. */
public enum MediaSource {
    GALLERY, DOCUMENTS, CAMERA_IMAGE
}

package pl.aprilapps.easyphotopicker;

/** Stand-in for EasyImage's ChooserType (library not served): which sources a chooser offers. */
public enum ChooserType {
    CAMERA_AND_GALLERY
}

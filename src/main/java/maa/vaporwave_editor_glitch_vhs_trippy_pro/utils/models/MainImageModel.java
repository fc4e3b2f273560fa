/*
 * Carries the transform state of an image as floats: rotation, scale and translation deltas, the
 * scale bounds and a pivot point. The fields are public and also have getters and setters, so both
 * routes read and write the same values.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models;

public class MainImageModel {
    public float deltaAngle;
    public float deltaScale;
    public float deltaX;
    public float deltaY;
    public float maximumScale;
    public float minimumScale;
    public float pivotX;
    public float pivotY;

    /**
     * Leaves every field at 0, including both scale bounds, until they are set.
     */
    public MainImageModel() {
    }

    /**
     * Arguments follow the field order. All eight are floats, so swapping two, such as
     * maximumScale and minimumScale, still compiles and stores the wrong values.
     */
    public MainImageModel(
            float deltaAngle,
            float deltaScale,
            float deltaX,
            float deltaY,
            float maximumScale,
            float minimumScale,
            float pivotX,
            float pivotY) {
        this.deltaAngle = deltaAngle;
        this.deltaScale = deltaScale;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.maximumScale = maximumScale;
        this.minimumScale = minimumScale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public float getDeltaAngle() {
        return deltaAngle;
    }

    public float getDeltaScale() {
        return deltaScale;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setDeltaAngle(float deltaAngle) {
        this.deltaAngle = deltaAngle;
    }

    public void setDeltaScale(float deltaScale) {
        this.deltaScale = deltaScale;
    }

    public void setDeltaX(float deltaX) {
        this.deltaX = deltaX;
    }

    public void setDeltaY(float deltaY) {
        this.deltaY = deltaY;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    /**
     * Lists all eight fields by name, for example for logging a transform state.
     */
    @Override
    public String toString() {
        return "MainImageModel{" +
                "deltaAngle=" + deltaAngle +
                ", deltaScale=" + deltaScale +
                ", deltaX=" + deltaX +
                ", deltaY=" + deltaY +
                ", maximumScale=" + maximumScale +
                ", minimumScale=" + minimumScale +
                ", pivotX=" + pivotX +
                ", pivotY=" + pivotY +
                '}';
    }
}

/*
 * Equality and hashing for any ImageSize, using only width and height, so images of the same size
 * are equal whatever their file or type.
 */
package app.size;

class DimensionsUtil {

    static boolean dimensionsEqual(ImageSize imageSize, Object obj) {
        if (imageSize == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof ImageSize) {
            ImageSize other = (ImageSize) obj;
            if (imageSize.getWidth() != other.getWidth()) {
                return false;
            }
            if (imageSize.getHeight() != other.getHeight()) {
                return false;
            }
            return true;
        }
        return false;
    }

    static int dimensionsHash(ImageSize imageSize) {
        // Example: 1920×1080 gives 1920·31 + 1080 = 60600.
        return (imageSize.getWidth() * 31) + imageSize.getHeight();
    }
}

/*
 * Exposes only a width and a height, with no way to change them.
 */
package app.size;

public interface ImageSize {

    int getWidth();

    int getHeight();
}

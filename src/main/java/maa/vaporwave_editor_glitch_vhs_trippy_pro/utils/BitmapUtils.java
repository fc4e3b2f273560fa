/*
 * Produces edited bitmaps for the editor: tinting, alpha, color filtering, trimming transparent
 * margins, resizing, rounded and circular cropping, compositing two images, and drawing VHS-style
 * text onto a copy of a picture. No state is kept between calls; each method builds its result on
 * a fresh Canvas and usually returns a new bitmap, though applyAlpha changes a mutable input in
 * place and trimTransparent and resizeToMax can hand back the input itself. The small get* helpers
 * pick pixel offsets from the width, so the text methods place labels nearer the edge on narrow
 * images.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.blankj.utilcode.util.ImageUtils;

import filters.ColorFilterFactory;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

public class BitmapUtils {

    /**
     * Only the size of bitmap is used; the result is a fresh ARGB_8888 bitmap of that size filled
     * by the drawable, and bitmap's pixels are not copied.
     */
    public Bitmap drawDrawableToBitmap(ColorDrawable drawable, Bitmap bitmap) {
        Bitmap mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return mutableBitmap;
    }

    /**
     * Null or already-recycled bitmaps are only logged, so a second call on the same bitmap just
     * writes the log line.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {

            bitmap.recycle();
        } else {
            Log.d("VAPORGRAM", "BITMAP NOT EXIST");
        }
    }

    /**
     * SRC_IN as a color filter gives each pixel the tint color scaled by that pixel's alpha, so
     * the input's shape is kept and transparent areas stay transparent; the input itself is not
     * changed.
     */
    public static Bitmap tint(Bitmap input, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap result = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(input, 0, 0, paint);
        return result;
    }

    public static Bitmap applyAlpha(Bitmap bitmap, int alpha) {
        // A Canvas needs a mutable bitmap, so an immutable input is first copied to a mutable
        // ARGB_8888 one; a mutable input is changed in place and the same object is returned.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(bitmap);
        // Drawing a color that holds only an alpha byte with DST_IN multiplies every pixel's alpha
        // by alpha/255, e.g. 128 roughly halves opacity; only the low 8 bits count, so 256 acts as
        // 0.
        canvas.drawColor((alpha & 0xFF) << 24, PorterDuff.Mode.DST_IN);

        return bitmap;
    }

    public static int getScaleFactor(Bitmap originalBitmap) {
        if (originalBitmap.getWidth() > 1000) {
            return 25;
        }
        return 15;
    }

    /**
     * drawRotatedLabel subtracts this from the height to place the pivot of its rotated text.
     */
    public static int getLabelBottomOffset(Bitmap originalBitmap) {
        if (originalBitmap.getWidth() < 500) {
            return 60;
        }
        return 120;
    }

    /**
     * The original is drawn through the filter that ColorFilterFactory builds from the two colors
     * onto a new same-size ARGB_8888 bitmap, leaving the input unchanged.
     */
    public static Bitmap applyColorFilter(Bitmap originalBitmap, int color1, int color2) {
        Bitmap gradientBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gradientBitmap);
        Paint paint = new Paint();


        paint.setColorFilter(ColorFilterFactory.create(color1, color2, 1.0f));

        canvas.drawBitmap(originalBitmap, 0, 0, paint);

        return gradientBitmap;
    }


    public static Bitmap trimTransparent(Bitmap image)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        // The start values equal the full size, so a fully transparent image is returned
        // uncropped.
        int topX = width, topY = height, bottomX = width, bottomY = height;
        // find the margins around the non-transparent pixels
        for(int x = 0; x < width; x++) {
            for(int y = 0; y < height; y++) {
                // Only a pixel whose ARGB value is exactly 0 counts as empty; a fully transparent
                // pixel with any color bits set is treated as content.
                int p = image.getPixel(x, y);
                if (p != 0) {
                    if (x < topX) topX = x;
                    // bottomX ends as the count of columns right of the rightmost
                    // non-transparent one, and bottomY as the count of rows below the lowest.
                    if (width - x - 1 < bottomX) bottomX = width - x - 1;
                    if (y < topY) topY = y;
                    if (height - y - 1 < bottomY) bottomY = height - y - 1;
                }
            }
        }

        if (topX == width) {
            return image;
        }
        // Example: a 10x10 image with content only in columns 2 to 5 and rows 3 to 7 gives topX 2,
        // bottomX 4, topY 3 and bottomY 2, so a 4x5 region starting at (2, 3) is cut out.
        return Bitmap.createBitmap(image, topX, topY, width - topX - bottomX, height - topY - bottomY);
    }

    /**
     * Finds the bounding box of nonzero pixels with four scans over a row-major copy of the
     * pixels, index x + y * width, each scan starting from the bounds already found. If every
     * pixel is 0 no scan matches, the bounds stay at 0, 0, width and height, and the full-size
     * region is returned.
     */
    public static Bitmap cropToContent(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
                bmp.getHeight());
        int firstX = 0, firstY = 0;
        int lastX = width, lastY = height;
        int xloop = 0;
        // left-right
        leftRight:
        for (xloop = 0; xloop < bmp.getWidth(); xloop++) {
            int yloop = 0;
            for (yloop = 0; yloop < bmp.getHeight(); yloop++) {
                if (pixels[xloop + (yloop * bmp.getWidth())] != 0) {
                    firstX = xloop + 0;
                    break leftRight;
                }
            }
        }
        // top-bottom
        topBottom:
        for (xloop = 0; xloop < bmp.getHeight(); xloop++) {
            int yloop;
            for (yloop = firstX; yloop < bmp.getWidth(); yloop++) {
                if (pixels[yloop + (xloop * bmp.getWidth())] != 0) {
                    firstY = xloop + 0;
                    break topBottom;
                }
            }
        }
        // right-left
        rightLeft:
        for (xloop = bmp.getWidth() - 1; xloop >= firstX; xloop--) {
            int yloop;
            for (yloop = bmp.getHeight() - 1; yloop >= firstY; yloop--) {
                if (pixels[xloop + (yloop * bmp.getWidth())] != 0) {
                    // lastX and lastY are exclusive, so the crop width is lastX - firstX; content
                    // spanning columns 10 to 19 gives firstX 10, lastX 20 and a width of 10.
                    lastX = xloop + 1;
                    break rightLeft;
                }
            }
        }
        // bottom-top
        bottomTop:
        for (xloop = bmp.getHeight() - 1; xloop >= firstY; xloop--) {
            int yloop;
            for (yloop = bmp.getWidth() - 1; yloop >= firstX; yloop--) {
                if (pixels[yloop + (xloop * bmp.getWidth())] != 0) {
                    lastY = xloop + 1;
                    break bottomTop;
                }
            }
        }
        // creating new bitmap
        Bitmap bitmap = Bitmap.createBitmap(bmp, firstX, firstY, lastX
                        - firstX, lastY - firstY);
        return bitmap;
    }

    public static Bitmap drawPlayOverlay(
            Context context,
            Bitmap originalBitmap,
            String time
    ) {
        // Drawing happens on a mutable copy so the caller's bitmap stays as it was; a null config
        // falls back to ARGB_8888.
        Bitmap bitmapWithLabel = originalBitmap.copy(
                originalBitmap.getConfig() == null
                        ? Bitmap.Config.ARGB_8888
                        : originalBitmap.getConfig(),
                true
        );

        Canvas canvas = new Canvas(bitmapWithLabel);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size grows with the square root of the area: a 1000x1000 image gives
        // sqrt(1,000,000) / 250 * 12 = 48 pixels, a 500x500 one 24.
        paint.setTextSize((float) (
                Math.sqrt(
                        canvas.getWidth()
                                * canvas.getHeight()
                ) / 250.0 * 12.0
        ));
        paint.setTypeface(
                Typeface.create(
                        FontLoader.loadFont(
                                context,
                                "fonts/VCR.ttf"
                        ),
                        Typeface.BOLD
                )
        );

        Rect bounds = new Rect();
        // drawText takes a baseline, so the height of time is added to y below to push the first
        // line's top down to about the margin instead of above it.
        paint.getTextBounds(
                time,
                0,
                time.length(),
                bounds
        );

        paint.setTextAlign(
                Paint.Align.LEFT
        );

        int x = getOverlayX(bitmapWithLabel);
        int y = getOverlayY(bitmapWithLabel);
        // Three lines share the same x: PLAY with a triangle at the top, the formatted clock one
        // font spacing above bottomY, and time 40 pixels above the bottom. For an 800x600 image x
        // is 30, y is 40 and bottomY is 560, the same baseline as time; below 500 wide bottomY is
        // height - 20 while time stays at height - 40.
        int bottomY = bitmapWithLabel.getHeight() - y;


        canvas.drawText(
                "PLAY \u25ba",
                x,
                (y + (bounds.height())),
                paint
        );


        canvas.drawText(
                VhsDateFormatter.formatTime(
                        ":",
                        true,
                        false
                ),
                x,
                bottomY - paint.getFontSpacing(),
                paint
        );

        canvas.drawText(
                time,
                x,
                bitmapWithLabel.getHeight()
                        - 40,
                paint
        );
        return bitmapWithLabel;
    }

    /**
     * Margins for the overlay text: images narrower than 500 pixels get 20 on both axes, wider
     * ones 40 vertically and 30 horizontally from getOverlayX.
     */
    private static int getOverlayY(
            Bitmap originalBitmap
    ) {
        if (originalBitmap.getWidth() < 500) {
            return 20;
        }

        return 40;
    }

    private static int getOverlayX(
            Bitmap originalBitmap
    ) {
        if (originalBitmap.getWidth() < 500) {
            return 20;
        }

        return 30;
    }

    public static Bitmap drawRotatedLabel(
            Context context,
            Bitmap originalBitmap,
            String label
    ) {
        Bitmap bitmapWithLabel = originalBitmap.copy(
                originalBitmap.getConfig() == null
                        ? Bitmap.Config.ARGB_8888
                        : originalBitmap.getConfig(),
                true
        );

        Canvas canvas = new Canvas(bitmapWithLabel);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(
                context.getResources().getColor(R.color.fujiShadowColor)
        );

        paint.setStyle(Paint.Style.FILL);
        // The text is filled in the shadow-named color while the shadow uses the other color,
        // blurred with radius 10 and offset by (-3, 3).
        paint.setShadowLayer(
                10f,
                -3,
                3,
                context.getResources().getColor(R.color.fujiColor)

        );
        // Same square-root sizing as drawPlayOverlay with factor 10, so a 1000x1000 image gets
        // 40-pixel text.
        paint.setTextSize((float) (
                Math.sqrt(
                        canvas.getWidth()
                                * canvas.getHeight()
                ) / 250.0 * 10.0
        ));


        // The typeface is read from assets on every call.
        Typeface face = Typeface.createFromAsset(
                context.getAssets(),
                "fonts/digital-7.ttf"
        );
        paint.setTypeface(
                Typeface.create(
                        face,
                        Typeface.BOLD
                )
        );

        Rect bounds = new Rect();
        paint.getTextBounds(
                label,
                0,
                label.length(),
                bounds
        );


        int x = getLabelX(bitmapWithLabel);
        // The pivot is getLabelX plus getLabelShift across and getLabelBottomOffset up from the
        // bottom: an 800x600 image gives (60 + 55, 600 - 120) = (115, 480), a 400x400 one gives
        // (40 + 35, 340).
        int y = bitmapWithLabel.getHeight() - getLabelBottomOffset(bitmapWithLabel);


        // Rotating -90 degrees about the point where the text starts makes the label run upward
        // from there instead of to the right.
        canvas.rotate(
                -90,
                x + getLabelShift(bitmapWithLabel),
                y
        );
        canvas.drawText(
                label,
                x + getLabelShift(bitmapWithLabel),
                y,
                paint
        );
        // Rotating back about the same pivot returns the canvas to its unrotated state.
        canvas.rotate(
                90,
                x + getLabelShift(bitmapWithLabel),
                y
        );
        return bitmapWithLabel;
    }


    /**
     * size is the shorter side plus a border on each side and the image is centered in it, so the
     * longer side is cut and the shorter side is padded with borderColor: a 400x300 bitmap with
     * border 10 gives size 320, destX -40 and destY 10.
     */
    public static Bitmap cropCircleWithBorder(Bitmap bitmap, int borderWidth, int borderColor, Context context) {
        Paint backgroundPaint = new Paint();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int size = Math.min(bitmapWidth, bitmapHeight) + borderWidth * 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Background
        canvas.drawColor(borderColor);

        // Compute destX and destY so that the given bitmap
        // is placed at the center of the canvas
        float destX = (float) (size - bitmapWidth) / 2;
        float destY = (float) (size - bitmapHeight) / 2;

        canvas.drawBitmap(bitmap, destX, destY, null);


        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(borderWidth);
        backgroundPaint.setColor(borderColor);

        // The stroke is centered on radius size / 2, so only its inner half falls inside the
        // canvas and forms the visible ring.
        canvas.drawCircle(
                (float) canvas.getWidth() / 2,
                (float) canvas.getHeight() / 2,
                (float) canvas.getWidth() / 2,
                backgroundPaint
        );


        backgroundPaint.setColor(Color.TRANSPARENT);

        canvas.drawCircle(
                (float) canvas.getWidth() / 2,
                (float) canvas.getHeight() / 2,
                (float) canvas.getWidth() / 2,
                backgroundPaint);


        RoundedBitmapDrawable roundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), output);

        // setCircular makes the drawable paint only the circle inscribed in the size by size
        // square, and that drawable is then drawn back into a bitmap.
        roundedBitmapDrawable.setCircular(true);
        roundedBitmapDrawable.setAntiAlias(true);

        return ImageUtils.drawable2Bitmap(roundedBitmapDrawable);
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio holds only if the caller passes matching
     * sizes; filter false means no bilinear smoothing. Example: 2000x1000 to 1080x540 uses 0.54 on
     * both axes.
     */
    private static Bitmap scaleBitmap(
            Bitmap originalBitmap,
            int newWidth,
            int newHeight
    ) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(
                originalBitmap,
                0,
                0,
                width,
                height,
                matrix,
                false
        );
    }

    public static Bitmap roundCorners(
            Bitmap bitmap,
            int radius,
            int borderWidthDp,
            int color,
            Context context
    ) {
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(output);

        // Both dp values become pixels through the display density and are truncated by the int
        // cast, e.g. 3 dp at density 2.75 gives 8 px.
        int borderWidthInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                borderWidthDp,
                context.getResources().getDisplayMetrics()
        );

        int paddingWidthInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                radius,
                context.getResources().getDisplayMetrics()
        );

        final Paint paint = new Paint();
        final Rect rect =
                new Rect(
                        0,
                        0,
                        bitmap.getWidth(),
                        bitmap.getHeight()
                );

        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawARGB(0, 0, 0, 0);
        // The white rounded rectangle is only a mask: with SRC_IN the bitmap drawn next keeps its
        // pixels only where the mask is opaque, so the corners become transparent.
        canvas.drawRoundRect(
                rectF,
                paddingWidthInPx,
                paddingWidthInPx,
                paint
        );
        paint.setXfermode(
                new PorterDuffXfermode(
                        PorterDuff.Mode.SRC_IN
                )
        );
        canvas.drawBitmap(
                bitmap,
                rect,
                rect,
                paint
        );
        // SRC_IN is still set on the paint for this stroke, so the border color lands only on
        // pixels the mask made opaque, inside the rounded shape.
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidthInPx);
        canvas.drawRoundRect(
                rectF,
                paddingWidthInPx,
                paddingWidthInPx,
                paint
        );
        return output;
    }

    /**
     * Scales so the longer side equals maxDimension and the other keeps the ratio, truncated to
     * int; e.g. 4000x3000 with 1080 gives 1080x810, and 1500x1500 gives 1080x1080. If the longer
     * side already fits, the same object is returned; the six branches cover every case, so
     * scaleBitmap runs only when the longer side exceeds maxDimension.
     */
    public static Bitmap resizeToMax(Bitmap image, int maxDimension) {
        int originalWidth = image.getWidth();
        int originalHeight = image.getHeight();
        int resizedWidth = originalWidth;
        int resizedHeight = originalHeight;
        if (originalWidth > originalHeight && originalWidth > maxDimension) {
            resizedHeight = (int) (originalHeight * (float) maxDimension / originalWidth);
            resizedWidth = maxDimension;
        } else if (originalWidth > originalHeight && originalWidth <= maxDimension) {
            return image;
        } else if (originalWidth < originalHeight && originalHeight > maxDimension) {
            resizedWidth = (int) (originalWidth * (float) maxDimension / originalHeight);
            resizedHeight = maxDimension;
        } else if (originalWidth < originalHeight && originalHeight <= maxDimension) {
            return image;
        } else if (originalWidth == originalHeight && originalWidth > maxDimension) {
            resizedWidth = maxDimension;
            resizedHeight = maxDimension;
        } else if (originalWidth == originalHeight && originalWidth <= maxDimension) {
            return image;
        }
        return scaleBitmap(image, resizedWidth, resizedHeight);
    }

    /**
     * The result has the foreground's size; background is drawn normally, then foreground with
     * SRC_ATOP so it shows only where the background already has alpha and takes that alpha, so
     * nothing of it appears over transparent background areas.
     */
    public static Bitmap overlayAtop(Bitmap background, Bitmap foreground) {
        Bitmap bmOverlay = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, 0, 0, paint);
        paint.setXfermode(null);

        Canvas blank = new Canvas();
        blank.drawBitmap(bmOverlay, 0, 0, new Paint());


        return bmOverlay;

    }

    /**
     * The result takes src's size and config; dest is drawn over it with its top-left corner at
     * (offset, offset), parts past src's edges are cut off, and a negative offset moves dest up
     * and left.
     */
    public static Bitmap overlayAtOffset(Bitmap src, Bitmap dest, int offset) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, new Matrix(), null);
        canvas.drawBitmap(dest, offset, offset, null);
        return result;
    }

    /**
     * Its 600-pixel threshold differs from the 500 used by getLabelX, so widths from 500 to 599
     * get a label x of 60 + 35.
     */
    private static int getLabelShift(Bitmap originalBitmap) {
        if (originalBitmap.getWidth() < 600) {
            return 35;
        }
        return 55;
    }

    public static int getLabelX(Bitmap originalBitmap) {
        if (originalBitmap.getWidth() < 500) {
            return 40;
        }
        return 60;
    }
}

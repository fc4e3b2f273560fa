/*
 * Renders a line of text into a new ARGB_8888 bitmap in one of seventeen preset looks, chosen by
 * number in renderPreset. Each preset only picks colors and shadow values and passes them to one
 * of three painters: renderShadowedText, renderBlurredText or renderStrokedText. All three measure
 * the text at size 200, size the bitmap from that measurement, then draw the text at size 150 in
 * stacked passes. They use one Paint whose state changes between passes, and they finish with a
 * gradient fill from createGradientShader. The result is wrapped in a StyledBitmap, which keeps
 * only the bitmap.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

public class TextEffectRenderer {
    public TextEffectRenderer(Context context) {
    }

    /**
     * Builds a vertical gradient from y=0 to y=height, with the colors spaced evenly because the
     * positions are null, mirrored beyond those bounds. It is then rotated by angle degrees about
     * the origin through the local matrix. With height 140 and angle 0, the first color lies at
     * y=0 and the last at y=140, the baseline the painters use; below that the colors run back in
     * reverse.
     */
    public static Shader createGradientShader(int[] colors, int angle, int height) {
        Shader shader = new LinearGradient(0f, 0f, 0f, height, colors, null, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        shader.setLocalMatrix(matrix);
        return shader;
    }

    private StyledBitmap renderAmberShadow(String text, Typeface typeface) {
        // Glow-style shadow: radius 10 with no offset surrounds the glyphs evenly. The radius-1
        // presets with a (5, 5) offset instead cast a hard shadow down and to the right.
        return renderShadowedText(text, typeface, gradientAmber(), 0, Color.WHITE, 10.0f, 0.0f, 0.0f, Color.parseColor("#cc00ff"));
    }

    private StyledBitmap renderAmberStroke(String text, Typeface typeface) {
        return renderStrokedText(text, typeface, gradientAmber(), Color.parseColor("#CE3175"));
    }

    private StyledBitmap renderAquaShadow(String text, Typeface typeface) {
        return renderShadowedText(text, typeface, gradientAqua(), 0, Color.parseColor("#00ffbf"), 1.0f, 5.0f, 5.0f, Color.parseColor("#00ffbf"));
    }

    private StyledBitmap renderAzureBlur(String text, Typeface typeface) {
        // Azure's gradient holds the same color twice, so its fill is flat.
        return renderBlurredText(text, typeface, gradientAzure(), Color.parseColor("#00bfff"), Color.YELLOW);
    }

    private StyledBitmap renderBronzeShadow(String text, Typeface typeface) {
        return renderShadowedText(text, typeface, gradientBronze(), 0, Color.parseColor("#dbd189"), 1.0f, 5.0f, 5.0f, Color.parseColor("#2c1c27"));
    }

    private StyledBitmap renderCandyBlur(String text, Typeface typeface) {
        return renderBlurredText(text, typeface, gradientCandy(), Color.WHITE, Color.WHITE);
    }

    private StyledBitmap renderGoldOutline(String text, Typeface typeface) {
        return renderBlurredText(text, typeface, gradientGold(), Color.LTGRAY, Color.BLACK);
    }

    private StyledBitmap renderGoldShadow(String text, Typeface typeface) {
        // Angle 50 tilts the four-stop gold gradient, and the stroke reuses the first gold color.
        return renderShadowedText(text, typeface, gradientGold(), 50, gradientGold()[0], 10.0f, 0.0f, 0.0f, Color.GRAY);
    }

    private StyledBitmap renderLimeShadow(String text, Typeface typeface) {
        return renderShadowedText(text, typeface, gradientLime(), 0, Color.GRAY, 10.0f, 0.0f, 0.0f, Color.GRAY);
    }

    private StyledBitmap renderMagentaBlur(String text, Typeface typeface) {
        return renderBlurredText(text, typeface, gradientMagenta(), Color.WHITE, Color.GRAY);
    }

    private StyledBitmap renderMonochromeShadow(String text, Typeface typeface) {
        return renderShadowedText(text, typeface, gradientMonochrome(), 0, Color.WHITE, 10.0f, 0.0f, 0.0f, Color.WHITE);
    }

    private StyledBitmap renderRoseShadow(String text, Typeface typeface) {
        return renderShadowedText(text, typeface, gradientRose(), 0, Color.WHITE, 10.0f, 0.0f, 0.0f, Color.WHITE);
    }

    private StyledBitmap renderSilverOutline(String text, Typeface typeface) {
        return renderBlurredText(text, typeface, gradientSilver(), Color.LTGRAY, Color.BLACK);
    }

    private StyledBitmap renderSilverShadow(String text, Typeface typeface) {
        return renderShadowedText(text, typeface, gradientSilver(), 50, Color.WHITE, 10.0f, 0.0f, 0.0f, Color.WHITE);
    }

    private StyledBitmap renderWhiteShadow(String text, Typeface typeface) {
        return renderShadowedText(text, typeface, gradientFire(), 0, Color.WHITE, 1.0f, 5.0f, 5.0f, Color.WHITE);
    }

    private StyledBitmap renderWhiteStroke(String text, Typeface typeface) {
        return renderStrokedText(text, typeface, gradientWhite(), Color.parseColor("#CE3175"));
    }

    private StyledBitmap renderYellowShadow(String text, Typeface typeface) {
        return renderShadowedText(text, typeface, gradientFire(), 0, Color.YELLOW, 1.0f, 5.0f, 5.0f, Color.YELLOW);
    }

    /**
     * Result holder; the paint and style passed in are not stored, so callers get only the bitmap.
     */
    public static class StyledBitmap {
        private Bitmap bitmap;

        public StyledBitmap(Bitmap bitmap, Paint paint, TextStyle textStyle) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }
    }

    public static class TextStyle {
        public TextStyle(String text, Typeface typeface, int[] gradientColors, int angle, int strokeColor, float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        }
    }

    /**
     * Each gradient method builds a new array on every call, so changing a returned array does not
     * affect later presets.
     */
    private int[] gradientAmber() {
        return new int[]{Color.YELLOW, Color.parseColor("#ff9900")};
    }

    private int[] gradientAqua() {
        return new int[]{Color.parseColor("#00ffbf"), Color.parseColor("#0080ff")};
    }

    private int[] gradientAzure() {
        return new int[]{Color.parseColor("#0080ff"), Color.parseColor("#0080ff")};
    }

    private int[] gradientBronze() {
        return new int[]{Color.parseColor("#b4a470"), Color.parseColor("#442d3f")};
    }

    private int[] gradientCandy() {
        return new int[]{Color.parseColor("#88B04B"), Color.parseColor("#CE3175")};
    }

    private int[] gradientFire() {
        return new int[]{Color.YELLOW, Color.RED};
    }

    private int[] gradientGold() {
        // Four evenly spaced stops alternating two colors make the shade change three times over
        // the gradient height; gradientSilver does the same with white and gray.
        return new int[]{Color.parseColor("#996600"), Color.parseColor("#ffff99"), Color.parseColor("#996600"), Color.parseColor("#ffff99")};
    }

    private int[] gradientLime() {
        return new int[]{Color.YELLOW, Color.GREEN};
    }

    private int[] gradientMagenta() {
        return new int[]{Color.parseColor("#ff00ff"), Color.parseColor("#ff0000")};
    }

    private int[] gradientMonochrome() {
        return new int[]{Color.WHITE, Color.BLACK};
    }

    private int[] gradientRose() {
        return new int[]{Color.parseColor("#CE3175"), Color.parseColor("#FFFFBF00"), Color.parseColor("#CE3175")};
    }

    private int[] gradientSilver() {
        return new int[]{Color.WHITE, Color.GRAY, Color.WHITE, Color.GRAY};
    }

    private int[] gradientWhite() {
        return new int[]{Color.WHITE, Color.WHITE};
    }

    /**
     * Draws three layers from back to front: the outer glow, the stroke, then the
     * gradient fill. The gradient angle is always 0.
     */
    private StyledBitmap renderBlurredText(String text, Typeface typeface, int[] gradientColors, int strokeColor, int glowColor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(200.0f);
        paint.setTypeface(typeface);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // The bitmap is measured at text size 200 but the text is drawn at 150, which leaves a
        // margin, as in the other two painters. Bounds of 600 by 140 give a 1000 by 210 bitmap,
        // with the text centered at x=500 and its baseline at y=140. Empty text measures 0 high,
        // and Bitmap.createBitmap rejects a zero height with IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(rect.width() + 400, rect.height() + (rect.height() / 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setTextSize(150.0f);
        paint.setMaskFilter(null);
        paint.setStyle(Paint.Style.FILL);
        // The OUTER blur paints only a halo outside the glyph shapes in glowColor and leaves the
        // glyph interiors empty for the later passes.
        paint.setMaskFilter(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.OUTER));
        paint.setColor(glowColor);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        // The blur filter is still set, so the 5-pixel stroke pass also draws only an outer halo
        // in strokeColor. The filter is cleared only before the fill.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        paint.setColor(strokeColor);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        paint.setMaskFilter(null);
        // The last pass fills the glyphs with the gradient over the stroke's inner edge. The
        // shader replaces the paint color's RGB, so strokeColor no longer shows in this pass.
        paint.setShader(createGradientShader(gradientColors, 0, rect.height()));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        return new StyledBitmap(bitmap, paint, new TextStyle(text, typeface, gradientColors, 0, strokeColor, 0.0f, 0.0f, 0.0f, 0));
    }

    /**
     * Draws a shadowed fill in the default black paint color, then a 5-pixel stroke in
     * strokeColor, then the gradient fill at the given angle. Only the first pass carries the
     * shadow layer, which is cleared before the stroke. So shadowRadius, shadowDx and shadowDy
     * shape one shadow behind the whole text.
     */
    private StyledBitmap renderShadowedText(String text, Typeface typeface, int[] gradientColors, int angle, int strokeColor, float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(200.0f);
        paint.setTypeface(typeface);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        Bitmap bitmap = Bitmap.createBitmap(rect.width() + 400, rect.height() + (rect.height() / 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setTextSize(150.0f);
        paint.setMaskFilter(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        paint.setShader(null);
        paint.setMaskFilter(null);
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        paint.setColor(strokeColor);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        paint.setMaskFilter(null);
        paint.setShader(createGradientShader(gradientColors, angle, rect.height()));
        paint.setStyle(Paint.Style.FILL);
        paint.clearShadowLayer();
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        return new StyledBitmap(bitmap, paint, new TextStyle(text, typeface, gradientColors, angle, strokeColor, shadowRadius, shadowDx, shadowDy, shadowColor));
    }

    /**
     * Draws only two passes, with no shadow or blur: a 10-pixel stroke, then the gradient fill
     * over it. A stroke is centered on the glyph outline, so the fill covers its inner half and
     * about 5 pixels show outside the letters.
     */
    private StyledBitmap renderStrokedText(String text, Typeface typeface, int[] gradientColors, int strokeColor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(200.0f);
        paint.setTypeface(typeface);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        Bitmap bitmap = Bitmap.createBitmap(rect.width() + 400, rect.height() + (rect.height() / 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setTextSize(150.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10.0f);
        paint.setColor(strokeColor);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        paint.setShader(createGradientShader(gradientColors, 0, rect.height()));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        return new StyledBitmap(bitmap, paint, new TextStyle(text, typeface, gradientColors, 0, strokeColor, 0.0f, 0.0f, 0.0f, 0));
    }

    /**
     * Maps preset numbers 0 to 16 to the render methods. Any other number returns null, so callers
     * must check the result before calling getBitmap.
     */
    public StyledBitmap renderPreset(int preset, String text, Typeface typeface) {
        switch (preset) {
            case 0:
                return renderBronzeShadow(text, typeface);
            case 1:
                return renderAzureBlur(text, typeface);
            case 2:
                return renderAquaShadow(text, typeface);
            case 3:
                return renderWhiteShadow(text, typeface);
            case 4:
                return renderYellowShadow(text, typeface);
            case 5:
                return renderMagentaBlur(text, typeface);
            case 6:
                return renderCandyBlur(text, typeface);
            case 7:
                return renderSilverOutline(text, typeface);
            case 8:
                return renderSilverShadow(text, typeface);
            case 9:
                return renderGoldOutline(text, typeface);
            case 10:
                return renderGoldShadow(text, typeface);
            case 11:
                return renderAmberShadow(text, typeface);
            case 12:
                return renderRoseShadow(text, typeface);
            case 13:
                return renderLimeShadow(text, typeface);
            case 14:
                return renderMonochromeShadow(text, typeface);
            case 15:
                return renderAmberStroke(text, typeface);
            case 16:
                return renderWhiteStroke(text, typeface);
            default:
                return null;
        }
    }
}

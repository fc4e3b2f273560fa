/*
 * Fills the glyphs through the getFillShader hook of PlaceHolderTextStyle, which draws the
 * setStroke outline in the stroke colour first and applies this shader only to the fill pass on
 * top. The shader is built lazily on the first draw once the view has a size, then cached. A new
 * drawable or a size change drops the cache, so the next draw rebuilds it at the current
 * dimensions.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Outlined text whose glyphs can be filled with an image (the foreground drawable, stretched
 * over the view) instead of the text colour.
 */
public class MagicTextView extends PlaceHolderTextStyle {
    private Drawable foregroundDrawable;
    private Shader foregroundShader;

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStroke(float width, int color) {
        setStrokeWidth(width);
        setStrokeColor(color);
    }

    public void setForegroundDrawable(Drawable drawable) {
        foregroundDrawable = drawable;
        foregroundShader = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        foregroundShader = null;
    }

    @Override
    protected Shader getFillShader() {
        // Returning null leaves the fill in the text colour; the zero-size check also avoids
        // Bitmap.createBitmap, which rejects a zero width or height before layout.
        if (foregroundDrawable == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        if (foregroundShader == null) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(new Canvas(bitmap));
            foregroundShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        return foregroundShader;
    }
}

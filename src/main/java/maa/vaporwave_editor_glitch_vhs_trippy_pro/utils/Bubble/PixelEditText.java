/*
 * An EditText that applies the fonts/manaspc.ttf asset as its typeface in each of its four
 * constructors, so it shows that font whether it is built in code or inflated from XML.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Bubble;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

public class PixelEditText extends EditText {

    public PixelEditText(Context context) {
        super(context);
        applyPixelFont(context);
    }

    /**
     * Loads a new Typeface from assets on every construction; if the asset is missing,
     * createFromAsset throws and construction fails.
     */
    private void applyPixelFont(Context context) {
        Typeface pixel = Typeface.createFromAsset(context.getAssets(), "fonts/manaspc.ttf");
        setTypeface(pixel);
    }

    public PixelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPixelFont(context);
    }

    public PixelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyPixelFont(context);
    }

    /**
     * The four-argument super constructor exists only from API 21 (LOLLIPOP).
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PixelEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyPixelFont(context);
    }
}

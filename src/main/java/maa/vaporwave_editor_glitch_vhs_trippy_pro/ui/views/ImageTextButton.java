package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button showing an image (its compound drawable) above or beside its text. */
public class ImageTextButton extends AppCompatButton {
    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

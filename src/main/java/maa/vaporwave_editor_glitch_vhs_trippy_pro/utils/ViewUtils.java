/*
 * Static helpers for the editor's views: resetting and locking a MovableImageView's transform,
 * loading a bitmap into it, building list layout managers, hiding views, trimming an EditText and
 * tinting drawables.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.HorizontalLayoutManager;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.movableimageview.MovableImageView;

public class ViewUtils {

    /**
     * Returns the view to unit scale at its parent's top-left corner and locks gestures;
     * resetTransform does the same without touching the gesture flags.
     */
    public static void resetView(MovableImageView imageView) {
        imageView.setScaleX(1.0f);
        imageView.setScaleY(1.0f);
        imageView.setX(0.0f);
        imageView.setY(0.0f);
        ViewUtils.disableGestures(imageView);
        imageView.invalidate();
    }

    /**
     * The bitmap is set before initialize, which receives the align view and a callback that does
     * nothing.
     */
    public static void loadBitmap(Context context, Bitmap bitmap, MovableImageView imageView, ImageView align) {
        imageView.setImageBitmap(bitmap);
        imageView.initialize(
                context,
                ViewUtils::ignoreView,
                align);
    }

    // No-op callback handed to the movable image view.
    private static void ignoreView(MovableImageView view) {
    }

    public static RecyclerView.LayoutManager createHorizontalLayoutManager(Context context) {
        return new HorizontalLayoutManager(context, false);
    }

    /**
     * Vertical and not reversed, so item 0 is at the top.
     */
    public static RecyclerView.LayoutManager createLinearLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Only a VISIBLE layout becomes GONE; an INVISIBLE one stays INVISIBLE.
     */
    public static void hideLayout(LinearLayout linearLayout) {
        if (linearLayout.getVisibility() == View.VISIBLE) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    public static void hideText(TextView textView) {
        if (textView.getVisibility() == View.VISIBLE) {
            textView.setVisibility(View.GONE);
        }
    }

    public static void resetTransform(MovableImageView imageView) {
        imageView.setScaleX(1.0f);
        imageView.setScaleY(1.0f);
        imageView.setX(0.0f);
        imageView.setY(0.0f);
        imageView.invalidate();
    }

    /**
     * Strips only trailing whitespace, line breaks included: "hi" followed by spaces and a newline
     * becomes "hi", while leading spaces stay. setText resets the cursor, so the last call places
     * it after the final character.
     */
    public static void trimTrailingWhitespace(EditText etText) {
        if (etText == null || etText.getText().toString().isEmpty()) {
            return;
        }
        String trimmed = etText.getText().toString().replaceAll("\\s+$", "");
        etText.setText(trimmed);
        etText.setSelection(etText.getText().toString().length());
    }

    public static void setCenterCrop(MovableImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewUtils.disableGestures(imageView);
    }

    /**
     * MULTIPLY scales each colour channel by the given colour, so white parts take the colour
     * fully and black parts stay black.
     */
    public static void tintProgressBar(ProgressBar progressBar, int primaryColor) {
        progressBar.getIndeterminateDrawable().setColorFilter(
                primaryColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The same colour applies in every view state.
     */
    public static void tintImageView(Context context, ImageView imageView, int primaryColor) {
        ImageViewCompat.setImageTintList(
                imageView,
                ColorStateList.valueOf(primaryColor));
    }

    /**
     * Called by resetView and setCenterCrop, so after either one the user cannot scale, move or
     * rotate the image until these are turned back on.
     */
    public static void disableGestures(MovableImageView imageView) {
        imageView.setScaleEnabled(false);
        imageView.setTranslateEnabled(false);
        imageView.setRotateEnabled(false);
    }
}

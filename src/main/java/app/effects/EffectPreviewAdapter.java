/*
 * Builds a strip of effect previews from one downscaled thumbnail and marks the chosen row. Row 0
 * shows the thumbnail as is, row 1 draws a canvas effect over a copy, and row 2 runs a glitch
 * shader. Every later row downloads the overlay at its index in ImageUrls.urlSetOne and blends it
 * over the thumbnail on the GPU. The row count is the length of that array. All rows share one
 * GPUImage instance and the resultBitmap field, so each render reuses and overwrites that shared
 * state. A click moves the selection and reports the row's URL and index to the listener.
 */
package app.effects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.effect.BlendFilterFactory;
import app.effect.CanvasEffects;
import app.effect.GlitchFilter;
import app.images.ImageUrls;
import app.listeners.OnItemSelectedListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

public class EffectPreviewAdapter extends RecyclerView.Adapter<EffectPreviewAdapter.EffectViewHolder> {

    @SuppressLint("StaticFieldLeak")
    public Context context;
    private OnItemSelectedListener listener;
    /**
     * The thumbnail field holds the reduced copy made once in the constructor. The resultBitmap
     * field holds the latest overlay render and is replaced on each call to createOverlayBitmap.
     */
    private Bitmap thumbnail, resultBitmap;
    private GPUImage gpuImage;
    private int selectedPosition;

    public EffectPreviewAdapter(Context context, OnItemSelectedListener listener, Bitmap thumbnail) {
        this.context = context;
        this.listener = listener;
        // Previews work from a copy passed through resizeToMax with 200, so every row renders from
        // the same small bitmap rather than from the full image.
        this.thumbnail = BitmapUtils.resizeToMax(thumbnail, 200);
        this.gpuImage = new GPUImage(context);
        this.selectedPosition = 0;
    }

    /**
     * A click with no position is ignored. Rows 0 to 2 also report the URL at their
     * index, even though their previews are rendered locally.
     */
    private void selectItem(int position, View view) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The current index is notified before the field changes, so the previously marked row is
        // rebound and drops its mark. The new row is then rebound to show it.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        listener.onItemSelected(ImageUrls.urlSetOne[position], position);
    }

    private Bitmap createOverlayBitmap(Bitmap bitmap) {
        // Each call makes a new ARGB_8888 bitmap the size of the input, draws the input at the
        // origin, and then lets CanvasEffects draw on top with the value 80.
        resultBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        CanvasEffects.draw(bitmap, canvas, 80);
        return resultBitmap;
    }

    private Bitmap blendWithAlpha(Context context, Bitmap imageLayer, Bitmap thumbnail) {
        // The thumbnail is the base image and imageLayer is the second input of the BLEND_ALPHA
        // filter. After rendering, deleteImage drops the image from the shared GPUImage before the
        // next row uses it.
        GPUImageFilter effect = BlendFilterFactory.createBlendFilter(
                context, BlendFilterFactory.BlendType.BLEND_ALPHA, imageLayer,
                0.7f, 2, 0);
        gpuImage.setFilter(effect);
        Bitmap result = gpuImage.getBitmapWithFilterApplied(thumbnail);
        gpuImage.deleteImage();
        return result;
    }

    private Bitmap applyGpuFilter(Bitmap bitmap) {
        // The image must be set first, because getBitmapWithFilterApplied with no argument renders
        // whatever image GPUImage currently holds.
        gpuImage.setImage(bitmap);
        gpuImage.setFilter(new GlitchFilter());
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (selectedPosition == position) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }
        // The click listener is replaced on every bind, so a recycled row reports the position it
        // was last bound to.
        holder.itemView.setOnClickListener(view -> selectItem(position, view));
        holder.bind(position);
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.effect_item, parent, false);
        return new EffectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return ImageUrls.urlSetOne.length;
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView mainImage;
        ImageView selectedImage;
        TextView filterName;
        ProgressBar progressBar;

        EffectViewHolder(View view) {
            super(view);
            mainImage = view.findViewById(R.id.mainImage);
            selectedImage = view.findViewById(R.id.selectedImage);

            // Tint the placeholder icon
            if (mainImage.getDrawable() != null) {
                // The tint applies to the placeholder drawable from the layout, which stays
                // visible until a preview bitmap replaces it.
                Drawable icon = mainImage.getDrawable();
                int color = ContextCompat.getColor(context, R.color.green_windows);
                DrawableCompat.setTint(icon, color);
            }

            filterName = view.findViewById(R.id.filter_name);
            progressBar = view.findViewById(R.id.progressbar);
            ViewUtils.tintProgressBar(progressBar, Color.BLACK);
        }

        @SuppressLint({"SetTextI18n", "CheckResult"})
        void bind(int position) {
            // Set text
            if (position == 0) {
                // Row 0 is labelled NONE. Any other row gets E plus its index, so row 5 reads E5.
                filterName.setText("NONE");
            } else {
                filterName.setText("E" + position);
            }

            // Set text properties
            filterName.setTypeface(FontLoader.getWindowsFont(context), Typeface.BOLD);
            filterName.setTextColor(Color.BLACK);
            filterName.setAllCaps(true);

            // Cancels any earlier Glide request on this view. Otherwise a slow download started
            // for a previous position could land on top of a locally rendered preview after the
            // holder is recycled.
            Glide.with(context).clear(mainImage);
            // Check for special cases first
            if (position == 0) {
                mainImage.setImageBitmap(thumbnail);
            } else if (position == 1) {
                mainImage.setImageBitmap(createOverlayBitmap(thumbnail));
            } else if (position == 2) {
                mainImage.setImageBitmap(applyGpuFilter(thumbnail));
            } else {
                // Regular case for loading images from URL
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                        .asBitmap()
                        .load(ImageUrls.urlSetOne[position])
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // onResourceReady returns true, which tells Glide the listener has handled the
                // result. Glide therefore does not put the raw overlay into the view. The listener
                // shows the blended bitmap itself and hides the progress bar.
                requestBuilder.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap overlayImageBitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        mainImage.setImageBitmap(blendWithAlpha(context, overlayImageBitmap, thumbnail));
                        progressBar.setVisibility(View.GONE);
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide run its normal failure handling on the target
                        // after the progress bar is hidden.
                        return false;
                    }
                }).into(mainImage);
            }
        }
    }
}

/*
 * Lists one row per entry of ImageUrls.urlSetTwo, where each row shows that overlay image blended
 * over a small copy of the user's bitmap and row 0 shows the unblended copy. The constructor
 * scales the thumbnail once. bind loads the row's URL with Glide, applyBlend combines the loaded
 * bitmap with the thumbnail on the GPU, and the result is posted to the row's ImageView. A tap
 * moves the single selectedPosition, rebinds the old and new rows so the indicator follows, and
 * reports the URL and index to the EffectSelectListener.
 */
package app.effects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.effect.BlendFilterFactory;
import app.images.ImageUrls;
import app.listeners.EffectSelectListener;

import com.bumptech.glide.Glide;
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

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    @SuppressLint("StaticFieldLeak")
    private Context context;

    private EffectSelectListener callback;
    /**
     * Index of the row that shows the selection indicator; -1 at construction means no row is
     * marked until the first tap.
     */
    private int selectedPosition;
    /**
     * Scaled copy shared by every row: shown as is in row 0 and used as the blend base for all
     * other rows.
     */
    private Bitmap thumbnail;

    public EffectAdapter(Context context, EffectSelectListener callback, Bitmap thumbnail) {
        this.context = context;
        this.callback = callback;
        // Scaling once here means each per-row blend works on the small bitmap rather than the
        // full image; 200 is passed as the limit to resizeToMax.
        this.thumbnail = BitmapUtils.resizeToMax(thumbnail, 200);
        selectedPosition = -1;
    }

    /**
     * Returns a new bitmap with source laid over base by an alpha blend filter; each call builds
     * its own filter and GPUImage instance.
     */
    private Bitmap applyBlend(Context context, Bitmap source, Bitmap base) {

        // Overlay image used by the blend filter
        Bitmap filterImage = source;

        // Filter For Image
        GPUImageFilter Filter = BlendFilterFactory.createBlendFilter(context, BlendFilterFactory.BlendType.BLEND_ALPHA, filterImage, 0.7f, 1, 0);

        // Image the filter is applied to
        Bitmap dumydmg = base;

        // GPUimage Object
        GPUImage gpuImage = new GPUImage(context);

        // Apply Filter to GPU image
        gpuImage.setFilter(Filter);

        // Output image
        Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(dumydmg);
        // The result is read into bitmap before deleteImage() is called on this per-call instance.
        gpuImage.deleteImage();
        return bitmap;
    }

    @Override
    public void onBindViewHolder(@NonNull EffectViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        // Both branches set visibility because holders are reused, and a holder would otherwise
        // keep the indicator state of an earlier row.
        if (selectedPosition == position) {
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIndicator.setVisibility(View.GONE);
        }

        holder.bind(position);
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.effect_item, parent, false);
        return new EffectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count follows the URL array, so row i maps to urlSetTwo[i], including row 0,
        // whose URL is not loaded for display but is still passed to the callback on tap.
        return ImageUrls.urlSetTwo.length;
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ProgressBar progressBar;
        ImageView selectedIndicator, image;
        TextView nameView;

        EffectViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.mainImage);
            nameView = itemView.findViewById(R.id.filter_name);
            selectedIndicator = itemView.findViewById(R.id.selectedImage);
            progressBar = itemView.findViewById(R.id.progressbar);
            ViewUtils.tintProgressBar(progressBar, Color.BLACK);
            // Only the image area takes taps, not the rest of the row.
            image.setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        void bind(int position) {
            // Labels are NONE for row 0 and L plus the index otherwise, e.g. row 3 reads L3.
            if (position == 0) {
                nameView.setText("NONE");
            } else {
                nameView.setText("L" + position);
            }
            nameView.setTypeface(FontLoader.getWindowsFont(context), Typeface.BOLD);
            nameView.setTextColor(Color.BLACK);
            nameView.setAllCaps(true);
            if (position == 0) {
                image.setImageBitmap(thumbnail);
            } else {
                // The loaded bitmap is not placed in the view as it arrives. onResourceReady blends it
                // over the thumbnail and sets the result, and onLoadFailed only hides the progress bar.
                Glide.with(context)
                        .asBitmap()
                        .load(ImageUrls.urlSetTwo[position])
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException unused, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                progressBar.post(() -> progressBar.setVisibility(View.GONE));
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // The blend runs here, and only the view updates are posted to the
                                // ImageView's queue, so the spinner disappears in the same step
                                // that the blended preview appears.
                                Bitmap blended = applyBlend(context, resource, thumbnail);
                                image.post(() -> {
                                    image.setImageBitmap(blended);
                                    progressBar.setVisibility(View.GONE);
                                });
                                // Returning false lets Glide go on delivering the resource to its
                                // target as usual.
                                return false;
                            }
                        })
                        .submit();
            }
        }

        @Override
        public void onClick(View v) {
            // A holder that no longer maps to an adapter position ignores the tap.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The old row is rebound first to clear its indicator, then the new index is stored
            // and its row is rebound so onBindViewHolder shows the indicator there.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
            callback.onEffectSelected(ImageUrls.urlSetTwo[getAdapterPosition()], getAdapterPosition());
        }
    }
}

/*
 * Shows a row of text style images and marks the chosen one. Each string in names is loaded by
 * Glide into that row's foreground view. The first row is marked at start. A click moves the mark
 * by rebinding the old and new rows, then passes the clicked view and the row's string to the
 * listener.
 */
package app.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.OnStyleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.TextStyleViewHolder> {

    private Context context;
    /**
     * Each entry is both the Glide model for its row's image and the value reported on click. The
     * row count is the array length.
     */
    private String[] names;
    private int selectedPosition;
    private OnStyleClickListener listener;

    public TextStyleAdapter(Context context, String[] names, OnStyleClickListener listener) {
        this.context = context;
        this.names = names;
        this.listener = listener;
        // Starts at 0, so the first style is marked before any click. With an empty array there is
        // no row to mark.
        this.selectedPosition = 0;
    }

    @Override
    public void onBindViewHolder(TextStyleViewHolder holder, int position) {
        // Visibility is set on every bind because a recycled holder may still carry the mark from
        // its previous position.
        if (selectedPosition == position) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }

        holder.bind(position);
    }

    @Override
    public TextStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.retrowave_text_item, parent, false);
        return new TextStyleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public class TextStyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView foregroundImage;
        ImageView selectedImage;

        TextStyleViewHolder(View view) {
            super(view);
            foregroundImage = view.findViewById(R.id.foreground);
            selectedImage = view.findViewById(R.id.selectedImage);
            view.setOnClickListener(this);
        }

        /**
         * Nothing is cleared before loading, because into() on the same view replaces any earlier
         * request for it. A recycled row therefore does not receive a late image from its old
         * position.
         */
        void bind(int position) {

            // Image url for this item
            String backgroundUrl = names[position];

            // Define the Glide request
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap()
                    .load(backgroundUrl)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL));

            // Set up the listener for the request
            requestBuilder = requestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap overlayImageBitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });

            // Load into the foreground view
            requestBuilder.into(foregroundImage);
        }

        @Override
        public void onClick(View view) {

            // Skips clicks while the holder has no adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // The old index is notified before it is overwritten so that row loses its mark. The
            // listener is called with no null check and must be non-null.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
            listener.onStyleClick(view, names[getAdapterPosition()]);
        }
    }
}

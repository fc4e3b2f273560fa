/*
 * Lists the Progress items it is given, each row showing the item's name in bold black caps and a
 * scaled copy of its bitmap loaded through Glide, with a progress bar shown until the image
 * arrives. The items list is held by reference, so the row count and each bind read its current
 * contents. A tap anywhere on a row reports the row index and that item's full bitmap to the
 * ProgressSelectListener, and no selection state is kept.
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

import app.listeners.ProgressSelectListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.Progress;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ProgressViewHolder> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private List<Progress> items;
    private ProgressSelectListener listener;

    public ProgressAdapter(Context context, List<Progress> items, ProgressSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ProgressViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ProgressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the effect_item layout; this adapter never touches that layout's selectedImage
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.effect_item, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ProgressBar progressBar;
        ImageView image;
        TextView nameView;

        ProgressViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.mainImage);
            nameView = itemView.findViewById(R.id.filter_name);
            progressBar = itemView.findViewById(R.id.progressbar);
            ViewUtils.tintProgressBar(progressBar, Color.BLACK);
            // Marks each holder as not recyclable, so RecyclerView does not hand it to another
            // position, and a bound holder keeps its image and progress bar state.
            setIsRecyclable(false);
            // The whole row view takes the tap, not only the image.
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            // Throws if position is outside items, so the list must not shrink without the adapter
            // being notified.
            Progress item = items.get(position);
            nameView.setText(item.getProgressName());
            nameView.setTypeface(FontLoader.getWindowsFont(context), Typeface.BOLD);
            nameView.setTextColor(Color.BLACK);
            nameView.setAllCaps(true);
            // Each bind scales the item's bitmap with 200 as the limit and loads it into image
            // through Glide. onResourceReady hides the progress bar. onLoadFailed leaves it showing.
            Glide.with(context)
                    .asBitmap()
                    .load(BitmapUtils.resizeToMax(item.getBitmap(), 200))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException unused, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure on the ImageView
                            // target as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(image);
        }

        @Override
        public void onClick(View v) {
            // The position is read once and reused for both the check and the lookup.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Passes the item's original bitmap, not the copy limited to 200 that the row
            // displays.
            listener.onProgressSelected(position, items.get(position).getBitmap());
        }
    }
}

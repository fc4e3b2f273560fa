/*
 * Shows frame overlays on top of one downscaled copy of the user's picture. A "firstFrame" entry
 * shows the picture alone. Each other entry is loaded by Glide as a frame image into the top view,
 * and the picture is placed under it only once that load succeeds. No row is marked at first. A
 * click or setSelectedPosition moves the mark, and a click also reports the entry string and its
 * index to the listener.
 */
package app.effects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.OnItemSelectedListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private OnItemSelectedListener listener;
    private ArrayList<String> frameNames;
    private Bitmap sourceThumbnail;
    private int selectedPosition;

    public FrameAdapter(Bitmap thumbnail, Context context, ArrayList<String> frameNames, OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.frameNames = frameNames;
        // Rows render from a copy passed through resizeToMax with 200, not from the full picture.
        this.sourceThumbnail = BitmapUtils.resizeToMax(thumbnail, 200);
        // -1 matches no row, so nothing is marked until a click or a call to setSelectedPosition.
        this.selectedPosition = -1;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // The previous index is not kept here, so every row is rebound rather than just the old
        // and new ones.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (selectedPosition == position) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }

        holder.bind(position);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.frame_item, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return frameNames.size();
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        ImageView frameView;
        ImageView selectedImage;
        ProgressBar progressBar;

        FrameViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id._imageView);
            frameView = view.findViewById(R.id.frame);
            selectedImage = view.findViewById(R.id.selectedImage);
            progressBar = view.findViewById(R.id.progressbar);
            ViewUtils.tintProgressBar(progressBar, Color.BLACK);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(this);
        }

        void bind(int position) {
            // Both views are cleared first because holders are recycled. Without this, a reused
            // row could briefly show the previous row's frame or picture.
            frameView.setImageBitmap(null);
            imageView.setImageBitmap(null);
            // "firstFrame" is a marker, not a location. It cancels any pending frame load on
            // frameView and shows the picture with no frame.
            if (frameNames.get(position).equals("firstFrame")) {
                Glide.with(context).clear(frameView);
                imageView.setImageBitmap(sourceThumbnail);
            } else {
                // Any other entry is passed straight to Glide as the model, so it must be
                // something Glide can load, such as a URL.
                Glide.with(context)
                        .asBitmap()
                        .load(frameNames.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // The padding is removed and the picture is placed under the frame
                                // only after the frame arrives; until then imageView stays empty.
                                // Returning false lets Glide still set the frame bitmap into
                                // frameView.
                                imageView.setPadding(0, 0, 0, 0);
                                if (sourceThumbnail != null) {
                                    imageView.setImageBitmap(sourceThumbnail);
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false keeps Glide's default failure handling. The
                                // picture is not shown under a frame that failed to load.
                                return false;
                            }
                        })
                        .into(frameView);
            }

        }

        @Override
        public void onClick(View view) {

            // Skips clicks while the holder has no adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // The old index is notified before it is overwritten, so the previous row drops its
            // mark. The listener is called with no null check, so it must be set.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
            listener.onItemSelected(frameNames.get(getAdapterPosition()), getAdapterPosition());
        }
    }
}

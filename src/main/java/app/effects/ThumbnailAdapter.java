/*
 * Shows a fixed count of effect thumbnails and marks the chosen one. Each row takes its picture
 * from a list of ready bitmaps and its label from EffectNames.names. Tapping a row's image moves
 * the mark by rebinding the old and new rows, then reports the tapped view and index to the
 * listener.
 */
package app.effects;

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

import androidx.recyclerview.widget.RecyclerView;

import app.effect.EffectNames;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.ViewUtils;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    private ArrayList<Bitmap> bitmaps;
    private OnItemClickListener listener;
    private int selectedPosition;
    private Context context;


    public ThumbnailAdapter(ArrayList<Bitmap> bitmaps, OnItemClickListener listener, Context c) {
        this.listener = listener;
        this.context = c;
        new GPUImage(context);
        this.bitmaps = bitmaps;
        this.selectedPosition = 0;

    }

    private void selectItem(int position, View view) {
        // The old index is kept so that row can be rebound to drop its mark after selectedPosition
        // changes.
        int prevPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(prevPosition);
        notifyItemChanged(selectedPosition);
        listener.onItemClick(view, position);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {

        if (selectedPosition == position) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }

        // The label and the bitmap are read by index for every row, so EffectNames.names and
        // bitmaps each need at least 35 entries.
        holder.nameText.setText(EffectNames.names[position]);
        // The ready bitmap goes through Glide rather than setImageBitmap. dontAnimate stops a fade
        // when a recycled view receives a new picture.
        Glide.with(context)
                .asBitmap()
                .dontAnimate()
                .load(bitmaps.get(position))
                .into(holder.mainImage);
        // Only the image takes taps, not the whole row. The lambda keeps the position given to
        // this bind.
        holder.mainImage.setOnClickListener(view -> selectItem(position, view));
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.effect_item, parent, false);
        return new ThumbnailViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // The count is fixed at 35 and does not follow bitmaps.size().
        return 35;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView mainImage;
        ImageView selectedImage;
        TextView nameText;
        ProgressBar progressBar;

        ThumbnailViewHolder(View itemView) {
            super(itemView);
            mainImage = itemView.findViewById(R.id.mainImage);
            nameText = itemView.findViewById(R.id.filter_name);
            progressBar = itemView.findViewById(R.id.progressbar);
            ViewUtils.tintProgressBar(progressBar, Color.BLACK);
            // Font, capitals and colour are set once per holder because they are the same for
            // every row.
            nameText.setTypeface(FontLoader.getWindowsFont(context), Typeface.BOLD);
            nameText.setAllCaps(true);
            nameText.setTextColor(Color.BLACK);
            selectedImage = itemView.findViewById(R.id.selectedImage);
        }

    }
}

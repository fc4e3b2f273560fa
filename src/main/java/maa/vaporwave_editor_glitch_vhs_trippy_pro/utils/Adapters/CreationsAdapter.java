package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.Adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.ImageItem;

/**
 * A grid of saved files, each shown by its picture; a tap reports the file and its position.
 */
public class CreationsAdapter extends RecyclerView.Adapter<CreationsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Uri uri, int position);
    }

    private final Activity activity;
    private final ArrayList<ImageItem> items;
    private final OnItemClickListener listener;

    public CreationsAdapter(Activity activity, ArrayList<ImageItem> items, OnItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    public ArrayList<ImageItem> getItems() {
        return items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.creation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(activity).load(items.get(position).getUri()).into(holder.imageView);
        holder.itemView.setOnClickListener(view -> {
            int current = holder.getAdapterPosition();
            listener.onItemClick(view, items.get(current).getUri(), current);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.creationImage);
        }
    }
}

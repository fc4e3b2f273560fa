/*
 * Row content comes from two parallel inputs, names and icon resources, matched by index.
 * selectedPosition is the only state that changes after construction. A tap moves it, rebinds the
 * old and new rows, and then passes the tapped view and position to the listener.
 */
package app.effects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;

/**
 * One row per effect name, with the icon at the same index. Row 0 starts selected; a tap moves
 * the marker and reports the row and its position.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    public interface OnItemSelectListener {
        void onItemSelected(View view, int position);
    }

    private Context context;
    private List<String> names;
    private int[] icons;
    private OnItemSelectListener listener;
    private int selectedPosition = 0;

    public FilterAdapter(Context context, List<String> names, int[] icons, OnItemSelectListener listener) {
        this.context = context;
        this.names = names;
        this.icons = icons;
        this.listener = listener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.ez_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.selectedImage.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // Underscores become spaces, and the text is shown in capitals; for example, pink_green
        // displays as PINK GREEN.
        holder.nameText.setText(names.get(position).replace("_", " "));
        holder.nameText.setTypeface(FontLoader.getWindowsFont(context), Typeface.BOLD);
        holder.nameText.setAllCaps(true);
        holder.nameText.setTextColor(Color.BLACK);
        holder.mainImage.setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        // The shorter input sets the count, so icons[position] in bind stays in range. For
        // example, 35 names and 30 icons give 30 rows.
        return Math.min(names.size(), icons.length);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        ImageView mainImage, selectedImage;

        FilterViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
            mainImage = view.findViewById(R.id.mainImage);
            selectedImage = view.findViewById(R.id.selectedImage);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Drops taps on a holder that has no adapter position, instead of rebinding row -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // selectedPosition must still hold the old index for this first call, which clears the
            // old marker before the new row is marked.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
            listener.onItemSelected(view, selectedPosition);
        }
    }
}

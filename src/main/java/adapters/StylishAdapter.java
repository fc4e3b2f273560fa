/*
 * Holds its string list and both listeners as plain fields. setItems swaps the list without
 * notifying, so refresh must follow for the rows to update. The row layout is passed in, but every
 * holder looks up txt_result and selectedImage in it, so any layout used must have both ids.
 * DragSwipeCallback drives moveItem during a drag, which keeps the list, the view and the item
 * listener in step.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

/**
 * One row per styled text. A tap hands the row's text to the stylish listener; a drag moves the
 * row and tells the item listener where from and where to.
 */
public class StylishAdapter extends RecyclerView.Adapter<StylishAdapter.StylishHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, int target);
    }

    public interface OnStylishClickListener {
        void onStylishClick(String text);
    }

    private final Context context;
    private final int layout;
    /**
     * Starts empty so getItemCount is 0 before setItems.
     */
    private ArrayList<String> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnStylishClickListener stylishClickListener;

    public StylishAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnStylishClickListener(OnStylishClickListener listener) {
        this.stylishClickListener = listener;
    }

    void moveItem(int from, int to) {
        // Removes, then inserts at the target. With [a,b,c], moving 0 to 2 gives [b,c] and then
        // [b,c,a], the same order notifyItemMoved shows.
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
        // Called with no null check, so the item listener must be set before any drag. It hears
        // each step of a drag, not only the drop.
        itemClickListener.onItemClick(from, to);
    }

    @NonNull
    @Override
    public StylishHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StylishHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StylishHolder holder, int position) {
        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class StylishHolder extends RecyclerView.ViewHolder {
        TextView text;

        StylishHolder(View view) {
            super(view);
            text = view.findViewById(R.id.txt_result);
            text.setTextColor(Color.BLACK);
            view.findViewById(R.id.selectedImage).setVisibility(View.GONE);
            view.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Reads the text at tap time, so after a drag the tap reports the row's new
                    // content. The stylish listener must be set before taps.
                    stylishClickListener.onStylishClick(items.get(getAdapterPosition()));
                }
            });
        }
    }
}

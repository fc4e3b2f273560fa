/*
 * An ItemTouchHelper callback for a StylishAdapter list. It is asked for the allowed directions on
 * each touch. Each time a dragged row crosses another, it passes the two adapter positions to
 * StylishAdapter.moveItem, which reorders the data.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Lets the user drag the rows of a StylishAdapter up and down into another order. */
public class DragSwipeCallback extends ItemTouchHelper.Callback {
    private final StylishAdapter adapter;

    public DragSwipeCallback(StylishAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
        // Up and down drags only; the swipe flags are 0, so swiping is turned off.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        // Returning true tells ItemTouchHelper the move was applied, so the same holder keeps
        // being dragged onward.
        adapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
    }
}

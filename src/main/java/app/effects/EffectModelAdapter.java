/*
 * Shows a list of effect models as rows, each with a resolved name in bold capitals and an image,
 * and marks one row as selected. A click goes to the holder, which moves the shared
 * selectedPosition, rebinds the old and new rows so the mark moves, then reports the new position
 * to the listener. The adapter and its holders share selectedPosition and the effects list, so the
 * list must not change size without a matching notify call.
 */
package app.effects;

import android.annotation.SuppressLint;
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
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.EffectModel;

import strings.StringResolver;

public class EffectModelAdapter extends RecyclerView.Adapter<EffectModelAdapter.EffectViewHolder> {

    private Context context;
    private List<EffectModel> effects;
    private OnEffectSelectedListener listener = null;
    /**
     * Index of the marked row. It starts at 0, so the first row shows the mark before any click.
     */
    private int selectedPosition;


    public EffectModelAdapter(Context context, List<EffectModel> effects) {
        this.context = context;
        this.effects = effects;
        this.selectedPosition = 0;
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.bind(position);
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(context).inflate(R.layout.ez_item, parent, false);
        return new EffectViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot rather than the model in it.
        return position;
    }

    public void setListener(OnEffectSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(int position);
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;
        ImageView mainImage, selectedImage;

        EffectViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
            mainImage = view.findViewById(R.id.mainImage);
            selectedImage = view.findViewById(R.id.selectedImage);
            view.setOnClickListener(this);
        }

        /**
         * Every view is reset on each bind because holders are recycled. Without the GONE branch,
         * a row reused from the marked position would keep its mark.
         */
        void bind(int position) {
            if (selectedPosition == position) {
                selectedImage.setVisibility(View.VISIBLE);
            } else {
                selectedImage.setVisibility(View.GONE);
            }
            // Set the text and color
            String name = StringResolver.resolve(effects.get(position).getName()).replace("_", " ");
            // Underscores become spaces and the text is shown in capitals, so a resolved
            // "vhs_glitch" reads "VHS GLITCH".
            nameText.setText(name);
            nameText.setTypeface(FontLoader.getWindowsFont(context), Typeface.BOLD);
            nameText.setAllCaps(true);
            nameText.setTextColor(Color.BLACK);
            mainImage.setImageResource(effects.get(position).getResourceId());
        }

        @Override
        public void onClick(View view) {
            // With no listener set, the whole click is ignored and the selection mark does not
            // move either.
            if (listener != null) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The old index is saved before it is overwritten so both rows can be rebound.
                // Notifying only the new row would leave two marks visible.
                int previousSelected = selectedPosition;
                selectedPosition = getAdapterPosition();
                notifyItemChanged(previousSelected);
                notifyItemChanged(getAdapterPosition());
                listener.onEffectSelected(getAdapterPosition());
            }
        }
    }
}

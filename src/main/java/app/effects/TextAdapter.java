/*
 * Shows a fixed set of 17 text presets, each row a bitmap that TextEffectRenderer draws for its
 * preset index using the sample text ABC and the adapter's typeface. A single selectedPosition,
 * starting at row 0, decides which row shows the indicator. A tap moves it, rebinds the old and
 * new rows, and reports the index to the EffectSelectListener with "text" as the identifier.
 */
package app.effects;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.EffectSelectListener;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.TextEffectRenderer;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {
    private Context context;
    private EffectSelectListener callback;
    private int selectedPosition;

    private TextEffectRenderer textRenderer;
    private Typeface typeface;

    public TextAdapter(Context context, EffectSelectListener callback, TextEffectRenderer textRenderer, Typeface typeface) {
        this.context = context;
        this.callback = callback;
        this.textRenderer = textRenderer;
        this.typeface = typeface;
        selectedPosition = 0;
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        // The preview is rendered again on every bind with no bitmap kept between binds, and the
        // row position is used directly as the preset index.
        holder.image.setImageBitmap(textRenderer.renderPreset(position, "ABC", typeface).getBitmap());
        if (selectedPosition == position) {
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIndicator.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.text_item, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Fixed count, so rows 0 to 16 map to presets 0 to 16.
        return 17;
    }

    class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image, selectedIndicator;

        TextViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_item);
            selectedIndicator = itemView.findViewById(R.id.selectedImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores the tap while the holder has no current adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The old row is rebound first to hide its indicator, then the new one to show it.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
            callback.onEffectSelected("text", getAdapterPosition());
        }
    }
}

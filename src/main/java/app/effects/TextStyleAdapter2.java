/*
 * Lists text style samples, one per TextStyleProperties entry, each drawn in a
 * PlaceHolderTextStyle view configured from that entry. selectedPosition starts at 0 and marks the
 * row with the indicator. A tap moves it, rebinds the previous and new rows, and hands the chosen
 * properties and index to the TextStyleSelectListener. The list is held by reference and read on
 * each bind and tap.
 */
package app.effects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.TextStyleSelectListener;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views.richtext.PlaceHolderTextStyle;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.models.TextStyleProperties;

public class TextStyleAdapter2 extends RecyclerView.Adapter<TextStyleAdapter2.TextStyleViewHolder> {
    private Context context;
    private ArrayList<TextStyleProperties> items;
    private TextStyleSelectListener callback;
    private int selectedPosition;

    public TextStyleAdapter2(Context context, ArrayList<TextStyleProperties> items,
                             TextStyleSelectListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.selectedPosition = 0;
    }

    @Override
    public void onBindViewHolder(@NonNull TextStyleViewHolder holder, int position) {
        // Visibility is set in both branches because holders are reused across rows.
        if (selectedPosition == position) {
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIndicator.setVisibility(View.GONE);
        }
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public TextStyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while bind uses the adapter's stored context to load
        // fonts.
        return new TextStyleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.texts_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TextStyleViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        PlaceHolderTextStyle styleView;
        ImageView selectedIndicator;

        public TextStyleViewHolder(View itemView) {
            super(itemView);
            styleView = itemView.findViewById(R.id.rv_item_text_group_view);
            selectedIndicator = itemView.findViewById(R.id.selectedImage);
            itemView.setOnClickListener(this);
        }

        void bind(TextStyleProperties properties) {
            styleView.setStrokeColor(properties.getTextStrokeColor());
            // Stroke width is truncated to int, e.g. 2.7 becomes 2.
            styleView.setStrokeWidth((int) properties.getTextStrokeWidth());
            styleView.setBackgroundColor(properties.getTextBackgroundColor());
            styleView.setTextColor(properties.getTextColor());
            styleView.setShadowLayer(properties.getTextShadowRadius(),
                    properties.getTextShadowDx(), properties.getTextShadowDy(),
                    properties.getTextShadowColor());
            // The font name is taken as a path under fonts/, e.g. a name of x.ttf loads
            // fonts/x.ttf, and the font is loaded again on every bind.
            styleView.setTypeface(FontLoader.loadFont(context, "fonts/" + properties.getTextFont()));
        }

        @Override
        public void onClick(View v) {
            // Ignores the tap while the holder has no current adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The previous row is rebound first to clear its indicator, then the new index is
            // stored and its row is rebound.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
            // The properties object from the list is passed as is, so the listener receives the
            // same instance the row was drawn from.
            callback.onTextStyleSelected(items.get(getAdapterPosition()), getAdapterPosition());
        }
    }
}

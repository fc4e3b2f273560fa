/*
 * Lists every file in the app's assets "fonts" folder as a row drawn in that font, and marks one
 * row as selected. The file list is read once at construction, so the row count stays fixed
 * afterwards. A click moves the mark by rebinding the old and new rows, then reports the file name
 * to the listener if one is set.
 */
package app.effects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    private Context context;
    private int selectedPosition;
    private LayoutInflater inflater;
    private List<String> fontNames;
    private OnFontSelectedListener listener;

    /**
     * The selected index comes from the caller and is not range checked. A value outside 0 to
     * count minus 1 leaves no row marked.
     */
    public FontAdapter(Context context, int selectedPosition) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fontNames = listFontFiles(context);
        this.selectedPosition = selectedPosition;
    }

    /**
     * Uses the given list instead of reading assets. Being private, it can only be called from
     * within this class.
     */
    private FontAdapter(Context context, List<String> fontNames, int selectedPosition) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fontNames = fontNames;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns the names listed in the assets "fonts" folder. If listing throws or returns null,
     * the result is an empty list, so the adapter shows no rows instead of failing.
     */
    private static List<String> listFontFiles(Context context) {
        AssetManager am = context.getAssets();
        ArrayList<String> fontFiles = null;

        try {
            String[] files = am.list("fonts");
            if (files != null) {
                fontFiles = new ArrayList<>(Arrays.asList(files));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<String> fileNames = new ArrayList<>();
        if (fontFiles != null) {
            fileNames.addAll(fontFiles);
        }
        return fileNames;
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {

        // The last row hides its divider. INVISIBLE keeps its space, so every row stays the same
        // height. With 10 fonts, row 9 is the one without a divider.
        if (position == getItemCount()-1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (selectedPosition == position) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }

        // A new Typeface is built on every bind from the path "fonts/" plus the file name, so a
        // file "a.ttf" is read from "fonts/a.ttf".
        holder.nameText.setTypeface(
                Typeface.createFromAsset(context.getAssets(),
                        "fonts/" + fontNames.get(position)));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = inflater.inflate(R.layout.list_item_style, parent, false);
        return new FontViewHolder(view);
    }

    public void setListener(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    public interface OnFontSelectedListener {
        void onFontSelected(String fontName);
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView selectedImage, divider;

        FontViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_result);
            selectedImage = itemView.findViewById(R.id.selectedImage);
            nameText.setTextColor(Color.BLACK);

            this.divider = itemView.findViewById(R.id.divider);

            itemView.setOnClickListener(this::onItemSelected);
        }

        private void onItemSelected(View view) {

            // NO_POSITION while the holder has no current adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // The mark moves even when no listener is set; only the callback is skipped.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);

            if (listener != null) {
                listener.onFontSelected(fontNames.get(getAdapterPosition()));
            }
        }
    }
}

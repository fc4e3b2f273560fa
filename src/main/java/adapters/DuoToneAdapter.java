/*
 * Builds preview rows for a palette list from one small copy of the photo, made in the
 * constructor. Each bind filters that copy again for its row. selectedPosition is the only field
 * that changes after construction. The holder's click handler moves it, asks for the old and new
 * rows to be rebound, and then hands the tapped palette and its position to the listener.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.images.ColorPalette;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy_pro.utils.FontLoader;

/**
 * One row per palette: row 0 shows the photo as it is, every other row the photo duotoned in
 * that palette's two colours, labelled with the palette's label.
 */
public class DuoToneAdapter extends RecyclerView.Adapter<DuoToneAdapter.DuoToneHolder> {
    public interface OnPaletteSelectedListener {
        void onPaletteSelected(View view, ColorPalette palette, int position);
    }

    private final Context context;
    private final List<ColorPalette> palettes;
    private final OnPaletteSelectedListener listener;
    private final Bitmap thumbnail;
    /**
     * Index of the marked row; it starts at 0, so the first row shows as chosen until a tap.
     */
    private int selectedPosition = 0;

    public DuoToneAdapter(Context context, List<ColorPalette> palettes, OnPaletteSelectedListener listener, Bitmap photo) {
        this.context = context;
        this.palettes = palettes;
        this.listener = listener;
        // Made once through BitmapUtils.resizeToMax with a limit of 200, and shared by the bind of
        // every row.
        this.thumbnail = BitmapUtils.resizeToMax(photo, 200);
    }

    @NonNull
    @Override
    public DuoToneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DuoToneHolder(LayoutInflater.from(context).inflate(R.layout.effect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DuoToneHolder holder, int position) {
        ColorPalette palette = palettes.get(position);
        // Set on every bind, so a recycled holder never keeps a stale marker.
        holder.selectedImage.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.name.setText(palette.getLabel());
        holder.name.setTypeface(FontLoader.getWindowsFont(context), Typeface.BOLD);
        holder.name.setTextColor(Color.BLACK);
        // Row 0 ignores its palette's two colours and shows the thumbnail as it is. Position 3,
        // for example, gets a newly filtered bitmap from palette 3's primary and secondary colour
        // on every bind.
        holder.image.setImageBitmap(position == 0 ? thumbnail
                : BitmapUtils.applyColorFilter(thumbnail, palette.getPrimaryColor(), palette.getSecondaryColor()));
    }

    @Override
    public int getItemCount() {
        return palettes.size();
    }

    class DuoToneHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image, selectedImage;
        TextView name;

        DuoToneHolder(View view) {
            super(view);
            image = view.findViewById(R.id.mainImage);
            selectedImage = view.findViewById(R.id.selectedImage);
            name = view.findViewById(R.id.filter_name);
            // The shared row layout's progress bar is hidden, because the preview is set directly
            // during bind.
            view.findViewById(R.id.progressbar).setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A holder whose item is gone, or not yet laid out, reports NO_POSITION (-1). The tap
            // is dropped rather than reading the list at -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The old row is rebound, then the new one, so the marker moves. Tapping the row that
            // is already selected rebinds it twice and still reports it to the listener.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);
            listener.onPaletteSelected(view, palettes.get(selectedPosition), selectedPosition);
        }
    }
}

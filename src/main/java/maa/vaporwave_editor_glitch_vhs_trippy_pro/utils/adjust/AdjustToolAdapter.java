package maa.vaporwave_editor_glitch_vhs_trippy_pro.Utils.adjust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import maa.vaporwave_editor_glitch_vhs_trippy_pro.R;

/** The Adjust screen's tool list: one item a tool; a tap hands that tool to the listener. */
public class AdjustToolAdapter extends RecyclerView.Adapter<AdjustToolAdapter.ViewHolder> {
    private static final AdjustTool[] TOOLS = {
            new AdjustTool(AdjustTool.Brightness, "Brightness"),
            new AdjustTool(AdjustTool.Contract, "Contrast"),
            new AdjustTool(AdjustTool.Shadow, "Shadow"),
            new AdjustTool(AdjustTool.Temperate, "Temperature"),
            new AdjustTool(AdjustTool.Saturation, "Saturation"),
            new AdjustTool(AdjustTool.Vignette, "Vignette"),
            new AdjustTool(AdjustTool.Sharpen, "Sharpen")
    };

    private final Context context;
    private final OnToolSelectedListener listener;

    public interface OnToolSelectedListener {
        void onToolSelected(AdjustTool tool);
    }

    public AdjustToolAdapter(Context context, OnToolSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adjust_tool_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AdjustTool tool = TOOLS[position];
        holder.name.setText(tool.getName());
        holder.itemView.setOnClickListener(view -> listener.onToolSelected(tool));
    }

    @Override
    public int getItemCount() {
        return TOOLS.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.toolName);
        }
    }
}

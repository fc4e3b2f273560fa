package maa.vaporwave_editor_glitch_vhs_trippy_pro.ui.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A LinearLayoutManager laid out left to right (right to left when reverse). */
public class HorizontalLayoutManager extends LinearLayoutManager {
    public HorizontalLayoutManager(Context context, boolean reverse) {
        super(context, HORIZONTAL, reverse);
    }
}

package com.privevan.filemanager.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view of one archive entry.
 */
public class CompressedItemViewHolder extends RecyclerView.ViewHolder {
    public CompressedItemViewHolder(View itemView) {
        super(itemView);
    }
}

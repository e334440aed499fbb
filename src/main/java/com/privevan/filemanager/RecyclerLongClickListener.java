package com.privevan.filemanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privevan.filemanager.adapters.holders.ItemViewHolder;

/**
 * Sends long clicks to the FileListAdapter using the flag and holders fixed at construction.
 */
public final class RecyclerLongClickListener implements View.OnLongClickListener {
    private final FileListAdapter adapter;
    private final boolean selectOnLongClick;
    private final RecyclerView.ViewHolder viewHolder;
    private final ItemViewHolder itemHolder;

    public RecyclerLongClickListener(FileListAdapter adapter, boolean selectOnLongClick, RecyclerView.ViewHolder viewHolder, ItemViewHolder itemHolder) {
        this.adapter = adapter;
        this.selectOnLongClick = selectOnLongClick;
        this.viewHolder = viewHolder;
        this.itemHolder = itemHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The adapter's return value decides whether the long click is consumed.
        return adapter.handleLongClick(
                this.selectOnLongClick,
                this.viewHolder,
                this.itemHolder,
                v
        );
    }
}

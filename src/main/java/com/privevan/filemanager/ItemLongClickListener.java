/*
 * Relays a long click on a list item to FileListAdapter.handleLongClick with the selection flag
 * and both holders captured at construction, plus the clicked view, and returns its result as
 * whether the click was consumed.
 */
package com.privevan.filemanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privevan.filemanager.adapters.holders.ItemViewHolder;

public final class ItemLongClickListener implements View.OnLongClickListener {
    private final ItemViewHolder itemHolder;
    private final FileListAdapter adapter;
    private final boolean selectionMode;
    private final RecyclerView.ViewHolder viewHolder;

    public ItemLongClickListener(final FileListAdapter adapter, final boolean selectionMode, final RecyclerView.ViewHolder viewHolder, final ItemViewHolder itemHolder) {
        this.adapter = adapter;
        this.selectionMode = selectionMode;
        this.viewHolder = viewHolder;
        this.itemHolder = itemHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean handleLongClick;
        try {
            final FileListAdapter adapter = this.adapter;
            // Integer.parseInt("0") is 0, so select always equals the selectionMode given to the
            // constructor.
            final boolean select = Integer.parseInt("0") != 0 ? false : this.selectionMode;
            handleLongClick = adapter.handleLongClick(select, this.viewHolder, this.itemHolder, view);
        } catch (ListLongClickException e) {
            handleLongClick = false;
        }
        return handleLongClick;
    }
}

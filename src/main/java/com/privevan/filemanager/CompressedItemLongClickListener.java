/*
 * Ties one compressed-archive list row to long-press handling. The adapter, item, row position and
 * view holder are captured when the listener is created. On a long press they go, with the pressed
 * view, to the adapter's onItemLongClick, whose result is returned as whether the press was
 * consumed.
 */
package com.privevan.filemanager;

import android.view.View;

import com.privevan.filemanager.adapters.holders.CompressedItemViewHolder;

public final class CompressedItemLongClickListener
implements View.OnLongClickListener {
    private final CompressedAdapter adapter;
    private final CompressedItem item;
    private final int position;
    private final CompressedItemViewHolder viewHolder;

    public CompressedItemLongClickListener(CompressedAdapter compressedAdapter, CompressedItem compressedItem, int position, CompressedItemViewHolder compressedItemViewHolder) {
        this.adapter = compressedAdapter;
        this.item = compressedItem;
        this.position = position;
        this.viewHolder = compressedItemViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        CompressedAdapter compressedAdapter = this.adapter;
        // parseInt of "0" is always zero, so the else branch runs, listener is this, and the
        // adapter gets this instance's item and position.
        int guard = Integer.parseInt("0");
        CompressedItemLongClickListener listener = null;
        CompressedItem compressedItem;
        if (guard != 0) {
            compressedItem = null;
        } else {
            compressedItem = this.item;
            listener = this;
        }
        return compressedAdapter.onItemLongClick(compressedItem, listener.position, this.viewHolder, view);
    }
}

package com.privevan.filemanager;

import android.view.View;

import com.privevan.filemanager.adapters.holders.CompressedItemViewHolder;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Selection of an archive's entries: a long click on an entry selects it, another one deselects it.
 */
public class CompressedAdapter {
    private final Set<CompressedItem> selected = new LinkedHashSet<>();

    public boolean onItemLongClick(CompressedItem item, int position, CompressedItemViewHolder holder, View view) {
        boolean select = !selected.remove(item);
        if (select) {
            selected.add(item);
        }
        holder.itemView.setActivated(select);
        return true;
    }
}

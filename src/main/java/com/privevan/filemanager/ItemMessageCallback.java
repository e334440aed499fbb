package com.privevan.filemanager;

import android.os.Message;

import com.privevan.filemanager.adapters.holders.ItemViewHolder;

/**
 * Handles a message sent to a list row (through the row's handler).
 */
public interface ItemMessageCallback {
    boolean handleItemMessage(ItemViewHolder holder, Message message);
}

/*
 * Holds the views of one file row, looked up once by id in the constructor so binding need not
 * search the view tree again. Each holder owns its own Handler, whose messages go to a
 * MessageHandlerAdapter built from the callback and this holder, and boundPath records the file
 * the row shows.
 */
package com.privevan.filemanager.adapters.holders;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privevan.filemanager.ItemMessageCallback;
import com.privevan.filemanager.MessageHandlerAdapter;
import com.privevan.filemanager.R;
import com.privevan.filemanager.ToggleDispatcher;

/**
 * The views of one file list row.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView icon;
    public final TextView title;
    public final TextView desc;
    public final TextView date;
    public final ImageButton menuButton;
    public final ToggleDispatcher toggleDispatcher = new ToggleDispatcher();
    public final Handler handler;
    /** Path of the file the row shows now. */
    public String boundPath;

    public ItemViewHolder(View view, ItemMessageCallback callback) {
        super(view);
        icon = view.findViewById(R.id.row_icon);
        title = view.findViewById(R.id.row_title);
        desc = view.findViewById(R.id.row_desc);
        date = view.findViewById(R.id.row_date);
        menuButton = view.findViewById(R.id.row_menu);
        // Built on the main looper, so messages posted from any thread are handled on the main
        // thread.
        handler = new Handler(Looper.getMainLooper(), new MessageHandlerAdapter(callback, this));
    }
}

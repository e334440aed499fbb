/*
 * Turns a list of ListItem into RecyclerView rows, wrapping each item in a SelectableItem that
 * keeps its checked state. onBindViewHolder fills a row's text, icon letter and color, and
 * selection tint, and sets its click handlers. For a folder it also starts a background count, and
 * the count comes back as a message that handleItemMessage checks against the path the row shows
 * now. A tap opens the item only while nothing is checked; otherwise it switches the row's
 * selection. Each selection change reaches the fragment through onSelectionChanged as the new
 * checked count.
 */
package com.privevan.filemanager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privevan.filemanager.adapters.holders.ItemViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The file list's adapter: binds the rows, opens them on a click and selects them on a long
 * click (a long click on the icon opens the row's menu).
 */
public class FileListAdapter extends RecyclerView.Adapter<ItemViewHolder> implements ItemMessageCallback {

    public interface BooleanCallback {
        void onResult(boolean value);
    }

    public interface Enabler {
        void setEnabled(boolean enabled);
    }

    public interface ToggleListener {
        void accept(boolean value);
    }

    /**
     * Message code for a folder's entry count; handleItemMessage ignores any message with another
     * code.
     */
    private static final int MSG_CHILD_COUNT = 1;

    private final FileListFragment list;
    private final ArrayList<SelectableItem> items = new ArrayList<>();

    public FileListAdapter(FileListFragment list) {
        this.list = list;
    }

    /**
     * Builds new wrappers for every item, so each call drops all checked states; the fragment
     * calls this on each rebind.
     */
    public void setItems(List<ListItem> listItems) {
        items.clear();
        for (ListItem item : listItems) items.add(new SelectableItem(this, item));
        notifyDataSetChanged();
    }

    public ListItem getItem(int position) {
        return items.get(position).item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
        return new ItemViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final SelectableItem selectableItem = items.get(position);
        final ListItem item = selectableItem.item;
        // Records the path this holder shows now, so a count that arrives after the holder was
        // reused for another row can be told apart.
        holder.boundPath = item.path;
        holder.title.setText(item.title);
        holder.date.setText(item.dateText);
        holder.desc.setText(item.sizeText);
        holder.icon.setText(item.isDirectory ? "" : iconLetter(item.title));
        // Folders pass Integer.MIN_VALUE instead of a code, which fileType never returns (its
        // codes run from -1 to 13).
        ItemColors.applyColor(list.getContext(), item.isDirectory ? Integer.MIN_VALUE : fileType(item.title),
                (GradientDrawable) holder.icon.getBackground().mutate(),
                list.getMainActivity().getColorPreference().getIconSkin());
        holder.toggleDispatcher.setListener(ToggleListenerAdapter.wrap(selectableItem));
        holder.toggleDispatcher.dispatch(selectableItem.isChecked());
        // The mask keeps the accent's RGB and caps its alpha at 0x40, e.g. 0xFF2196F3 & 0x40ffffff
        // gives 0x402196F3, a light tint.
        holder.itemView.setBackgroundColor(selectableItem.isChecked()
                ? list.getMainActivity().getAccentColor() & 0x40ffffff : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any row is checked, a tap switches selection instead of opening;
                // getCheckedItems walks every item on each tap.
                if (getCheckedItems().isEmpty()) list.onItemClick(item);
                else handleLongClick(true, holder, holder, v);
            }
        });
        holder.itemView.setOnLongClickListener(new RecyclerLongClickListener(this, true, holder, holder));
        holder.icon.setOnLongClickListener(new ItemLongClickListener(this, false, holder, holder));
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.showItemMenu(item, v);
            }
        });
        // Each bind starts a new count, so scrolling back to a folder counts it again.
        if (item.isDirectory) countChildren(holder, item.path);
    }

    /** Counts a folder's entries off the main thread; the row gets the count by a message. */
    private void countChildren(final ItemViewHolder holder, final String path) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // File.list gives null for an unreadable path or a non-folder, which is shown as 0
                // entries.
                String[] children = new File(path).list();
                int count = children == null ? 0 : children.length;
                // The path goes in obj so handleItemMessage can compare it with the holder's
                // boundPath.
                holder.handler.sendMessage(Message.obtain(holder.handler, MSG_CHILD_COUNT, count, 0, path));
            }
        });
    }

    @Override
    public boolean handleItemMessage(ItemViewHolder holder, Message message) {
        // A count for a path the holder no longer shows returns false and leaves the text alone,
        // e.g. a count for /a arriving after the holder was rebound to /b.
        if (message.what != MSG_CHILD_COUNT || !message.obj.equals(holder.boundPath)) return false;
        holder.desc.setText(list.getResources().getQuantityString(R.plurals.main_items, message.arg1, message.arg1));
        return true;
    }

    /**
     * A long click on a row: with select on, switches the row's selection; else opens the row's
     * menu.
     */
    public boolean handleLongClick(boolean select, RecyclerView.ViewHolder viewHolder, ItemViewHolder holder, View view) {
        // NO_POSITION means the holder is no longer tied to a position in the data, so the click
        // is ignored.
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return false;
        SelectableItem item = items.get(position);
        if (!select) {
            list.showItemMenu(item.item, holder.menuButton);
            return true;
        }
        // The new state is the opposite of the current one and is handed to the item through two
        // wrappers, with the row's toggle view updated in between.
        boolean on = !item.isChecked();
        WrappedBooleanCallback.wrap(item).accept(on);
        holder.toggleDispatcher.dispatch(on);
        CallbackAdapter.wrap(item).onResult(on);
        return true;
    }

    void onSelectionChanged(SelectableItem item) {
        // indexOf gives -1 when the item was replaced by a later setItems; then only the count is
        // reported.
        int position = items.indexOf(item);
        if (position >= 0) notifyItemChanged(position);
        list.onSelectionChanged(getCheckedItems().size());
    }

    public ArrayList<ListItem> getCheckedItems() {
        // A new list in row order on each call, so callers may keep or change it.
        ArrayList<ListItem> checked = new ArrayList<>();
        for (SelectableItem item : items) if (item.isChecked()) checked.add(item.item);
        return checked;
    }

    /** Unselects every row. */
    public void clearSelection() {
        for (SelectableItem item : items) DelegatingWrapper.wrap(item).setEnabled(false);
        // One full redraw instead of a notify per row; the fragment gets a count of 0 directly
        // rather than through onSelectionChanged.
        notifyDataSetChanged();
        list.onSelectionChanged(0);
    }

    private static String iconLetter(String name) {
        // The letter comes from the extension, or from the whole name when there is no dot or the
        // name ends in one: "photo.jpg" gives "J", "Makefile" gives "M", "notes." gives "N".
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 || dot == name.length() - 1 ? name : name.substring(dot + 1);
        return ext.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    /** The type code ItemColors knows a file by, from its extension (-1 for other files). */
    static int fileType(String name) {
        // With no dot, lastIndexOf gives -1, so the whole name is used: "Makefile" becomes
        // "makefile" and gets -1, while a file named "C" gets 3.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "apk":
                return 0;
            case "mp3": case "ogg": case "wav": case "flac": case "m4a":
                return 1;
            case "java": case "c": case "cpp": case "h": case "py": case "js": case "xml": case "html": case "sh":
                return 3;
            case "zip": case "rar": case "7z": case "tar": case "gz":
                return 4;
            case "mp4": case "mkv": case "avi": case "webm": case "3gp":
                return 8;
            case "pdf":
                return 9;
            case "txt": case "md": case "log":
                return 13;
            default:
                return -1;
        }
    }
}

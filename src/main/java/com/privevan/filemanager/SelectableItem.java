package com.privevan.filemanager;

/**
 * A list row's state in the adapter: the file and whether it is selected.
 */
public class SelectableItem {

    public final ListItem item;
    private final FileListAdapter owner;
    private boolean checked;
    private boolean toggled;

    public SelectableItem(FileListAdapter owner, ListItem item) {
        this.owner = owner;
        this.item = item;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The user switched the selection of this item. */
    public void onToggle(boolean on) {
        setChecked(on);
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }

    /** The selection change is done: the row is redrawn and the count reported. */
    public void handleResult(boolean on) {
        owner.onSelectionChanged(this);
    }
}

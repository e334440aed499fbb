package com.privevan.filemanager;

/**
 * Adapts a SelectableItem to FileListAdapter.ToggleListener, so the adapter can report a toggled
 * boolean straight to that item.
 */
public final class WrappedBooleanCallback implements FileListAdapter.ToggleListener {

    private final SelectableItem item;

    /**
     * Private, so wrap is the only way to create an instance.
     */
    private WrappedBooleanCallback(SelectableItem item) {
        this.item = item;
    }

    public static FileListAdapter.ToggleListener wrap(SelectableItem item) {
        try {
            return new WrappedBooleanCallback(item);
        } catch (CallbackFault ignored) {
            return null;
        }
    }

    /**
     * Forwards the value to item.onToggle unchanged.
     */
    @Override
    public void accept(boolean value) {
        try {
            item.onToggle(value);
        } catch (CallbackFault ignored) {
        }
    }
}

/*
 * Adapts a SelectableItem to FileListAdapter.BooleanCallback by passing each onResult flag
 * straight to the item's handleResult. Any CallbackException thrown there is swallowed.
 */
package com.privevan.filemanager;

public final class CallbackAdapter implements FileListAdapter.BooleanCallback {
    private final SelectableItem item;

    private CallbackAdapter(SelectableItem item) {
        this.item = item;
    }

    /**
     * Returns null only if construction throws CallbackException; otherwise it returns a new
     * wrapper.
     */
    public static FileListAdapter.BooleanCallback wrap(SelectableItem item) {
        try {
            return new CallbackAdapter(item);
        } catch (CallbackException e) {
            return null;
        }
    }

    @Override
    public void onResult(boolean on) {
        try {
            this.item.handleResult(on);
        } catch (CallbackException e) {
        }
    }
}

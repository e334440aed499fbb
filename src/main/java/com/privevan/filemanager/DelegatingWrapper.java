/*
 * Adapter whose setEnabled calls the wrapped SelectableItem's setChecked with the same flag. An
 * ItemStateException from that call is swallowed, so Enabler callers never see it.
 */
package com.privevan.filemanager;

/**
 * Adapts a SelectableItem to FileListAdapter.Enabler, so enabling or disabling sets its checked
 * state.
 */
public final class DelegatingWrapper implements FileListAdapter.Enabler {
    /**
     * Held for the wrapper's lifetime and used by every setEnabled call.
     */
    private final SelectableItem delegate;

    private DelegatingWrapper(SelectableItem delegate) {
        this.delegate = delegate;
    }

    public static FileListAdapter.Enabler wrap(SelectableItem delegate) {
        try {
            return new DelegatingWrapper(delegate);
        } catch (ItemStateException ignored) {
            return null;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        try {
            delegate.setChecked(enabled);
        } catch (ItemStateException ignored) {
        }
    }
}

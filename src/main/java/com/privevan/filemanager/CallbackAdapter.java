package com.privevan.filemanager;

public final class CallbackAdapter implements SelectionHandler.BooleanCallback {
    private final SelectableItem callback;

    private CallbackAdapter(SelectableItem callback) {
        this.callback = callback;
    }

    /**
     * Returns null only if construction throws CallbackException.
     */
    public static SelectionHandler.BooleanCallback wrap(SelectableItem callback) {
        try {
            return new CallbackAdapter(callback);
        } catch (CallbackException e) {
            return null;
        }
    }

    /**
     * A CallbackException from handleResult is swallowed.
     */
    @Override
    public void onResult(boolean z) {
        try {
            this.callback.handleResult(z);
        } catch (CallbackException e) {
        }
    }
}

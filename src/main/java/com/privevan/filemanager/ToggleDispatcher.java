package com.privevan.filemanager;

/**
 * Tells the item bound to a row when the row's selected look is switched on or off.
 */
public class ToggleDispatcher {

    public interface OnToggleListener {
        void onToggle(boolean on);
    }

    private OnToggleListener listener;

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public void dispatch(boolean on) {
        if (listener != null) listener.onToggle(on);
    }
}

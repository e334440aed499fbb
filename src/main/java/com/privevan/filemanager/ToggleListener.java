/*
 * Forwards a compound button's checked-state change, with the button and its new state, to the
 * owning FtpFragment's onToggle, ignoring any AnonymousToggleException it throws.
 */
package com.privevan.filemanager;

import android.widget.CompoundButton;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final FtpFragment owner;

    public ToggleListener(final FtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        try {
            this.owner.onToggle(compoundButton, checked);
        } catch (AnonymousToggleException e) {
        }
    }
}

package com.privevan.filemanager;

import android.view.MenuItem;
import android.widget.ImageButton;

/**
 * Tints the action view of the currently highlighted menu item and restores
 * the previously highlighted one to its normal color.
 */
public class MenuIconTinter {
    // ImageButton of the currently highlighted menu item
    private ImageButton actionButton = null;

    // The color used to draw the icon normally
    private int normalColor;

    // The color used to highlight the icon
    private int activeColor;

    public MenuIconTinter(int normalColor, int activeColor) {
        this.normalColor = normalColor;
        this.activeColor = activeColor;
    }

    public void applyTint(MenuItem item) {
        // Restore the previously highlighted button to the normal color
        if (actionButton != null)
            actionButton.setColorFilter(normalColor);
        // Highlight the action view of the supplied item
        if (item.getActionView() != null) {
            actionButton = (ImageButton) item.getActionView();
            actionButton.setColorFilter(activeColor);
        }
    }

    public void clearTint() {
        // Restore the icon color to default
        if (actionButton != null) {
            actionButton.setColorFilter(normalColor);
            actionButton = null;
        }
    }
}

/*
 * Passes a colour picked in the grid to the ThemeController, together with the entry and
 * preference key given at construction. A ThemeException from setColor is dropped, so the pick
 * then has no effect.
 */
package com.privevan.filemanager;

public final class ColorSelectionCallback implements ColorGridAdapter.ColorSelectionListener {
    private final ThemeController themeController;
    private final FileMetadata entry;
    private final String key;

    public ColorSelectionCallback(ThemeController themeController, FileMetadata entry, String key) {
        this.themeController = themeController;
        this.entry = entry;
        this.key = key;
    }

    @Override
    public void onColorSelected(int color) {
        try {
            ColorSelectionCallback callback = this;
            this.themeController.setColor(Integer.parseInt("0") != 0 ? null : this.entry, callback.key, color);
        } catch (ThemeException ignored) {
        }
    }
}

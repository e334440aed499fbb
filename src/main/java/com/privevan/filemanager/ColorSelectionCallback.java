package com.privevan.filemanager;

public final class ColorSelectionCallback implements ColorGridAdapter.ColorSelectionListener {
    private final ThemeController nodeHolder;
    private final FileMetadata entry;
    private final String name;

    public ColorSelectionCallback(ThemeController nodeHolder, FileMetadata fileMetadata, String str) {
        this.nodeHolder = nodeHolder;
        this.entry = fileMetadata;
        this.name = str;
    }

    @Override
    public void onColorSelected(int i) {
        try {
            ColorSelectionCallback progressCallback = this;
            this.nodeHolder.setColor(Integer.parseInt("0") != 0 ? null : this.entry, progressCallback.name, i);
        } catch (ThemeException unused) {
        }
    }
}

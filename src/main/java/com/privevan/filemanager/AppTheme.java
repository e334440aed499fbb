package com.privevan.filemanager;

/**
 * The app's themes, stored in the preferences by their code.
 */
public final class AppTheme {

    public static final AppTheme LIGHT = new AppTheme(0);
    public static final AppTheme DARK = new AppTheme(1);
    public static final AppTheme BLACK = new AppTheme(2);

    private final int code;

    private AppTheme(int code) {
        this.code = code;
    }

    /** The theme of the given code; unknown codes give the light default. */
    public static AppTheme fromCode(int code) {
        switch (code) {
            case 1:
                return DARK;
            case 2:
                return BLACK;
            default:
                return LIGHT;
        }
    }

    public int getCode() {
        return code;
    }

    /** The theme to show; every stored theme is shown as it is. */
    public AppTheme resolve() {
        return this;
    }
}

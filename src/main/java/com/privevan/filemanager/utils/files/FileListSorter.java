/*
 * Compares list rows in two tiers. While folders and files are kept apart, the kind of row alone
 * decides. Otherwise the chosen key decides, a case-insensitive title comparison breaks ties, and
 * only this second tier is flipped by the direction.
 */
package com.privevan.filemanager.utils.files;

import com.privevan.filemanager.ListItem;

import java.util.Comparator;

/**
 * Orders list rows: folders against files by dirSortMode (0 folders first, 1 files first,
 * 2 mixed), then by sortType (0 name, 1 date, 2 size, 3 type), in sortDirection (1 ascending,
 * -1 descending).
 */
public class FileListSorter implements Comparator<ListItem> {

    public static final int FOLDERS_FIRST = 0;
    public static final int FILES_FIRST = 1;
    public static final int MIXED = 2;

    public static final int BY_NAME = 0;
    public static final int BY_DATE = 1;
    public static final int BY_SIZE = 2;
    public static final int BY_TYPE = 3;

    private final int dirSortMode;
    private final int sortType;
    private final int direction;

    public FileListSorter(int dirSortMode, int sortType, int sortDirection) {
        this.dirSortMode = dirSortMode;
        this.sortType = sortType;
        // Any negative value means descending, and anything else, zero included, means ascending,
        // so the multiplier is always 1 or -1.
        this.direction = sortDirection < 0 ? -1 : 1;
    }

    @Override
    public int compare(ListItem a, ListItem b) {
        if (dirSortMode != MIXED && a.isDirectory != b.isDirectory) {
            // This return skips the direction: with FOLDERS_FIRST a folder a against a file b
            // gives -1 whether sorting is ascending or descending.
            boolean aFirst = a.isDirectory == (dirSortMode == FOLDERS_FIRST);
            return aFirst ? -1 : 1;
        }
        int result;
        switch (sortType) {
            case BY_DATE:
                result = Long.compare(a.date, b.date);
                break;
            case BY_SIZE:
                result = Long.compare(a.sizeBytes, b.sizeBytes);
                break;
            case BY_TYPE:
                result = extension(a.title).compareToIgnoreCase(extension(b.title));
                break;
            // BY_NAME and any unknown sortType give 0 here, leaving the title comparison to
            // decide.
            default:
                result = 0;
        }
        if (result == 0) result = a.title.compareToIgnoreCase(b.title);
        return direction * result;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        // A name without a dot has an empty extension, so it comes ahead of any name with one when
        // ascending; "a.tar.gz" gives "gz".
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}

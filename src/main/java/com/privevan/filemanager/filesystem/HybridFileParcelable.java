/*
 * Extends HybridFile with a name, size, date and directory flag captured at construction, either
 * from the local file or from a listing. getName and isDirectory are overridden to return those
 * captured values instead of asking the file again. writeToParcel and the private Parcel
 * constructor carry the mode, the path and these fields through a Parcel in one fixed order, and
 * CREATOR rebuilds the object from it.
 */
package com.privevan.filemanager.filesystem;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.privevan.filemanager.utils.OpenMode;

import java.io.File;

/**
 * A file with its name, size, date and kind read once, that can travel in an Intent.
 */
public class HybridFileParcelable extends HybridFile implements Parcelable {

    private final String name;
    private final long size;
    private final long date;
    private final boolean directory;

    /** Reads the local file at the given path. */
    public HybridFileParcelable(String path) {
        super(OpenMode.FILE, path);
        File file = new File(path);
        name = file.getName();
        // Folders get size 0; their contents are not summed here.
        size = file.isDirectory() ? 0 : file.length();
        date = file.lastModified();
        directory = file.isDirectory();
    }

    /** A file of a share or server, with what its listing told. */
    public HybridFileParcelable(OpenMode mode, String path, String name, long size, long date, boolean directory) {
        super(mode, path);
        this.name = name;
        this.size = size;
        this.date = date;
        this.directory = directory;
    }

    private HybridFileParcelable(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; changing one side alone
        // scrambles every field after the change.
        super(OpenMode.values()[in.readInt()], in.readString());
        name = in.readString();
        size = in.readLong();
        date = in.readLong();
        directory = in.readInt() != 0;
    }

    @Override
    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getDate() {
        return date;
    }

    @Override
    public boolean isDirectory() {
        return directory;
    }

    /** The path of the folder holding this file. */
    public String getParent(Context context) {
        // The parent is worked out from the path text by File rules, whatever the mode; for
        // example, "/sdcard/a/b.txt" gives "/sdcard/a".
        return new File(path).getParent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The mode travels as its enum ordinal, so reordering OpenMode's constants changes what a
        // parceled mode reads back as.
        dest.writeInt(mode.ordinal());
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeLong(date);
        dest.writeInt(directory ? 1 : 0);
    }

    public static final Creator<HybridFileParcelable> CREATOR = new Creator<HybridFileParcelable>() {
        @Override
        public HybridFileParcelable createFromParcel(Parcel in) {
            return new HybridFileParcelable(in);
        }

        @Override
        public HybridFileParcelable[] newArray(int size) {
            return new HybridFileParcelable[size];
        }
    };
}

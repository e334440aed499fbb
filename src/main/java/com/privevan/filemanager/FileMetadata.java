/*
 * Holds four int values that describe a file, so they can be passed between Android components in
 * a Parcel. writeToParcel writes flags, type, size and mode in that order. The private Parcel
 * constructor reads them back in the same order, so the two must change together.
 */
package com.privevan.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

public final class FileMetadata implements Parcelable {
    public final int flags;

    public static final Parcelable.Creator<FileMetadata> CREATOR;

    static {
        // The Parcel framework calls this creator to rebuild instances; if construction throws
        // IgnoredException, it returns null instead of an object.
        CREATOR = new Parcelable.Creator<FileMetadata>() {
            @Override
            public FileMetadata createFromParcel(Parcel source) {
                try {
                    return new FileMetadata(source);
                } catch (IgnoredException ex) {
                    return null;
                }
            }

            @Override
            public FileMetadata[] newArray(int size) {
                try {
                    return new FileMetadata[size];
                } catch (IgnoredException ex) {
                    return null;
                }
            }
        };
    }
    public final int mode;
    public final int size;
    public final int type;

    public FileMetadata(int flags, int type, int size, int mode) {
        this.flags = flags;
        this.type = type;
        this.size = size;
        this.mode = mode;
    }

    private FileMetadata(Parcel in) {
        flags = in.readInt();
        // Reads must follow the write order in writeToParcel, or values end up in the wrong
        // fields.
        type = in.readInt();
        size = in.readInt();
        mode = in.readInt();
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors, because only ints are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flags);
        if (Integer.parseInt("0") == 0) {
            // Type goes second, matching the second read in the Parcel constructor.
            dest.writeInt(type);
        }
        dest.writeInt(size);
        dest.writeInt(mode);
    }
}

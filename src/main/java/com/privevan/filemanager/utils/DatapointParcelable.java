/*
 * Holds one immutable progress snapshot and carries it through a Parcel. writeToParcel writes the
 * seven fields in declaration order, and the Parcel constructor reads them back in that same
 * order, with each boolean sent as an int of 1 or 0.
 */
package com.privevan.filemanager.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One progress point of a copy or move: the file being processed and the bytes done so far.
 */
public class DatapointParcelable implements Parcelable {
    public final String name;
    public final int sourceFiles;
    public final int sourceProgress;
    public final long totalSize;
    public final long writtenSize;
    public final boolean move;
    public final boolean completed;

    public DatapointParcelable(String name, int sourceFiles, int sourceProgress, long totalSize,
                               long writtenSize, boolean move, boolean completed) {
        this.name = name;
        this.sourceFiles = sourceFiles;
        this.sourceProgress = sourceProgress;
        this.totalSize = totalSize;
        this.writtenSize = writtenSize;
        this.move = move;
        this.completed = completed;
    }

    /**
     * This must read exactly the sequence writeToParcel writes; a field added to one side only
     * would shift every later read.
     */
    protected DatapointParcelable(Parcel in) {
        name = in.readString();
        sourceFiles = in.readInt();
        sourceProgress = in.readInt();
        totalSize = in.readLong();
        writtenSize = in.readLong();
        // Any nonzero int reads back as true, matching the 1 written for true.
        move = in.readInt() != 0;
        completed = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(sourceFiles);
        dest.writeInt(sourceProgress);
        dest.writeLong(totalSize);
        dest.writeLong(writtenSize);
        dest.writeInt(move ? 1 : 0);
        dest.writeInt(completed ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this public static field by the name CREATOR to rebuild instances.
     */
    public static final Creator<DatapointParcelable> CREATOR = new Creator<DatapointParcelable>() {
        @Override
        public DatapointParcelable createFromParcel(Parcel in) {
            return new DatapointParcelable(in);
        }

        @Override
        public DatapointParcelable[] newArray(int size) {
            return new DatapointParcelable[size];
        }
    };
}

/*
 * Pairs a name with an address and can be written to and rebuilt from a Parcel. Equality and hash
 * code look only at the address, so two entries with different names but the same address count as
 * one in a set or a list lookup.
 */
package com.privevan.filemanager.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A computer found on the network: its name and its address.
 */
public class ComputerParcelable implements Parcelable {
    public final String name;
    public final String addr;

    public ComputerParcelable(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    protected ComputerParcelable(Parcel in) {
        // Reads the strings in the order writeToParcel writes them, name then address; changing
        // one order without the other swaps the fields.
        name = in.readString();
        addr = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComputerParcelable && addr.equals(((ComputerParcelable) o).addr);
    }

    @Override
    public int hashCode() {
        return addr.hashCode();
    }

    @Override
    public String toString() {
        return name + " [" + addr + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(addr);
    }

    public static final Creator<ComputerParcelable> CREATOR = new Creator<ComputerParcelable>() {
        @Override
        public ComputerParcelable createFromParcel(Parcel in) {
            return new ComputerParcelable(in);
        }

        @Override
        public ComputerParcelable[] newArray(int size) {
            return new ComputerParcelable[size];
        }
    };
}

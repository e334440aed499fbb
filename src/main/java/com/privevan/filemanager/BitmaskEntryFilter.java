package com.privevan.filemanager;

/** Filters entries by checking bits inside the bitset which describes the entry */
public class BitmaskEntryFilter implements SelectionFilter {
    public String label;
    public int mask;
    public BitmaskEntryFilter(String label, int mask) {
        this.label =  label;
        this.mask = mask;
    }
    @Override
    public boolean matches(FileEntry entry) throws SmbException {
        return (entry.getFlags() & mask) != 0;
    }
}

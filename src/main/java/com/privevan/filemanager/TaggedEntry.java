package com.privevan.filemanager;

public class TaggedEntry extends Lsarpc.QueryInformationPolicy {
    public TaggedEntry(Handle handle, short level, NdrObject record) {
        super(handle, level, record);
        this.type = 0;
        this.flags = 3;
    }
}

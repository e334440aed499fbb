package com.privevan.filemanager;

public class LsarQueryInformationPolicyRequest extends Lsarpc.QueryInformationPolicy {
    public LsarQueryInformationPolicyRequest(Handle handle, short level, NdrObject record) {
        super(handle, level, record);
        this.requestType = 0;
        this.flags = 3;
    }
}

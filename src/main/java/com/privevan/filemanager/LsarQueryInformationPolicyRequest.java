/*
 * QueryInformationPolicy call with request type 0 and flags 3, the same values LsarOpenPolicy2
 * uses.
 */
package com.privevan.filemanager;

public class LsarQueryInformationPolicyRequest extends Lsarpc.QueryInformationPolicy {
    public LsarQueryInformationPolicyRequest(Handle handle, short level, NdrObject info) {
        super(handle, level, info);
        this.requestType = 0;
        this.flags = 3;
    }
}

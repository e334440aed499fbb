/*
 * Connect2 call preset as a request PDU (type 0) with flags 3, marking it both first and last
 * fragment.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.Samr.Connect2;

public class SamrConnect2Request extends Connect2 {
    public SamrConnect2Request(String server, int access, SamrServerHandle handle) {
        super(server, access, handle);
        requestType = 0;
        requestFlags = 3;
    }
}

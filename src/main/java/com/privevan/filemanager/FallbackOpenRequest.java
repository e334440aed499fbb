package com.privevan.filemanager;

/**
 * The SamrConnect2 request that SamrServerHandle sends when the server has no SamrConnect4.
 */
public class FallbackOpenRequest extends SamrConnect2Request {
    public FallbackOpenRequest(String server, int access, SamrServerHandle handle) {
        super(server, access, handle);
    }
}

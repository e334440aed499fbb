package com.privevan.filemanager;

/**
 * Handles of the local security authority protocol (lsarpc).
 */
public class LsarpcHandles {

    /** A policy handle of lsarpc. */
    public static class PolicyHandle extends RpcTypes.ContextHandle {
        public PolicyHandle() {
        }
    }
}

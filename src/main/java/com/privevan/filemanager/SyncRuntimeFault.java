/*
 * Unchecked exception type for sync failures, with no added state.
 */
package com.privevan.filemanager;

public class SyncRuntimeFault extends RuntimeException {
}

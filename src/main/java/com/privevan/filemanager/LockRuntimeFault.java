/*
 * Unchecked exception type for lock failures, with no added state.
 */
package com.privevan.filemanager;

public class LockRuntimeFault extends RuntimeException {
}

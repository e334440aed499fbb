/*
 * Unchecked exception type for storage failures, with no added state.
 */
package com.privevan.filemanager;

public class StorageRuntimeFault extends RuntimeException {
}

/*
 * Unchecked exception type for mount failures, with no added state.
 */
package com.privevan.filemanager;

public class MountRuntimeFault extends RuntimeException {
}

/*
 * Unchecked exception type for cloud failures, with no added state.
 */
package com.privevan.filemanager;

public class CloudRuntimeFault extends RuntimeException {
}

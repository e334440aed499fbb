/*
 * Unchecked exception type for compression failures, with no added state.
 */
package com.privevan.filemanager;

public class CompressRuntimeFault extends RuntimeException {
}

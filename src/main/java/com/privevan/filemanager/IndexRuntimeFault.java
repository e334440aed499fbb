/*
 * Unchecked exception type for indexing failures, with no added state.
 */
package com.privevan.filemanager;

public class IndexRuntimeFault extends RuntimeException {
}

/*
 * Unchecked exception type for search failures, with no added state.
 */
package com.privevan.filemanager;

public class SearchRuntimeFault extends RuntimeException {
}

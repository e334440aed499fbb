/*
 * Unchecked exception type for parse failures, with no added state.
 */
package com.privevan.filemanager;

public class ParseRuntimeFault extends RuntimeException {
}

/*
 * Unchecked exception type for clipboard failures, with no added state.
 */
package com.privevan.filemanager;

public class ClipboardRuntimeFault extends RuntimeException {
}

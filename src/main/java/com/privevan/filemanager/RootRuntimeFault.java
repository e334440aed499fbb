/*
 * Unchecked exception type for root-access failures, with no added state.
 */
package com.privevan.filemanager;

public class RootRuntimeFault extends RuntimeException {
}

/*
 * Unchecked exception type for network failures, with no added state.
 */
package com.privevan.filemanager;

public class NetworkRuntimeFault extends RuntimeException {
}

/*
 * Unchecked exception type for proxy failures, with no added state.
 */
package com.privevan.filemanager;

public class ProxyRuntimeFault extends RuntimeException {
}

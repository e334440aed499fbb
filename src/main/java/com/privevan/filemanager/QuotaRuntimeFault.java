/*
 * Unchecked exception type for quota failures, with no added state.
 */
package com.privevan.filemanager;

public class QuotaRuntimeFault extends RuntimeException {
}

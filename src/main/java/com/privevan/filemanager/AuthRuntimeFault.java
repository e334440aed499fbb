/*
 * Unchecked exception type for auth failures, with no added state.
 */
package com.privevan.filemanager;

public class AuthRuntimeFault extends RuntimeException {
}

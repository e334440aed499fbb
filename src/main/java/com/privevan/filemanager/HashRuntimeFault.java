/*
 * Unchecked exception type for hashing failures, with no added state.
 */
package com.privevan.filemanager;

public class HashRuntimeFault extends RuntimeException {
}

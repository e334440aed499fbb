/*
 * Unchecked exception type adding no state to its superclass.
 */
package com.privevan.filemanager;

public class EncodingStateException extends RuntimeException {
}

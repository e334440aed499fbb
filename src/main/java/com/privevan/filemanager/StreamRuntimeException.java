/*
 * Unchecked exception with no message or fields of its own.
 */
package com.privevan.filemanager;

public class StreamRuntimeException extends RuntimeException {
}

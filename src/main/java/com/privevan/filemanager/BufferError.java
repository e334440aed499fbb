/*
 * An unchecked exception class that adds no message, cause or state.
 */
package com.privevan.filemanager;

public class BufferError extends RuntimeException {
}

/*
 * Unchecked exception that adds no members; only its type carries meaning.
 */
package com.privevan.filemanager;

public class BufferException extends RuntimeException {
}

/*
 * An unchecked exception with no fields or behaviour of its own.
 */
package com.privevan.filemanager;

public class ByteAccessException extends RuntimeException {
}

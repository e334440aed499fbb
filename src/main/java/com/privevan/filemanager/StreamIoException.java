/*
 * Unchecked exception with only the implicit constructor and no members.
 */
package com.privevan.filemanager;

public class StreamIoException extends RuntimeException {
}

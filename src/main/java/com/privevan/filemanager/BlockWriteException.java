/*
 * An unchecked exception with no message or cause of its own.
 */
package com.privevan.filemanager;

public class BlockWriteException extends RuntimeException {
}

/*
 * Unchecked exception type that declares no members at all.
 */
package com.privevan.filemanager;

public class ReadFailedException extends RuntimeException {
}

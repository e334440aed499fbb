/*
 * Unchecked exception type with no state or behaviour of its own.
 */
package com.privevan.filemanager;

public class FileActionClickException extends RuntimeException {
}

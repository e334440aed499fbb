/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package com.privevan.filemanager;

public class FileOpenException extends RuntimeException {
}

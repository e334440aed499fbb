/*
 * Unchecked exception type, declared without fields or constructors of its own.
 */
package com.privevan.filemanager;

public class FileProcessException extends RuntimeException {
}

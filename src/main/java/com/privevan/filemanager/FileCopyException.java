/*
 * Unchecked exception type declaring no members beyond its superclass.
 */
package com.privevan.filemanager;

public class FileCopyException extends RuntimeException {
}

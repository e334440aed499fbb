/*
 * Unchecked exception type with no fields or methods of its own.
 */
package com.privevan.filemanager;

public class AppMenuClickException extends RuntimeException {
}

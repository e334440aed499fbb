/*
 * Unchecked exception type declaring no constructors, fields or methods.
 */
package com.privevan.filemanager;

public class StartException extends RuntimeException {
}

/*
 * Unchecked exception type adding nothing to its superclass.
 */
package com.privevan.filemanager;

public class FieldAccessException extends RuntimeException {
}

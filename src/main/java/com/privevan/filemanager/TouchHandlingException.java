/*
 * Unchecked exception type, empty apart from what RuntimeException provides.
 */
package com.privevan.filemanager;

public class TouchHandlingException extends RuntimeException {
}

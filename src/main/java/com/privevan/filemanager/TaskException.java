/*
 * Unchecked exception type adding no state or behaviour of its own.
 */
package com.privevan.filemanager;

public class TaskException extends RuntimeException {
}

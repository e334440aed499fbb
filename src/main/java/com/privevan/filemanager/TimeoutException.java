/*
 * Unchecked exception that declares no fields, constructors or methods.
 */
package com.privevan.filemanager;

public class TimeoutException extends RuntimeException {
}

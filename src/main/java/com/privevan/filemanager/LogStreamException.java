/*
 * Unchecked exception without fields or constructors declared in this class.
 */
package com.privevan.filemanager;

public class LogStreamException extends RuntimeException {
}

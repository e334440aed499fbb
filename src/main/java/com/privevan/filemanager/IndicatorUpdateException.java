/*
 * Unchecked exception with no fields, message or constructors of its own.
 */
package com.privevan.filemanager;

public class IndicatorUpdateException extends RuntimeException {
}

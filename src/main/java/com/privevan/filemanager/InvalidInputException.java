/*
 * Unchecked exception type with no added state or messages.
 */
package com.privevan.filemanager;

public class InvalidInputException extends RuntimeException {
}

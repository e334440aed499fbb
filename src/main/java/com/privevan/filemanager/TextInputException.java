/*
 * Unchecked exception; created only without a message or a cause.
 */
package com.privevan.filemanager;

public class TextInputException extends RuntimeException {
}

/*
 * Unchecked exception type that declares no fields or messages.
 */
package com.privevan.filemanager;

public class EncodingFailureException extends RuntimeException {
}

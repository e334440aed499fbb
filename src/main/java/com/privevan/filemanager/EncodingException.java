/*
 * Declares a plain unchecked exception with no fields or messages.
 */
package com.privevan.filemanager;

public class EncodingException extends RuntimeException {
}

/*
 * Unchecked exception type with no extra fields or message.
 */
package com.privevan.filemanager;

public class DecodeException extends RuntimeException {
}

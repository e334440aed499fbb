/*
 * Unchecked exception with no fields and only the default constructor.
 */
package com.privevan.filemanager;

public class EncryptRuntimeException extends RuntimeException {
}

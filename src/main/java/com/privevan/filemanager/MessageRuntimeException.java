/*
 * An unchecked exception with no fields, message or constructors of its own.
 */
package com.privevan.filemanager;

public class MessageRuntimeException extends RuntimeException {
}

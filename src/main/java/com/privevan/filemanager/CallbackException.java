/*
 * An unchecked exception carrying no message or cause of its own.
 */
package com.privevan.filemanager;

public class CallbackException extends RuntimeException {
}

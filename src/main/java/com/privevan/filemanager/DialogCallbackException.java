/*
 * Unchecked exception type with no members beyond its superclass.
 */
package com.privevan.filemanager;

public class DialogCallbackException extends RuntimeException {
}

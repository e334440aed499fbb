/*
 * Unchecked exception carrying no state beyond what RuntimeException provides.
 */
package com.privevan.filemanager;

public class InputCallbackException extends RuntimeException {
}

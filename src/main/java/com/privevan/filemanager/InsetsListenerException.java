/*
 * Plain unchecked exception; it declares no members, so it has no message.
 */
package com.privevan.filemanager;

public class InsetsListenerException extends RuntimeException {
}

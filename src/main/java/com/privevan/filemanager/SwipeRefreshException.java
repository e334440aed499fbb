/*
 * Unchecked exception; only the implicit no-argument constructor exists.
 */
package com.privevan.filemanager;

public class SwipeRefreshException extends RuntimeException {
}

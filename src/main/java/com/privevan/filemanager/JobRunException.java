/*
 * Marker unchecked exception; it inherits everything from RuntimeException and adds nothing.
 */
package com.privevan.filemanager;

public class JobRunException extends RuntimeException {
}

/*
 * Unchecked exception type declaring no state or constructors.
 */
package com.privevan.filemanager;

public class DismissClickException extends RuntimeException {
}

/*
 * Unchecked exception type that adds no state or behaviour.
 */
package com.privevan.filemanager;

public class DialogClickException extends RuntimeException {
}

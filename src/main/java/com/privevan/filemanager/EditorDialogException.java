/*
 * Unchecked exception type with nothing beyond what its superclass provides.
 */
package com.privevan.filemanager;

public class EditorDialogException extends RuntimeException {
}

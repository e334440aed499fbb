/*
 * An unchecked exception with only an explicit no-argument constructor.
 */
package com.privevan.filemanager;

public class CancelClickException extends RuntimeException {
    public CancelClickException() { }
}

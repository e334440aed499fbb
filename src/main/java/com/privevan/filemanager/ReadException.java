/*
 * Declares a plain unchecked exception with nothing added.
 */
package com.privevan.filemanager;

public class ReadException
extends RuntimeException {
}

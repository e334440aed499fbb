/*
 * Declares a plain unchecked exception with nothing beyond RuntimeException.
 */
package com.privevan.filemanager;

public class WriteException
extends RuntimeException {
}

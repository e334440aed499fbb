/*
 * Declares an unchecked exception that only extends RuntimeException.
 */
package com.privevan.filemanager;

public class SetFileInfoResponseException
extends RuntimeException {
}

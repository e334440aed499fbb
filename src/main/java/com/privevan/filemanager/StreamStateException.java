/*
 * Declares an unchecked exception adding no members of its own.
 */
package com.privevan.filemanager;

public class StreamStateException extends RuntimeException {
}

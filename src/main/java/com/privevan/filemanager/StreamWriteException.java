/*
 * Unchecked exception type with nothing beyond RuntimeException.
 */
package com.privevan.filemanager;

public class StreamWriteException extends RuntimeException{
}

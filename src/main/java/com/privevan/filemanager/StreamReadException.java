/*
 * Unchecked exception with no fields or message of its own.
 */
package com.privevan.filemanager;

public class StreamReadException extends RuntimeException{
}

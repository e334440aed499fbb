/*
 * Declares an unchecked exception that carries no message, cause or fields.
 */
package com.privevan.filemanager;

public class BackgroundJobException extends RuntimeException {
}

/*
 * Plain RuntimeException subclass with no members of its own.
 */
package com.privevan.filemanager;

public class ViewerRuntimeException extends RuntimeException {
}

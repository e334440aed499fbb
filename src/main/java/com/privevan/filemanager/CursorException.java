/*
 * Unchecked exception type; callers can only create it without arguments.
 */
package com.privevan.filemanager;

public class CursorException extends RuntimeException {}

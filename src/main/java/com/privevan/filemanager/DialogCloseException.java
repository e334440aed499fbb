/*
 * Unchecked exception type declaring nothing beyond its superclass.
 */
package com.privevan.filemanager;

public class DialogCloseException extends RuntimeException {}

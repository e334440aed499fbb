/*
 * Unchecked exception carrying no message or data of its own.
 */
package com.privevan.filemanager;

public class ThumbnailException2 extends RuntimeException {}

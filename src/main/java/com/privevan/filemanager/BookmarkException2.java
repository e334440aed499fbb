/*
 * Unchecked exception with no fields, constructors or methods of its own.
 */
package com.privevan.filemanager;

public class BookmarkException2 extends RuntimeException {}

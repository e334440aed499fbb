/*
 * Unchecked exception with no fields, constructors or methods of its own.
 */
package com.privevan.filemanager;

public class FileOperationException5 extends RuntimeException {}

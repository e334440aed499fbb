/*
 * Unchecked exception type with no fields, message or constructors of its own.
 */
package com.privevan.filemanager;

public class ArchiveException7 extends RuntimeException {}

/*
 * Unchecked exception with no added state or constructors.
 */
package com.privevan.filemanager;

public class StorageException2 extends RuntimeException {}

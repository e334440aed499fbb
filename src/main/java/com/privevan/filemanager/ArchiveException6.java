/*
 * Unchecked exception with no fields, message or constructors of its own.
 */
package com.privevan.filemanager;

public class ArchiveException6 extends RuntimeException {
}

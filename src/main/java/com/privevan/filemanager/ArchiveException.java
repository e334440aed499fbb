/*
 * Unchecked exception carrying no message or data of its own.
 */
package com.privevan.filemanager;

public class ArchiveException extends RuntimeException {}

/*
 * Unchecked exception type that declares no members beyond RuntimeException.
 */
package com.privevan.filemanager;

public class ArchiveException5 extends RuntimeException {}

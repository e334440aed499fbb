/*
 * Unchecked exception type declaring no members beyond RuntimeException's own.
 */
package com.privevan.filemanager;

public class ClipboardException2 extends RuntimeException {}

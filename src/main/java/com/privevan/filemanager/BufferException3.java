/*
 * Unchecked exception type declaring nothing beyond what RuntimeException already provides.
 */
package com.privevan.filemanager;

public class BufferException3 extends RuntimeException {}

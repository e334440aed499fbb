/*
 * Bare unchecked exception; only the default no-argument constructor exists.
 */
package com.privevan.filemanager;

public class ChannelException extends RuntimeException {}

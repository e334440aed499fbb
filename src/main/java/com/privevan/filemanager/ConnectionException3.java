/*
 * Unchecked exception type with no message, cause or state added.
 */
package com.privevan.filemanager;

public class ConnectionException3 extends RuntimeException {}

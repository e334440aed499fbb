/*
 * Unchecked exception with only the default constructor, so it carries no message or cause.
 */
package com.privevan.filemanager;

public class NetworkException3 extends RuntimeException {}

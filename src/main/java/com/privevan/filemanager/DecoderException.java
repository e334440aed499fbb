/*
 * Bare unchecked exception type carrying no fields or custom constructors.
 */
package com.privevan.filemanager;

public class DecoderException extends RuntimeException {}

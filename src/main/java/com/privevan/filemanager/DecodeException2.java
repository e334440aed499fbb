/*
 * Unchecked exception that declares no fields, message or constructors of its own.
 */
package com.privevan.filemanager;

public class DecodeException2 extends RuntimeException {
}

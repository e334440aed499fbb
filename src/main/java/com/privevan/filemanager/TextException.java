/*
 * RuntimeException subclass with an empty body and an implicit constructor.
 */
package com.privevan.filemanager;

public class TextException extends RuntimeException {
}

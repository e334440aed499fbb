/*
 * Plain unchecked exception; it defines no constructors, fields or methods.
 */
package com.privevan.filemanager;

public class MalformedPathException extends RuntimeException {
}

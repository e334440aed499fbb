/*
 * An unchecked exception with no fields, constructors or methods of its own.
 */
package com.privevan.filemanager;

public class CodecException extends RuntimeException {

}

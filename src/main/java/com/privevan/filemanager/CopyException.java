/*
 * Unchecked exception with no state or constructors beyond RuntimeException.
 */
package com.privevan.filemanager;

public class CopyException extends RuntimeException{
}

/*
 * Unchecked exception; its body declares no constructors or members.
 */
package com.privevan.filemanager;

public class TextValidationException extends RuntimeException {
}

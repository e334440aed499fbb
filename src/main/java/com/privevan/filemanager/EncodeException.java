/*
 * Unchecked exception type adding nothing beyond its RuntimeException parent.
 */
package com.privevan.filemanager;

public class EncodeException extends RuntimeException{
}

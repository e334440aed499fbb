/*
 * Unchecked exception with no members of its own; only its type distinguishes it.
 */
package com.privevan.filemanager;

public class EncodeException2 extends RuntimeException {
}

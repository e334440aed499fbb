/*
 * Declares an unchecked exception with no added behaviour.
 */
package com.privevan.filemanager;

public class SeekException
extends RuntimeException {
}

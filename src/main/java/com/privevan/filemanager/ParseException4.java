/*
 * Unchecked exception type that adds no state and has only the default constructor.
 */
package com.privevan.filemanager;

public class ParseException4 extends RuntimeException {
}

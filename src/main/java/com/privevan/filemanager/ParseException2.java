/*
 * Unchecked exception with no message or cause, built by a no-argument constructor.
 */
package com.privevan.filemanager;

public class ParseException2 extends RuntimeException {

    public ParseException2() {
    }
}

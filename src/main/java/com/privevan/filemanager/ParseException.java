/*
 * Declares an unchecked exception adding nothing to RuntimeException.
 */
package com.privevan.filemanager;

public class ParseException
extends RuntimeException {
}

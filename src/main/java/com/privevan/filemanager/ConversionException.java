/*
 * An unchecked exception adding nothing to RuntimeException.
 */
package com.privevan.filemanager;

public class ConversionException extends RuntimeException {
}

/*
 * An unchecked exception that adds nothing to RuntimeException.
 */
package com.privevan.filemanager;

public class DatapointException extends RuntimeException {
}

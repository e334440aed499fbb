/*
 * Unchecked exception that adds no state to RuntimeException.
 */
package com.privevan.filemanager;

public class SmbStreamException extends RuntimeException {
}

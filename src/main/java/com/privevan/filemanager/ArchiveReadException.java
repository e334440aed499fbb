/*
 * Unchecked exception that adds nothing to RuntimeException: no message, no fields.
 */
package com.privevan.filemanager;

public class ArchiveReadException extends RuntimeException {
}

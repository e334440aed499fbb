/*
 * Unchecked exception that adds nothing to RuntimeException.
 */
package com.privevan.filemanager;

public class AnonymousToggleException extends RuntimeException {
}

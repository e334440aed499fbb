/*
 * An unchecked exception that adds nothing to RuntimeException.
 */
package com.privevan.filemanager;

public class ButtonException extends RuntimeException {
}

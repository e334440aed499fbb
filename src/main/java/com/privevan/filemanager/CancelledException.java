/*
 * Unchecked exception that adds nothing to RuntimeException; it carries no state.
 */
package com.privevan.filemanager;

public class CancelledException extends RuntimeException {
}

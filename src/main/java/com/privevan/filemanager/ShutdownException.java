/*
 * Unchecked exception type that adds nothing to RuntimeException's members.
 */
package com.privevan.filemanager;

public class ShutdownException extends RuntimeException {
}

/*
 * Unchecked error type; it adds nothing to RuntimeException's behaviour.
 */
package com.privevan.filemanager;

public class StateError extends RuntimeException {
}

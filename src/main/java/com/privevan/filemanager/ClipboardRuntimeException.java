/*
 * Plain unchecked exception that adds no state or behaviour to RuntimeException.
 */
package com.privevan.filemanager;

public class ClipboardRuntimeException extends RuntimeException {
}

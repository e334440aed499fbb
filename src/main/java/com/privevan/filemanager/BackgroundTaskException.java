/*
 * An unchecked exception that adds nothing to RuntimeException and has only the default
 * constructor.
 */
package com.privevan.filemanager;

public class BackgroundTaskException extends RuntimeException {
}

/*
 * Unchecked exception without a message, caught by SortSearchResultsTask's background and
 * post-execute steps.
 */
package com.privevan.filemanager;

public class SortTaskException extends RuntimeException {
}

/*
 * An unchecked exception that adds no fields or behaviour to RuntimeException.
 */
package com.privevan.filemanager;

public class BookmarkRenameException extends RuntimeException {
}

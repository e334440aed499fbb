/*
 * Unchecked exception type with no members of its own.
 */
package com.privevan.filemanager;

public class EntryOutputException extends RuntimeException {
}

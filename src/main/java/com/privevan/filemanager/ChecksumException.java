/*
 * Unchecked exception with no members of its own; callers distinguish it by type.
 */
package com.privevan.filemanager;

public class ChecksumException extends RuntimeException {
}

/*
 * Unchecked exception type that declares no members, so it holds no message or cause of its own.
 */
package com.privevan.filemanager;

public class ArchiveChecksumException extends RuntimeException {
}

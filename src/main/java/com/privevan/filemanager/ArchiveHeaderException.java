/*
 * Unchecked exception with no message or cause; its type alone signals the failure.
 */
package com.privevan.filemanager;

public class ArchiveHeaderException extends RuntimeException {
	public ArchiveHeaderException()	{
		super();
	}
}

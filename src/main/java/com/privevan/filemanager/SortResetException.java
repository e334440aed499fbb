/*
 * Unchecked exception whose constructor sets no message and no cause.
 */
package com.privevan.filemanager;

public class SortResetException extends RuntimeException {
	public SortResetException()	{
		super();
	}
}

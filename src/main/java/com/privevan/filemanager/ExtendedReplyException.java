/*
 * Unchecked exception whose only constructor passes nothing to its superclass.
 */
package com.privevan.filemanager;

public class ExtendedReplyException extends RuntimeException {
	public ExtendedReplyException()	{
		super();
	}
}

/*
 * Unchecked exception with no message or cause; its type alone signals the failure.
 */
package com.privevan.filemanager;

public class PermissionDeniedException4 extends RuntimeException {
	public PermissionDeniedException4()	{
		super();
	}
}

/*
 * Unchecked exception whose only constructor passes no message or cause.
 */
package com.privevan.filemanager;

public class SmbConnectClickException extends RuntimeException {
	public SmbConnectClickException()	{
		super();
	}
}

/*
 * Unchecked exception with only a no-argument constructor; FindNext2Request catches it.
 */
package com.privevan.filemanager;

public class FindNext2RequestException extends RuntimeException {
	public FindNext2RequestException()	{
		super();
	}
}

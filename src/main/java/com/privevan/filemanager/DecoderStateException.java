/*
 * Unchecked exception with no message or cause; its type alone signals the failure.
 */
package com.privevan.filemanager;

public class DecoderStateException extends RuntimeException {
	public DecoderStateException()	{
		super();
	}
}

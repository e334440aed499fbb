/*
 * Unchecked exception with no message or cause; callers tell failures apart by its type.
 */
package com.privevan.filemanager;

public class ConfigLoadException extends RuntimeException {
	public ConfigLoadException()	{
		super();
	}
}

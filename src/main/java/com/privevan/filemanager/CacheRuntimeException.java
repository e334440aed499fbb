/*
 * An unchecked exception with an explicit, empty no-argument constructor.
 */
package com.privevan.filemanager;

public class CacheRuntimeException extends RuntimeException
{
	
	public CacheRuntimeException()
	{
		
	}
	
}

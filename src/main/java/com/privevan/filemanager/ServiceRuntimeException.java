/*
 * An unchecked exception with an explicit, empty no-argument constructor.
 */
package com.privevan.filemanager;

public class ServiceRuntimeException extends RuntimeException
{
	
	public ServiceRuntimeException()
	{
		
	}
	
}

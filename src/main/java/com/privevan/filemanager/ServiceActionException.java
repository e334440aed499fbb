package com.privevan.filemanager;

public class ServiceActionException extends RuntimeException {
	public ServiceActionException()	{
		super();
	}
}

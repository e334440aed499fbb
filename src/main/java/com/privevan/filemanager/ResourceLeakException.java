package com.privevan.filemanager;

public class ResourceLeakException extends RuntimeException {
	public ResourceLeakException()	{
		super();
	}
}

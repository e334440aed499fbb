package com.privevan.filemanager;

public class TimeoutFailureException extends RuntimeException {
	public TimeoutFailureException()	{
		super();
	}
}

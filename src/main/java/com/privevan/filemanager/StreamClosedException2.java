package com.privevan.filemanager;

public class StreamClosedException2 extends RuntimeException {
	public StreamClosedException2()	{
		super();
	}
}

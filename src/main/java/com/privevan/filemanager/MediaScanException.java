package com.privevan.filemanager;

public class MediaScanException extends RuntimeException {
	public MediaScanException()	{
		super();
	}
}

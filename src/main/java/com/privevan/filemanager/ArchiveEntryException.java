package com.privevan.filemanager;

public class ArchiveEntryException extends RuntimeException {
	public ArchiveEntryException()	{
		super();
	}
}

package com.privevan.filemanager;

public
class
ReadOnlyStorageException
extends
RuntimeException
{
}

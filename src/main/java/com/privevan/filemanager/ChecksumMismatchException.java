package com.privevan.filemanager;

public
class
ChecksumMismatchException
extends
RuntimeException
{
}

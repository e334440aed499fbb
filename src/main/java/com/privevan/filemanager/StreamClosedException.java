package com.privevan.filemanager;

public
class
StreamClosedException
extends
RuntimeException
{
}

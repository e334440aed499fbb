package com.privevan.filemanager;

public
class
CancelledTaskException
extends
RuntimeException
{
}

package com.privevan.filemanager;

public
interface
FileEntryPredicate
{
boolean
accept(FileEntry e,String n)
throws
SmbException
;
}

/*
 * Filter callback that decides whether a named entry in a directory is accepted. It may throw
 * SmbException.
 */
package com.privevan.filemanager;

public
interface
FileEntryPredicate
{
boolean
accept(FileEntry dir,String name)
throws
SmbException
;
}

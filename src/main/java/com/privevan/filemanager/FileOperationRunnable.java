/*
 * Runs a FileOperationExecutor on one HybridFile as a Runnable. A FileProcessException is
 * swallowed, so the caller gets no failure signal.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.filesystem.HybridFile;

public final
class
FileOperationRunnable
implements
Runnable
{
private final
FileOperationExecutor
operation;
private final
HybridFile
file;
public
FileOperationRunnable(FileOperationExecutor operation,HybridFile file)
{
this.operation=operation;
this.file=file;
}
@Override
public
void
run()
{
try
{
operation.process(file);
}
catch(FileProcessException e)
{
;
}
}
}

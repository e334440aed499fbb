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
FileOperationRunnable(FileOperationExecutor v,HybridFile a)
{
operation=v;
file=a;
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

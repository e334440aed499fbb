/*
 * Runs a BackgroundJob as a Runnable and discards any BackgroundJobException it raises.
 */
package com.privevan.filemanager;

public final
class
ExceptionSafeRunner
implements
Runnable
{
private final
BackgroundJob
target;
public
ExceptionSafeRunner(BackgroundJob j)
{
target=j;
}
@Override
public
void
run()
{
try
{
target.runJob();
}
catch(BackgroundJobException e)
{
;
}
}
}

/*
 * Receives an async task's completion and passes the stored path and the result, cast to Integer,
 * to TextEditorActivity.handleTaskResult.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.activities.TextEditorActivity;
import com.privevan.filemanager.utils.OnAsyncTaskFinished;

public final
class
TextEditorTaskCallback
implements
OnAsyncTaskFinished
{
private final
TextEditorActivity
activity;
private final
String
path;
public
TextEditorTaskCallback(TextEditorActivity activity,String path)
{
this.activity=activity;
this.path=path;
}
@Override
public
void
onAsyncTaskFinished(Object errorCode)
{
try
{
activity.handleTaskResult(path,(Integer)errorCode);
}
catch(BufferError e){}
}
}

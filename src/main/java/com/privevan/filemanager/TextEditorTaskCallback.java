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
TextEditorTaskCallback(TextEditorActivity activityInfo,String val)
{
activity=activityInfo;
path=val;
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

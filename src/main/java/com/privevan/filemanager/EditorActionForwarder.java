package com.privevan.filemanager;

import android.view.KeyEvent;
import android.widget.TextView;

public final
class
EditorActionForwarder
implements
TextView.OnEditorActionListener
{
private final
SearchPanel
owner;
private final
SearchPanel.SearchCallback
listener;
private final
EditorActionTarget
actionHandler;
public
EditorActionForwarder(SearchPanel o,SearchPanel.SearchCallback x,EditorActionTarget z)
{
owner=o;
listener=x;
actionHandler=z;
}
@java.lang.Override
public
boolean
onEditorAction(TextView b,int x,KeyEvent z)
{
return owner.handleEditorAction(listener,actionHandler,b,x,z);
}
}

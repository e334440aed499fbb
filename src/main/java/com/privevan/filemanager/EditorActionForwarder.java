/*
 * Forwards a TextView editor action, together with the stored search callback and action target,
 * to SearchPanel.handleEditorAction. That method's boolean result becomes the listener's result.
 */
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
EditorActionForwarder(SearchPanel panel,SearchPanel.SearchCallback callback,EditorActionTarget target)
{
owner=panel;
listener=callback;
actionHandler=target;
}
@java.lang.Override
public
boolean
onEditorAction(TextView view,int actionId,KeyEvent event)
{
return owner.handleEditorAction(listener,actionHandler,view,actionId,event);
}
}

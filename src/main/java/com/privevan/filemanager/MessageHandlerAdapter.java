/*
 * Bridges Handler messages to ItemMessageCallback.handleItemMessage for one bound ItemViewHolder.
 * It reports false when the callback throws MessageCallbackException.
 */
package com.privevan.filemanager;

import android.os.Handler;
import android.os.Message;

import com.privevan.filemanager.adapters.holders.ItemViewHolder;

public final
class
MessageHandlerAdapter
implements
Handler.Callback
{
private final
ItemMessageCallback
callback;
private final
ItemViewHolder
holder;
public
MessageHandlerAdapter(ItemMessageCallback callback,ItemViewHolder holder)
{
this.callback=callback;
this.holder=holder;
}
@Override
public
boolean
handleMessage(Message message)
{
try
{
return callback.handleItemMessage(holder,message);
}
catch(MessageCallbackException e)
{
return false;
}
}
}

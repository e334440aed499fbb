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
MessageHandlerAdapter(ItemMessageCallback o,ItemViewHolder h)
{
callback=o;
holder=h;
}
@Override
public
boolean
handleMessage(Message m)
{
try
{
return callback.handleItemMessage(holder,m);
}
catch(MessageCallbackException e)
{
return false;
}
}
}

package com.privevan.filemanager;

public
class
PrioritizedTask
extends
Packets.ChannelPacket
{
public
PrioritizedTask(FallbackFileOpener b,int c,Geometry.Extras d,TransferHandler t)
{
super(b,c,d,t);
state=0;
priority=3;
}
}

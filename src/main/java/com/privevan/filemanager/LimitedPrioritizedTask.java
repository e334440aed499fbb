package com.privevan.filemanager;

public
class
LimitedPrioritizedTask
extends
Packets.IndexPacket
{
public
LimitedPrioritizedTask(TransferHandler h,int o,int n,ThrowingTransfer e)
{
super(h,o,n,e);
state=0;
priority=3;
}
}

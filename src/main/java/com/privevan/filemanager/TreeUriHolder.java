package com.privevan.filemanager;

import android.net.Uri;

public
class
TreeUriHolder
{
private
TreeDocument
document;
private
Uri
treeUri;
private static
TreeUriHolder
instance;
private
TreeUriHolder()
{
document=null;
}
public static
TreeUriHolder
getInstance()
{
if(instance==null)instance=new TreeUriHolder();
return instance;
}
public
boolean
hasDocument()
{
return document!=null;
}
public
void
setDocument(TreeDocument a)
{
try
{
document=a;
}
catch(HolderStateException b){}
}
public
boolean
matchesDocument(TreeDocument a)
{
try
{
return treeUri!=null && document.hashCode()==a.hashCode();
}
catch(HolderStateException b)
{
return false;
}
}
public
void
setTreeUri(Uri a)
{
try
{
if(document==null)throw new IllegalStateException(StringDecoder.indexOf("",158));
treeUri=a;
}
catch(HolderStateException b){}
}
public
Uri
getTreeUri()
{
return treeUri;
}
public
void
clear()
{
try
{
document=null;
treeUri=null;
}
catch(HolderStateException a){}
}
}

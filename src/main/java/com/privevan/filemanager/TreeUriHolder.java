/*
 * Lazily created single instance that pairs a TreeDocument with a tree Uri. The document must be
 * set before setTreeUri, which throws IllegalStateException otherwise. matchesDocument is true
 * only once a Uri is set and the hash codes match. clear resets both fields.
 */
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
setDocument(TreeDocument document)
{
try
{
this.document=document;
}
catch(HolderStateException e){}
}
public
boolean
matchesDocument(TreeDocument document)
{
try
{
return treeUri!=null && this.document.hashCode()==document.hashCode();
}
catch(HolderStateException e)
{
return false;
}
}
public
void
setTreeUri(Uri uri)
{
try
{
if(document==null)throw new IllegalStateException(StringDecoder.indexOf("",158));
treeUri=uri;
}
catch(HolderStateException e){}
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
catch(HolderStateException e){}
}
}

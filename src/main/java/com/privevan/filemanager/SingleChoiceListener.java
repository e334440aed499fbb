package com.privevan.filemanager;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final
class
SingleChoiceListener
implements
MaterialDialog.ListCallbackSingleChoice
{
private final
SettingsFragment
chooser;
public
SingleChoiceListener(SettingsFragment v)
{
chooser=v;
}
@Override
public
boolean
onSelection(MaterialDialog m,View b,int v,CharSequence c)
{
try
{
return chooser.onSingleChoice(m,b,v,c);
}
catch(CursorRuntimeException e)
{
return false;
}
}
}

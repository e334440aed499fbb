/*
 * Forwards a single-choice dialog selection to SettingsFragment.onSingleChoice and returns its
 * answer. If SettingsChoiceException is thrown, it returns false instead.
 */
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
SingleChoiceListener(SettingsFragment settings)
{
chooser=settings;
}
@Override
public
boolean
onSelection(MaterialDialog dialog,View itemView,int which,CharSequence text)
{
try
{
return chooser.onSingleChoice(dialog,itemView,which,text);
}
catch(SettingsChoiceException e)
{
return false;
}
}
}

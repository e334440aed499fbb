package com.privevan.filemanager;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final
class
EditFieldsClickListener
implements
MaterialDialog.SingleButtonCallback
{
private final
DialogInputHandler
owner;
private final
EditText
firstInput;
private final
EditText
secondInput;
private final
EditText
thirdInput;
private final
EditText
fourthInput;
public
EditFieldsClickListener(DialogInputHandler o,EditText a,EditText b,EditText c,EditText d)
{
owner=o;
firstInput=a;
secondInput=b;
thirdInput=c;
fourthInput=d;
}
@Override
public
void
onClick(MaterialDialog m,DialogAction v)
{
owner.handleInputs(firstInput,(0==0?secondInput:null),(((Integer.parseInt("0")!=0)?null:this).thirdInput),fourthInput,m,v);
}
}

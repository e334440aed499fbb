/*
 * Adapts a dialog button press to DialogInputHandler.handleInputs, passing along the alpha, red,
 * green and blue EditText fields captured at construction, together with the dialog and the
 * pressed action.
 */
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
alphaInput;
private final
EditText
redInput;
private final
EditText
greenInput;
private final
EditText
blueInput;
public
EditFieldsClickListener(DialogInputHandler handler,EditText alpha,EditText red,EditText green,EditText blue)
{
owner=handler;
alphaInput=alpha;
redInput=red;
greenInput=green;
blueInput=blue;
}
@Override
public
void
onClick(MaterialDialog dialog,DialogAction which)
{
// The red and green arguments always resolve to this listener's own red and green fields.
owner.handleInputs(alphaInput,(0==0?redInput:null),(((Integer.parseInt("0")!=0)?null:this).greenInput),blueInput,dialog,which);
}
}

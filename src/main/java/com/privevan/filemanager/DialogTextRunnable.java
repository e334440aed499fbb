/*
 * Wraps one text-input step as a Runnable so it can run later. It passes the stored activity and
 * field to AppDialogs and silently discards any TextInputException.
 */
package com.privevan.filemanager;

import android.support.design.widget.TextInputEditText;

import com.privevan.filemanager.activities.MainActivity;

public final class DialogTextRunnable implements Runnable
{
	private final MainActivity activity;
	private final TextInputEditText textInput;

	public DialogTextRunnable(MainActivity activity, TextInputEditText textInput)
	{
		this.activity = activity;
		this.textInput = textInput;
	}

	@Override
	public void run()
	{
		try
		{
			AppDialogs.handleTextInput(activity, textInput);
			
		}
		catch(TextInputException e)
		{
			
		}
	}

}

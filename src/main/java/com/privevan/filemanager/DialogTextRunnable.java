package com.privevan.filemanager;

import android.support.design.widget.TextInputEditText;

import com.privevan.filemanager.activities.MainActivity;

public final class DialogTextRunnable implements Runnable
{
	private final MainActivity activity;
	private final TextInputEditText textInput;

	public DialogTextRunnable(MainActivity par1MainActivity, TextInputEditText par2TextInputEditText)
	{
		activity = par1MainActivity;
		textInput = par2TextInputEditText;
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

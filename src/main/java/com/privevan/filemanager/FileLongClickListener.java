package com.privevan.filemanager;

import android.content.Context;
import android.view.View;

public final class FileLongClickListener implements View.OnLongClickListener
{
	private final Context context;
	private final String path;
	
	public FileLongClickListener(Context par1Context, String par2String)
	{
		context = par1Context;
		path = par2String;
	}

	
	@Override
	public boolean onLongClick(View p1)
	{
		try
		{
			return AppDialogs.handleLongClick(context, path, p1);
		}
		catch(LongClickException e)
		{
			
		}
		
		return false;
	}

}

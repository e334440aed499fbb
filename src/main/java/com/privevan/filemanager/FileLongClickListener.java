/*
 * Long-click handler for one file path that delegates to AppDialogs.handleLongClick.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.view.View;

public final class FileLongClickListener implements View.OnLongClickListener
{
	private final Context context;
	private final String path;
	
	public FileLongClickListener(Context context, String path)
	{
		this.context = context;
		this.path = path;
	}

	
	@Override
	public boolean onLongClick(View view)
	{
		try
		{
			return AppDialogs.handleLongClick(context, path, view);
		}
		catch(LongClickException e)
		{
			
		}
		
		// Reached only when handleLongClick throws; false tells Android the long click was not
		// consumed.
		return false;
	}

}

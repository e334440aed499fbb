/*
 * Forwards a dialog button press to AppDialogs.handleDialogAction, together with the activity and
 * file bound when the listener was built.
 */
package com.privevan.filemanager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privevan.filemanager.activities.MainActivity;

import java.io.File;

public final class FileActionClickListener
	implements MaterialDialog.SingleButtonCallback	{

	private final MainActivity activity;
	private final File target;

	public FileActionClickListener(MainActivity activity, File target)	{
		this.activity = activity;
		this.target = target;
	}

	@Override
	public void onClick (MaterialDialog dialog, DialogAction which)	{
		// A FileActionClickException ends the click silently, but any other runtime exception
		// still reaches the dialog library.
		try {
			AppDialogs.handleDialogAction(activity, target, dialog, which);
		} catch (FileActionClickException ignored)	{}
	}
}

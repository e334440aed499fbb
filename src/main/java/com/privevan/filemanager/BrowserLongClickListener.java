/*
 * Forwards long clicks on browser views to BackgroundJob.handleLongClick with the owning activity,
 * and reports the click as unconsumed when that call throws LongClickException.
 */
package com.privevan.filemanager;

import android.view.View;

import com.privevan.filemanager.activities.MainActivity;

public final class BrowserLongClickListener implements View.OnLongClickListener {

	private final MainActivity activity;

	public BrowserLongClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(final View view) {
		try {
			return BackgroundJob.handleLongClick(activity, view);
		} catch (final LongClickException e) {
			return false;
		}
	}
}

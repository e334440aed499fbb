/*
 * Forwards list item clicks to the activity's onListItemClick and drops any ItemClickException it
 * throws, so the click handler never propagates that exception.
 */
package com.privevan.filemanager;

import android.view.View;
import android.widget.AdapterView;

import com.privevan.filemanager.activities.DatabaseViewerActivity;

public final class DatabaseItemClickListener implements AdapterView.OnItemClickListener {

    private final DatabaseViewerActivity activity;

    public DatabaseItemClickListener(DatabaseViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The activity handles the click with the same four arguments it received.
        try {
            activity.onListItemClick(parent, view, position, id);
        } catch (ItemClickException e) {
        }
    }
}

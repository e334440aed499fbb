package com.privevan.filemanager;

import android.widget.TextView;

/**
 * Told when the user submits a search field, before the query is run.
 */
public interface EditorActionTarget {
    void onSubmit(TextView field);
}

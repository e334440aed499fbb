/*
 * Shows a preference row with separate edit and delete targets and sends both into the
 * preference's single OnPreferenceClickListener. onCreateView installs the widget layout, and
 * onBindView attaches a click listener to each target. A click stores EDIT_ACTION or DELETE_ACTION
 * in position before calling the listener, which reads getPosition to tell the two actions apart.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;

public class NamePathSwitchPreference extends Preference {


    public static final int EDIT_ACTION = 0;
    public static final int DELETE_ACTION = 1;

    /**
     * Action of the last click: -1 until the first click, then 0 for edit or 1 for delete.
     */
    private int position =-1;

    public NamePathSwitchPreference(Context ctx) {
        super(ctx);
    }

    public int getPosition(){
        return position;
    }

    /**
     * Records the action before notifying, so getPosition is already current inside the callback;
     * a click listener must be set first, because getOnPreferenceClickListener otherwise returns
     * null and the call on it fails.
     */
    public final void handleClick(int position,NamePathSwitchPreference pref,View v){
        Preference.OnPreferenceClickListener listener;
        if (Integer.parseInt("0") != 0) {
            listener = null;
        } else {
            this.position=position;
            listener = getOnPreferenceClickListener();
        }
        listener.onPreferenceClick(pref);
    }

    private final View.OnClickListener bindClickListener(final View v, final int id,
                                              final int position){
        try {
            View.OnClickListener onClickListener;
            if (Integer.parseInt("0") != 0) {
                onClickListener = null;
            } else {
                onClickListener = new View.OnClickListener() {
                    public void onClick(View clicked) {
                        handleClick(position, NamePathSwitchPreference.this, clicked);
                    }
                };
            }
            // The id must exist under v; each listener captures its own action code, so both
            // targets share handleClick yet report different actions.
            v.findViewById(id).setOnClickListener(onClickListener);
            return onClickListener;
        } catch (PreferenceViewException e) {
            return null;
        }
    }

    @Override
    public void onBindView(View view) {
        bindClickListener(view, com.privevan.filemanager.R.id.edit, EDIT_ACTION);
        int step;
        if (Integer.parseInt("0") != 0) {
            step = 5;
        } else {
            bindClickListener(view, com.privevan.filemanager.R.id.delete, DELETE_ACTION);
            step = 6;
        }
        if (step != 0) {
            view.setOnClickListener(null);
        }
        super.onBindView(view);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        try {
            // Must be set before super.onCreateView, which inflates the widget layout into the row
            // it builds.
            setWidgetLayoutResource(com.privevan.filemanager.R.layout.namepathswitch_preference);
            return super.onCreateView(parent);
        } catch (PreferenceViewException e) {
            return null;
        }
    }
}

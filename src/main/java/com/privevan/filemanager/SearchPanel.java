/*
 * Wires the app bar's search field so that the search key, or Enter pressed down, submits its
 * trimmed text. EditorActionForwarder routes editor actions back into handleEditorAction, which
 * hides the keyboard through onSubmit and then passes the query to the callback.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.privevan.filemanager.activities.MainActivity;

/**
 * The search field in the app bar: submitting it closes the keyboard and runs the query.
 */
public class SearchPanel implements EditorActionTarget {

    public interface SearchCallback {
        void onQueryChanged(String query);
    }

    private final EditText searchField;

    public SearchPanel(ActionBarController actionBar, MainActivity activity, SearchCallback callback) {
        searchField = activity.findViewById(R.id.search_field);
        searchField.setOnEditorActionListener(new EditorActionForwarder(this, callback, this));
    }

    public EditText getSearchField() {
        return searchField;
    }

    public boolean handleEditorAction(SearchCallback callback, EditorActionTarget target, TextView view,
                                      int actionId, KeyEvent event) {
        // Enter sends both a down and an up event; only the down one submits, so the query runs
        // once.
        boolean submit = actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN);
        if (!submit) return false;
        String query = view.getText().toString().trim();
        // A blank field still consumes the action but neither hides the keyboard nor searches; "
        // cats " is passed on as "cats".
        if (query.isEmpty()) return true;
        target.onSubmit(view);
        callback.onQueryChanged(query);
        return true;
    }

    @Override
    public void onSubmit(TextView field) {
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        field.clearFocus();
    }
}

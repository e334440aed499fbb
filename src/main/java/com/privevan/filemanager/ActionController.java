package com.privevan.filemanager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.privevan.filemanager.activities.MainActivity;

/**
 * The bar under the toolbar: the search field, the path of the shown folder (a long click
 * measures the folder) and a message line (a tap on it closes it, leaving search results).
 */
public class ActionController {

    private final ActionBarController actionBar;
    private final MainActivity activity;
    private final View bar;
    private final HorizontalScrollView pathScroll;
    private final TextView pathText;
    private final TextView message;

    /** Starts a service, such as a server, when executed. */
    public static class ServerStartTask {
        private final Context context;
        private final Intent serviceIntent;

        public ServerStartTask(Context context, Intent serviceIntent) {
            this.context = context;
            this.serviceIntent = serviceIntent;
        }

        public void execute() {
            context.startService(serviceIntent);
        }
    }

    public ActionController(ActionBarController actionBar, MainActivity activity) {
        this.actionBar = actionBar;
        this.activity = activity;
        bar = activity.findViewById(R.id.action_controller);
        pathScroll = activity.findViewById(R.id.path_scroll);
        pathText = activity.findViewById(R.id.path_text);
        message = activity.findViewById(R.id.bar_message);
        pathText.setOnLongClickListener(new BrowserLongClickListener(activity));
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.post(new ServiceActionRunnable(ActionController.this));
            }
        });
    }

    public static void restoreScrollPosition(HorizontalScrollView scrollView) {
        scrollView.fullScroll(View.FOCUS_RIGHT);
    }

    /** Sets the text of the search field. */
    public void setQuery(String query) {
        actionBar.getSearchPanel().getSearchField().setText(query);
    }

    public void setVisibility(int visibility) {
        bar.setVisibility(visibility);
    }

    /** Shows a message line; null hides it. */
    public void showMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public CharSequence getMessage() {
        return message.getVisibility() == View.VISIBLE ? message.getText() : null;
    }

    public void setPath(String path) {
        pathText.setText(path);
        pathScroll.post(new ScrollPositionRestorer(pathScroll));
    }

    /** The message line's action: closes it, and search results give way to the folder again. */
    public void runAction() {
        showMessage(null);
        FileListFragment list = activity.getListFragment();
        if (list != null && list.searching) list.refresh();
    }
}

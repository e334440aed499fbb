package com.privevan.filemanager;

import com.privevan.filemanager.utils.DatapointParcelable;

/**
 * Host of a file operation's progress: it hands each datapoint to its listener.
 *
 * @see DatapointRunnable
 */
public interface DatapointHost {

    /** Receives the progress of a running file operation, on the main thread. */
    interface DatapointListener {
        void onDatapoint(DatapointParcelable datapoint);
    }

    void setDatapointListener(DatapointListener listener);
}

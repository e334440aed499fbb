/*
 * Hands one stored datapoint to one stored listener when run, so the delivery can be queued on any
 * Runnable executor; a DatapointException thrown by the listener is caught and stops here.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.utils.DatapointParcelable;

/**
 * @see DatapointParcelable
 * @see DatapointHost
 */
public final class DatapointRunnable implements Runnable {

    private final DatapointHost.DatapointListener listener;
    private final DatapointParcelable datapoint;

    public DatapointRunnable(DatapointHost.DatapointListener listener, DatapointParcelable datapoint) {
        this.listener = listener;
        this.datapoint = datapoint;
    }

    @Override
    public void run() {
        try {
            listener.onDatapoint(datapoint);
        } catch (DatapointException e) {
        }
    }
}

/*
 * Wraps a CallbackTask so its invoke call can run as a Runnable; any SearchResultsException it
 * throws is caught and discarded.
 */
package com.privevan.filemanager;

public final class CallbackRunnable implements Runnable{

    private final CallbackTask callback;

    public CallbackRunnable(CallbackTask callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.invoke();
        } catch (SearchResultsException e) {
        }
    }
}

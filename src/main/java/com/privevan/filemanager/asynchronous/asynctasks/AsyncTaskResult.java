package com.privevan.filemanager.asynchronous.asynctasks;

/**
 * What a background task hands back: its result, or the exception that stopped it.
 */
public class AsyncTaskResult<T> {
    public final T result;
    public final Throwable exception;

    public AsyncTaskResult(T result) {
        this.result = result;
        this.exception = null;
    }

    public AsyncTaskResult(Throwable exception) {
        this.result = null;
        this.exception = exception;
    }

    /** Receives the outcome of a background task on the main thread. */
    public interface Callback {
        void onResult(Object result);
    }
}

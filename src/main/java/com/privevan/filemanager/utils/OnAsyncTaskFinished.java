package com.privevan.filemanager.utils;

/**
 * Receives the result of a background task on the main thread.
 */
public interface OnAsyncTaskFinished<T> {
    void onAsyncTaskFinished(T result);
}

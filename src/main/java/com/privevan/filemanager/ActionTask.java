package com.privevan.filemanager;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.privevan.filemanager.utils.OnAsyncTaskFinished;

import java.util.concurrent.Callable;

/**
 * Does a piece of work on a background thread and hands its result to a listener on the main
 * thread (null when the work failed).
 */
public class ActionTask {

    private final Callable<?> work;
    private final OnAsyncTaskFinished listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Object result;

    public ActionTask(Callable<?> work, OnAsyncTaskFinished listener) {
        this.work = work;
        this.listener = listener;
    }

    public void start() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new BackgroundTaskRunnable(this));
    }

    /** Background part: does the work, then schedules the delivery. */
    public void runTask() {
        try {
            result = work.call();
        } catch (Exception e) {
            result = null;
        }
        mainHandler.post(new ScheduledTaskRunnable(this));
    }

    /** Main-thread part: delivers the result. */
    @SuppressWarnings("unchecked")
    public void perform() {
        listener.onAsyncTaskFinished(result);
    }
}

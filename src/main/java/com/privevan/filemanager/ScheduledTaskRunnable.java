/*
 * Runs one ActionTask's perform call as a Runnable, catching and dropping any
 * ResultDeliveryException it throws.
 */
package com.privevan.filemanager;

public final class ScheduledTaskRunnable implements Runnable {

    private final ActionTask task;

    public ScheduledTaskRunnable(ActionTask callback) {
        this.task = callback;

    }

    @Override
    public void run() {
        try{
            task.perform();
        }catch(ResultDeliveryException e){
        }
    }
}

package com.privevan.filemanager;

/**
 * Runs a ScheduledAction and silently drops any ActionException it throws.
 */
public final class SafeRunnable implements Runnable {
  private final ScheduledAction action;

    public SafeRunnable(ScheduledAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        try {
            action.execute();
        } catch (ActionException e) {
        }
    }
}

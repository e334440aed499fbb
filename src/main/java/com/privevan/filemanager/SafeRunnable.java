package com.privevan.filemanager;

/**
 * Runs a NetworkScanner and silently drops any ActionException it throws.
 */
public final class SafeRunnable implements Runnable {
  private final NetworkScanner action;

    public SafeRunnable(NetworkScanner action) {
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

/*
 * Runnable wrapper that calls a BackgroundJob's runJob and swallows any JobRunException.
 */
package com.privevan.filemanager;

public final class MethodRunnable implements Runnable {

  private final BackgroundJob task;

  public MethodRunnable(BackgroundJob task) {
    this.task = task;
  }

  @Override public void run() {
    try {
      task.runJob();
    } catch (JobRunException ignored) {
    }
  }
}

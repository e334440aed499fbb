/*
 * Turns one NetworkScanner.process call on a fixed ComputerParcelable into a Runnable for a thread
 * or executor; a ComputerFoundException from that call is caught and discarded.
 */
package com.privevan.filemanager;

import com.privevan.filemanager.utils.ComputerParcelable;

public final class ComputerActionRunnable implements Runnable {
  private final NetworkScanner callback;
  private final ComputerParcelable computer;
  public ComputerActionRunnable(NetworkScanner callback, ComputerParcelable computer) {
    this.callback = callback;
    this.computer = computer;
  }

  @Override
  public void run() {
    try {
      this.callback.process(this.computer);
    } catch (ComputerFoundException e) {
    }
  }
}

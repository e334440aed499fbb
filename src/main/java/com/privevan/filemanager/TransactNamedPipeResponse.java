/*
 * Receives the data of a named-pipe transaction and feeds it to the target connection's pipe
 * buffer, waking a reader that waits on that buffer's lock.
 */
package com.privevan.filemanager;

public class TransactNamedPipeResponse extends SegmentReader {
  
  private UrlStreamConnection target;

  public TransactNamedPipeResponse(UrlStreamConnection target) {
    this.target = target;
  }

  @Override
  public final int readTransParameters(byte[] buffer, int off, int len) {

    return 0;
  }

  @Override
  public String toString() {
    try {
      return new String(StringUtils.concat(186, "") + super.toString()
          + "");
    } catch (SegmentStateException ex) {
      return null;
    }
  }

  @Override
  public final int readTransData(byte[] buffer, int off, int len) {

    // Without an input pipe the bytes are dropped, but all len of them are still reported as read.
    if (this.target.input == null)
      return len;

    PipeBuffer pipeBuffer = (PipeBuffer) this.target.input;

    // Hand the bytes to the pipe and wake up a waiting reader
    synchronized (pipeBuffer.lock) {
      pipeBuffer.writeBytes(buffer, off, len);
      pipeBuffer.lock.notify();
      return len;
    }
  }
}

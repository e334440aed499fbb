package com.privevan.filemanager;

/**
 * A transaction that writes bytes to an open named pipe and reads its answer: the pipe
 * transact request (TransactNamedPipeRequest), made for a pipe's file id.
 */
public class PipeTransactRequest extends TransactNamedPipeRequest {

    public PipeTransactRequest(int fid, byte[] data, int offset, int length) {
        super(fid, data, offset, length);
    }
}

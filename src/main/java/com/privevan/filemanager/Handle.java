package com.privevan.filemanager;

/**
 * A context handle that a DCE/RPC server gave out and that later calls send back.
 */
public interface Handle {
    void writeTo(BinaryStream stream) throws ConformanceException;
}

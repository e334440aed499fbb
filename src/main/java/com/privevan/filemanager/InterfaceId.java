package com.privevan.filemanager;

/**
 * A uuid naming a DCE/RPC interface or transfer syntax, as written into a bind.
 */
public interface InterfaceId {
    void writeTo(BinaryStream stream) throws ConformanceException;
}

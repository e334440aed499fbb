package com.privevan.filemanager;

/**
 * A DCE/RPC message: writeTo/readFrom frame the whole PDU, write/read (also named encode/decode) carry the
 * stub data of the call, typeId (also named getOperation) is its operation number, and getResult turns an
 * unsuccessful answer into an exception.
 */
public interface MessageContract {

    void writeTo(BinaryStream stream) throws ConformanceException;

    void readFrom(BinaryStream stream) throws ConformanceException;

    void write(BinaryStream stream) throws ConformanceException;

    void read(BinaryStream stream) throws ConformanceException;

    int typeId();

    default void encode(BinaryStream stream) throws ConformanceException {
        write(stream);
    }

    default void decode(BinaryStream stream) throws ConformanceException {
        read(stream);
    }

    default int getOperation() {
        return typeId();
    }

    default CodedIOException getResult() {
        return null;
    }
}

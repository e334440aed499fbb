package com.privevan.filemanager;

/**
 * A value of a DCE/RPC call in NDR form: it writes itself to and
 * reads itself from a BinaryStream.
 */
public abstract class NdrObject {

    /** Transfer syntax NDR version 2, offered with every bind. */
    public static final Guid DEFAULT_ID = new Guid("8a885d04-1ceb-11c9-9fe8-08002b104860");

    /** Result the peer answered (bind result, or the return value of a call). */
    public int result;

    public abstract void writeTo(BinaryStream stream) throws ConformanceException;

    public abstract void readFrom(BinaryStream stream) throws ConformanceException;
}

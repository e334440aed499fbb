/*
 * Carries one long of a DCE/RPC call in NDR form: writeTo sends value through the stream's
 * writeLong, and readFrom replaces value with what readLong returns.
 */
package com.privevan.filemanager;

public class NdrLong extends NdrObject {

    public long value;

    public NdrLong(long value) {
        super();
        this.value = value;
    }

    @Override
    public void writeTo(BinaryStream stream) throws ConformanceException {
        try {
            stream.writeLong(value);
        }
        catch (StreamIoException ex) {
        }
    }

    @Override
    public void readFrom(BinaryStream stream) throws ConformanceException {
        try {
            value = stream.readLong();
        }
        catch (StreamIoException ex) {
        }
    }

}

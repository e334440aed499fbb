package com.privevan.filemanager;

public class NdrLong extends NdrObject {

    public long value;

    public NdrLong(long value) {
        super();
        this.value = value;
    }

    @Override
    public void writeTo(BinaryStream message) throws ConformanceException {
        try {
            message.writeLong(value);
        }
        catch (StreamIoException ex) {
        }
    }

    @Override
    public void readFrom(BinaryStream message) throws ConformanceException {
        try {
            value = message.readLong();
        }
        catch (StreamIoException ex) {
        }
    }

}

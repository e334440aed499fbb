package com.privevan.filemanager;

/**
 * LsarOpenPolicy2: system name, object attributes and access mask in; the policy handle out, and the
 * status in errorCode.
 */
public class LsarOpenPolicy2Request extends RpcMessage {

    /** Size of the object attributes structure. */
    private static final int ATTRIBUTES_LENGTH = 24;

    private final String system;
    private final int access;
    private final RpcTypes.ContextHandle handle;

    public LsarOpenPolicy2Request(String system, int access, LsaPolicyHandle handle) {
        this.system = system;
        this.access = access;
        this.handle = handle;
        ptype = 0;
        flags = 3;
    }

    @Override
    public int typeId() {
        return 44;
    }

    @Override
    public void write(BinaryStream stream) throws ConformanceException {
        RpcTypes.writeStringPointer(stream, system);
        // object attributes: length, then root directory, object name, attributes, security descriptor
        // and quality of service, all absent
        stream.writeInt(ATTRIBUTES_LENGTH);
        for (int i = 0; i < 5; i++) {
            stream.writeInt(0);
        }
        stream.writeInt(access);
    }

    @Override
    public void read(BinaryStream stream) throws ConformanceException {
        handle.readFrom(stream);
        errorCode = stream.readInt();
    }
}

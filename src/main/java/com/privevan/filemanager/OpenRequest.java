package com.privevan.filemanager;

/**
 * SamrConnect4: server name, client revision and access mask in; the server handle out. Servers that lack
 * it answer with an operation-range fault, on which SamrServerHandle sends FallbackOpenRequest.
 */
public class OpenRequest extends Samr.Connect2 {

    /** Client revision sent with the connect. */
    private static final int REVISION = 2;

    public OpenRequest(String server, int access, SamrServerHandle handle) {
        super(server, access, handle);
        requestType = 0;
        requestFlags = 3;
    }

    @Override
    public int typeId() {
        return 62;
    }

    @Override
    public void write(BinaryStream stream) throws ConformanceException {
        RpcTypes.writeStringPointer(stream, server);
        stream.writeInt(REVISION);
        stream.writeInt(access);
    }
}

package com.privevan.filemanager;

/**
 * The session request: writes the called and the calling NetBIOS name and returns the number
 * of bytes they occupy.
 */

public class SessionRequestPacket extends SessionServicePacket {

    private NetbiosName calledName;
    private NetbiosName callingName;

    public SessionRequestPacket(NetbiosName calledName, NetbiosName callingName) {
        this.tag = 129;
        this.calledName = calledName;
        this.callingName = callingName;
    }

    public SessionRequestPacket() {
        calledName = new NetbiosName();
        callingName = new NetbiosName();
    }

    @Override
    public final int writeTrailer(byte[] dst, int offset) {
        int pos = offset;
        pos += calledName.encode(dst, offset);
        pos += callingName.encode(dst, pos);
        return pos - offset;
    }

}

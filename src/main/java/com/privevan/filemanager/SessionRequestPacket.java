package com.privevan.filemanager;

/**
 * Decodes two consecutive values and returns the number of bytes they occupy.
 */

public class SessionRequestPacket extends SessionServicePacket {

    private NetbiosName first;
    private NetbiosName second;

    public SessionRequestPacket(NetbiosName first, NetbiosName second) {
        this.tag = 129;
        this.first = first;
        this.second = second;
    }

    public SessionRequestPacket() {
        first = new NetbiosName();
        second = new NetbiosName();
    }

    @Override
    public final int writeTrailer(byte[] src, int pType) {
        int ds = pType;
        ds += first.encode(src, pType);
        ds += second.encode(src, ds);
        int length = ds - pType;
        return length;
    }

}

package com.privevan.filemanager;

public class SessionRetargetResponse extends SessionServicePacket {
    public SessionRetargetResponse() {
        tag = 0x84;
        size = 6;
    }

    /**
     * Ignores buffer and offset, so the value always reads as zero.
     */
    @Override
    public final int readValue(byte[] buffer, int offset) {
        return 0;
    }
}
